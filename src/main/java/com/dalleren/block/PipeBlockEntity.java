/*
 * Holds the settings of one pipe and runs its server tick. The constructor gives each of the six
 * directions a mode, a priority and a filter, and the setters call method_5431 after each change.
 * The "global" mode and priority are read from one fixed direction, while the all-faces setters
 * write every direction. serverTick despawns an expired hologram and then hands the pipe to
 * PipeTickManager. Saving writes only non-default modes and priorities, and loading restores
 * NORMAL and 0 for missing keys, so a save and load gives back the same settings.
 */
package com.dalleren.block;

import com.dalleren.transport.PipeTickManager;
import com.dalleren.visual.PipeHologram;

import java.util.EnumMap;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * Block entity for a pipe — stores per-direction connection modes,
 * priorities, and filters.
 */
public class PipeBlockEntity extends class_2586 {

	private PipeTier tier = PipeTier.BASE;
	/**
	 * Transient and never written by method_11007, so a hologram does not survive a reload;
	 * method_11012 destroys it when the block entity is removed.
	 */
	private transient PipeHologram hologram;
	public long lastNetworkTick = 0;

	/** Per-direction modes and priorities. */
	private final EnumMap<class_2350, PipeMode> modes = new EnumMap<>(class_2350.class);
	/**
	 * Every setter and the load path clamp these values to 0–9.
	 */
	private final EnumMap<class_2350, Integer> priorities = new EnumMap<>(class_2350.class);

	/** Per-direction filters. */
	private final EnumMap<class_2350, PipeFilter> filters = new EnumMap<>(class_2350.class);

	public PipeBlockEntity(class_2338 pos, class_2680 state) {
		super(ModPipeBlocks.PIPE_BLOCK_ENTITY, pos, state);
		for (class_2350 dir : class_2350.values()) {
			modes.put(dir, PipeMode.NORMAL);
			priorities.put(dir, 0);
			filters.put(dir, new PipeFilter());
		}
	}

	// ── Mode management ───────────────────────────────────────────────────

	public PipeMode getMode(class_2350 dir) {
		return modes.getOrDefault(dir, PipeMode.NORMAL);
	}

	public PipeMode cycleMode(class_2350 dir) {
		PipeMode next = getMode(dir).next();
		modes.put(dir, next);
		method_5431();
		return next;
	}

	public void setMode(class_2350 dir, PipeMode mode) {
		modes.put(dir, mode);
		method_5431();
	}

	// ── Priority management ───────────────────────────────────────────────

	public int getPriority(class_2350 dir) {
		return priorities.getOrDefault(dir, 0);
	}

	public void setPriority(class_2350 dir, int priority) {
		// Out-of-range input is clamped, not rejected: 12 is stored as 9 and -3 as 0.
		priorities.put(dir, Math.max(0, Math.min(9, priority)));
		method_5431();
	}

	// ── Filter management ─────────────────────────────────────────────────

	public PipeFilter getFilter(class_2350 dir) {
		// Returns the stored instance, so edits made through it change this pipe's filter
		// directly.
		return filters.computeIfAbsent(dir, d -> new PipeFilter());
	}

	/**
	 * Check if an item passes the filter for the given direction.
	 */
	public boolean matchesFilter(class_2350 dir, ItemVariant variant) {
		return getFilter(dir).matches(variant);
	}

	// ── Tier management ───────────────────────────────────────────────────

	public PipeTier getTier() {
		return tier;
	}

	public void setTier(PipeTier newTier) {
		this.tier = newTier;
		method_5431();
	}

	public int getEffectiveTransferInterval() {
		return tier.getTransferInterval();
	}

	public int getEffectiveMaxTransfer() {
		return tier.getMaxTransfer();
	}

	// ── Hologram management ───────────────────────────────────────────

	public PipeHologram getHologram() {
		return hologram;
	}

	public void setHologram(PipeHologram holo) {
		// Destroys the previous hologram first, so replacing it does not leave the old one alive.
		destroyHologram();
		this.hologram = holo;
	}

	public void destroyHologram() {
		if (hologram != null) {
			hologram.destroy();
			hologram = null;
		}
	}

	@Override
	public void method_11012() {
		super.method_11012();
		destroyHologram();
	}

	// ── Center (global) mode/priority — backed by a single fixed face ──

	public PipeMode getGlobalMode() {
		// The global value is just this one face's entry, so setMode on that face also changes
		// what getGlobalMode reports.
		return modes.getOrDefault(class_2350.field_11043, PipeMode.NORMAL);
	}

