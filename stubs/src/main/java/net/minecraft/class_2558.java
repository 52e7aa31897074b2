// Stand-in for Minecraft's ClickEvent: what clicking a piece of text does.
package net.minecraft;

public interface class_2558 {
    /** Turns a written book to a page, counted from 1. */
    record class_10605(int page) implements class_2558 {}
}
