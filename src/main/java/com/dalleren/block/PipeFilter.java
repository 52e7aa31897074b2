package com.dalleren.block;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Per-direction item filter for a pipe.
 * <p>
 * If no items are listed, everything passes in both modes.
 * <p>
 * Two modes determine what listed items do:
 * <ul>
 * <li><b>Blacklist (default):</b> listed items are BLOCKED from passing
 * through
 * this pipe in this direction. Everything else passes freely.</li>
 * <li><b>Whitelist:</b> ONLY listed items are allowed through. Everything else
 * is blocked.</li>
 * </ul>
 */
public class PipeFilter {

	/**
	 * False means blacklist. This is the default, and load also uses it for a missing or
	 * unrecognized mode string.
	 */
	private boolean whitelist = false;
	private final List<class_1792> items = new ArrayList<>();

	public boolean isWhitelist() {
		return whitelist;
	}

	public void setWhitelist(boolean whitelist) {
		this.whitelist = whitelist;
	}

	public void toggleMode() {
		this.whitelist = !this.whitelist;
	}

	/**
	 * Returns the backing list itself, so changes made through it skip the field_8162, duplicate
	 * and size checks in addItem.
	 */
	public List<class_1792> getItems() {
		return items;
	}

	public int size() {
		return items.size();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * Add an item to the filter list. Ignores air, null and duplicates.
	 * 
	 * @return true if the item was added, false if it was a duplicate, empty or
	 *         the filter is full
	 */
	public boolean addItem(class_1792 item, int maxSlots) {
		if (item == class_1802.field_8162 || item == null)
			return false;
		if (items.contains(item))
			return false; // no duplicates
		// The cap is passed in rather than stored, so each caller supplies the limit.
		if (items.size() >= maxSlots)
			return false; // full
		items.add(item);
		return true;
	}

	/**
	 * Remove an item at the given index.
	 * 
	 * @return true if removed, false if index out of bounds
	 */
	public boolean removeItem(int index) {
		if (index < 0 || index >= items.size())
			return false;
		items.remove(index);
		return true;
	}

	/**
	 * Remove all items from the filter.
	 */
	public void clear() {
		items.clear();
	}

	/**
	 * Check if an ItemVariant matches this filter based on its mode.
	 * 
	 * <ul>
	 * <li><b>Blacklist:</b> returns FALSE if item is listed (blocked). Returns TRUE
	 * otherwise.</li>
	 * <li><b>Whitelist:</b> returns TRUE if item is listed (allowed). Returns FALSE
	 * otherwise.</li>
	 * </ul>
	 * If the list is empty, ALL items pass through in both modes.
	 */
	public boolean matches(ItemVariant variant) {
		// An empty list passes everything even in whitelist mode, so an empty whitelist blocks
		// nothing.
		if (items.isEmpty())
			return true; // empty filter = allow everything
		boolean found = items.contains(variant.getItem());
		// E.g. with list [X]: whitelist passes X and blocks Y; blacklist blocks X and passes Y.
		return whitelist ? found : !found;
	}

	/**
	 * Check if an item stack matches this filter.
	 * Same rules as {@link #matches(ItemVariant)}.
	 */
	public boolean matches(class_1799 stack) {
		if (items.isEmpty())
			return true;
		boolean found = items.contains(stack.method_7909());
		return whitelist ? found : !found;
	}

	// ── Serialization ─────────────────────────────────────────────────────

	public void save(class_11372 output, String prefix) {
		// Writes prefix_mode, prefix_count and prefix_0 through prefix_(count-1). Count and item
		// keys are skipped when the list is empty, which load reads back as zero items.
		output.method_71469(prefix + "_mode", whitelist ? "whitelist" : "blacklist");
		if (!items.isEmpty()) {
			output.method_71465(prefix + "_count", items.size());
			for (int i = 0; i < items.size(); i++) {
				class_2960 id = class_7923.field_41178.method_10221(items.get(i));
				output.method_71469(prefix + "_" + i, id.toString());
			}
		}
	}

	public void load(class_11368 input, String prefix) {
		String mode = input.method_71428(prefix + "_mode", "blacklist");
		this.whitelist = "whitelist".equals(mode);
		// Cleared first so that a reload replaces the current entries instead of appending to
		// them.
		this.items.clear();

		int count = input.method_71424(prefix + "_count", 0);
		// Blank, unparseable or field_8162-resolving ids are skipped, so fewer items than count
		// may load. Duplicates and the slot cap are not checked here; the owner trims afterwards.
		for (int i = 0; i < count; i++) {
			String idStr = input.method_71428(prefix + "_" + i, "");
			if (!idStr.isEmpty()) {
				class_2960 id = class_2960.method_12829(idStr);
				if (id != null) {
					class_1792 item = class_7923.field_41178.method_63535(id);
					if (item != class_1802.field_8162) {
						items.add(item);
					}
				}
			}
		}
	}

	/**
	 * Trim the filter list to the given slot count. Removes excess items from the
	 * end.
	 */
	public void trimToSize(int maxSlots) {
		// Keeps the earliest entries; a negative maxSlots empties the list.
		while (items.size() > maxSlots) {
			items.removeLast();
		}
	}
}
