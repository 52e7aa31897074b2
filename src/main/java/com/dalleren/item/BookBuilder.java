package com.dalleren.item;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * Utility for building structured vanilla Minecraft written books
 * with interactive text components: hover tooltips, click-to-page-jump,
 * colored text, and formatting (bold, italic).
 *
 * <p>All builders return mutable {@link class_5250} components
 * that can be chained via append.
 */
public final class BookBuilder {

    /**
     * Static helpers only; never instantiated.
     */
    private BookBuilder() {}

    // =====================================================================
    //  Table-of-Contents / Index Pages
    // =====================================================================

    /**
     * Creates a ToC entry line with clickable page-jump and an optional hover preview.
     */
    public static class_5250 tocEntry(String label, int pageNum, @Nullable String hoverPreview) {
        // The click event turns to pageNum when the entry is clicked. backLink treats page 1 as
        // the contents, so page numbers count from 1.
        class_2583 base = class_2583.field_24360
                .method_10958(new class_2558.class_10605(pageNum));
        // With a null preview the entry has no hover event; the click still works.
        if (hoverPreview != null) {
            base = base.method_10949(new class_2568.class_10613(
                    class_2561.method_43470(hoverPreview).method_27692(class_124.field_1080)));
        }
        // Both segments share the same click and hover, so the marker and the label are one
        // clickable target.
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("▸ ").method_27696(base.method_10977(class_124.field_1065)))
                .method_10852(class_2561.method_43470(label + "\n").method_27696(base.method_10977(class_124.field_1074)));
    }

    /**
     * Creates a ToC entry with no hover tooltip.
     */
    public static class_5250 tocEntry(String label, int pageNum) {
        return tocEntry(label, pageNum, null);
    }

    /**
     * Creates a section title (dark green, bold).
     */
    public static class_5250 heading(String text) {
        // The two newlines leave a blank line between the heading and the body text.
        return class_2561.method_43470(text + "\n\n").method_27695(
                new class_124[]{class_124.field_1077, class_124.field_1067});
    }

    /**
     * Returns a "← Contents" link to page 1.
     */
    public static class_5250 backLink() {
        // The leading newline keeps the link off the end of the preceding text. It always jumps to
        // page 1.
        return class_2561.method_43470("\n[← Contents]").method_27696(
                class_2583.field_24360.method_10977(class_124.field_1063)
                        .method_10978(true)
                        .method_10958(new class_2558.class_10605(1))
                        .method_10949(new class_2568.class_10613(
                                class_2561.method_43470("Back to Table of Contents"))));
    }

    /**
     * Creates a clickable text link that jumps to a specific page.
     */
    public static class_5250 pageLink(String label, int pageNum) {
        // The hover repeats the target, e.g. pageNum 5 shows "Go to page 5".
        return class_2561.method_43470(label).method_27696(
                class_2583.field_24360.method_10977(class_124.field_1062)
                        .method_10978(true)
                        .method_10958(new class_2558.class_10605(pageNum))
                        .method_10949(new class_2568.class_10613(
                                class_2561.method_43470("Go to page " + pageNum))));
    }

    // =====================================================================
    //  Data / Detail Pages
    // =====================================================================

    /**
     * Creates colored text with a hover description.
     */
    public static class_5250 hoverDetail(String visible, class_124 color,
            class_2561 tooltip) {
        return class_2561.method_43470(visible).method_27696(
                class_2583.field_24360.method_10977(color)
                        .method_10949(new class_2568.class_10613(tooltip)));
    }

    /**
     * Uses the same formatting constant as backLink.
     */
    public static class_5250 hoverDetail(String visible, class_2561 tooltip) {
        return hoverDetail(visible, class_124.field_1063, tooltip);
    }

    /**
     * Creates a bullet-point line.
     */
    public static class_5250 bullet(String text) {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470(text + "\n").method_27692(class_124.field_1074));
    }

    /**
     * The newline sits inside the hover segment, so the tooltip covers the text up to the line
     * end. The bullet marker has no tooltip.
     */
    public static class_5250 bulletHover(String visible, class_2561 tooltip) {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(hoverDetail(visible + "\n", class_124.field_1074, tooltip));
    }
}
