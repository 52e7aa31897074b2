package com.dalleren.block;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Operating modes for pipe faces.
 * <p>
 * Cycle order: NORMAL → INPUT → OUTPUT → DISABLED → NORMAL
 * <ul>
 * <li><b>NORMAL</b> — allows output and traversal</li>
 * <li><b>INPUT</b> — allows input and traversal</li>
 * <li><b>OUTPUT</b> — allows output and traversal</li>
 * <li><b>DISABLED</b> — traversal, input, and output are all blocked</li>
 * </ul>
 */
public enum PipeMode {
	/**
	 * Declaration order is the cycle order used by next(). Saves store constant names, so
	 * reordering changes cycling but not loading.
	 */
	NORMAL("Normal", class_124.field_1068, "\u25cf"),
	INPUT("Input", class_124.field_1060, "\u25b6"),
	OUTPUT("Output", class_124.field_1065, "\u25c0"),
	DISABLED("Disabled", class_124.field_1061, "\u2715");

	private final String displayName;
	private final class_124 color;
	private final String symbol;

	PipeMode(String displayName, class_124 color, String symbol) {
		this.displayName = displayName;
		this.color = color;
		this.symbol = symbol;
	}

	/**
	 * Cycle to the next mode in order:
	 * NORMAL → INPUT → OUTPUT → DISABLED → NORMAL
	 */
	public PipeMode next() {
		PipeMode[] vals = values();
		// E.g. DISABLED (ordinal 3) gives (3+1) % 4 = 0, which is NORMAL.
		return vals[(ordinal() + 1) % vals.length];
	}

	/** Whether this mode allows pushing out of the pipe in this direction. */
	public boolean allowsOutput() {
		return this == NORMAL || this == OUTPUT;
	}

	/** Whether this mode allows pulling INTO the pipe. */
	public boolean allowsInput() {
		// Only INPUT pulls in. NORMAL matches OUTPUT for pushing and never pulls.
		return this == INPUT;
	}

	/**
	 * Whether this mode allows traversal.
	 * Disabled blocks all traversal, input, and output through this face.
	 */
	public boolean allowsTraversal() {
		return this != DISABLED;
	}

	/** Get a styled display text for chat. */
	public class_2561 displayComponent() {
		return class_2561.method_43470(symbol + " " + displayName).method_27692(color);
	}

	public String getDisplayName() {
		return displayName;
	}

	public class_124 getColor() {
		return color;
	}

	public String getSymbol() {
		return symbol;
	}
}