	public int getGlobalPriority() {
		return priorities.getOrDefault(class_2350.field_11043, 0);
	}

	/**
	 * Set all faces to the given mode, including center.
	 */
	public void setAllFacesMode(PipeMode mode) {
		for (class_2350 dir : class_2350.values()) {
			modes.put(dir, mode);
		}
		method_5431();
	}

	/**
	 * Cycle all faces mode using center's mode as reference.
	 */
	public PipeMode cycleAllFacesMode() {
		// Faces that differed are overwritten too; if the reference face is OUTPUT, every face
		// becomes DISABLED.
		PipeMode next = getGlobalMode().next();
		setAllFacesMode(next);
		return next;
	}

	/**
	 * Set all faces to the given priority.
	 */
	public void setAllFacesPriority(int priority) {
		int clamped = Math.max(0, Math.min(9, priority));
		for (class_2350 dir : class_2350.values()) {
			priorities.put(dir, clamped);
		}
		method_5431();
	}

	/**
	 * Cycle all faces priority up by 1 using center's priority as reference.
	 */
	public int cycleAllFacesPriorityUp() {
		// Wraps at 10: a reference priority of 9 makes every face 0.
		int next = (getGlobalPriority() + 1) % 10;
		setAllFacesPriority(next);
		return next;
	}

	// ── Tick logic ────────────────────────────────────────────────────────

	int tickCounter = 0;

	/**
	 * Counts calls and returns true once the counter reaches the tier interval. With IRON
	 * (interval 4), calls 1–3 return false and call 4 returns true and resets. If the tier drops
	 * to an interval below the current count, the >= makes the next call fire at once.
	 */
	public boolean isReadyAndReset() {
		tickCounter++;
		if (tickCounter >= tier.getTransferInterval()) {
			tickCounter = 0;
			return true;
		}
		return false;
	}

	public void serverTick() {
		if (field_11863 == null || field_11863.method_8608())
			return;

		// The hologram is checked against the server's tick count before the transfer step runs.
		if (hologram != null) {
			long currentTick = field_11863.method_8503().method_3780();
			if (hologram.shouldDespawn(currentTick)) {
				destroyHologram();
			}
		}

		PipeTickManager.handlePipeTick(this);
	}

	public boolean isConnected(class_2680 state, class_2350 dir) {
		return PipeBlock.isConnected(state, dir);
	}

	@Override
	protected void method_11007(class_11372 output) {
		super.method_11007(output);
		// The tier is stored by enum name, so renaming a constant makes older saves load as BASE.
		output.method_71469("Tier", tier.name());
		output.method_71465("TickCounter", tickCounter);

		for (class_2350 dir : class_2350.values()) {
			PipeMode mode = getMode(dir);
			// NORMAL and 0 are omitted because method_11014 supplies them as defaults when the key
			// is absent.
			if (mode != PipeMode.NORMAL) {
				output.method_71469("Mode_" + dir.method_10151(), mode.name());
			}
			int priority = getPriority(dir);
			if (priority != 0) {
				output.method_71465("Priority_" + dir.method_10151(), priority);
			}
			PipeFilter filter = getFilter(dir);
			filter.save(output, "Filter_" + dir.method_10151());
		}
	}

	@Override
	protected void method_11014(class_11368 input) {
		super.method_11014(input);
		String tierName = input.method_71428("Tier", PipeTier.BASE.name());
		// An unknown tier name falls back to BASE instead of failing the load.
		try {
			tier = PipeTier.valueOf(tierName);
		} catch (IllegalArgumentException e) {
			tier = PipeTier.BASE;
		}
		tickCounter = input.method_71424("TickCounter", 0);

		for (class_2350 dir : class_2350.values()) {
			String key = "Mode_" + dir.method_10151();
			String val = input.method_71428(key, "NORMAL");
			try {
				modes.put(dir, PipeMode.valueOf(val));
			} catch (IllegalArgumentException e) {
				modes.put(dir, PipeMode.NORMAL);
			}

			String priKey = "Priority_" + dir.method_10151();
			int priority = input.method_71424(priKey, 0);
			// Stored priorities are clamped again, so edited data cannot leave the 0–9 range.
			priorities.put(dir, Math.max(0, Math.min(9, priority)));

			PipeFilter filter = getFilter(dir);
			filter.load(input, "Filter_" + dir.method_10151());
			// Relies on the tier having been read above. For example, a BASE pipe keeps only the
			// first 9 of 18 saved filter items.
			filter.trimToSize(tier.getFilterSlots());
		}
	}

}
