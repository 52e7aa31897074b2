package com.dalleren.block;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * Pipe tiers and their performance characteristics.
 */
public enum PipeTier {
	/**
	 * Declaration order sets the upgrade path for nextTier() and the indices for fromOrdinal.
	 * Saves use the constant name, so renaming one makes those pipes load as BASE. E.g. IRON moves
	 * up to 16 items every 4 ticks, DIAMOND up to 64 every tick.
	 */
	BASE("Base", 8, 8, 0xFFFFFF, null, 9), // no material needed
	IRON("Iron", 4, 16, 0xAAAAAA, class_1802.field_8620, 18), // 2 rows
	GOLD("Gold", 2, 32, 0xFFAA00, class_1802.field_8695, 18), // 2 rows
	DIAMOND("Diamond", 1, 64, 0x55FFFF, class_1802.field_8477, 27); // 3 rows

	private final String displayName;
	private final int transferInterval; // ticks between transfers
	private final int maxTransfer; // items per transfer
	private final int color;
	private final class_1792 upgradeMaterial;
	private final int filterSlots;

	PipeTier(String displayName, int transferInterval, int maxTransfer, int color,
			class_1792 upgradeMaterial, int filterSlots) {
		this.displayName = displayName;
		this.transferInterval = transferInterval;
		this.maxTransfer = maxTransfer;
		this.color = color;
		this.upgradeMaterial = upgradeMaterial;
		this.filterSlots = filterSlots;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getTransferInterval() {
		return transferInterval;
	}

	public int getMaxTransfer() {
		return maxTransfer;
	}

	public int getColor() {
		return color;
	}

	public class_1792 getUpgradeMaterial() {
		return upgradeMaterial;
	}

	public int getFilterSlots() {
		return filterSlots;
	}

	/** Next tier up, or null if this is the highest tier. */
	public PipeTier nextTier() {
		PipeTier[] values = values();
		int next = this.ordinal() + 1;
		return next < values.length ? values[next] : null;
	}

	/** Get a styled text name for this tier. */
	public class_2561 displayComponent() {
		return class_2561.method_43470(displayName).method_27694(s -> s.method_36139(color));
	}

	/** Get tier by ordinal index, falling back to BASE. */
	public static PipeTier fromOrdinal(int ordinal) {
		PipeTier[] values = values();
		// Out-of-range values, including negatives, fall back to BASE instead of throwing.
		if (ordinal >= 0 && ordinal < values.length) {
			return values[ordinal];
		}
		return BASE;
	}

	/**
	 * Find the tier that an item can upgrade a pipe to, or null if not a
	 * pipe upgrade material.
	 */
	public static PipeTier getTierForMaterial(class_1799 stack) {
		if (stack.method_7960())
			return null;
		for (PipeTier tier : values()) {
			// BASE is never returned because its material is null; the first matching tier in
			// declaration order wins.
			if (tier.upgradeMaterial != null && stack.method_31574(tier.upgradeMaterial)) {
				return tier;
			}
		}
		return null;
	}
}
