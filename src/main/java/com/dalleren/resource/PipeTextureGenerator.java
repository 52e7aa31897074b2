/*
 * Paints small pixel-art textures in code and returns each one as PNG bytes. Each public generator
 * creates a 16x16 ARGB image (128x128 for the guide book), lays down a base, then draws edges,
 * patterns and details in sequence, so later steps overwrite earlier ones, and finally encodes the
 * image through toPng. Copper surfaces come from a coordinate hash: copperAt picks a tone through
 * DITHER_TABLE and jitter shifts its RGB channels, so a given pixel always gets the same colour
 * and the output repeats exactly across calls. The 16x16 drawing helpers all go through px, which
 * drops anything outside the tile; the 128-pixel book calls setRGB directly.
 */
package com.dalleren.resource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class PipeTextureGenerator {

    private PipeTextureGenerator() {}

    /**
     * Indexed through DITHER_TABLE for the dithered fill, and directly at indexes 1 to 3 by the
     * generators.
     */
    private static final int[] COPPER_TONES = {
        0xFFD4A878, 0xFFBE8E64, 0xFFA87A58, 0xFF8E6448, 0xFF7A5440
    };

    /**
     * Each entry is a COPPER_TONES index between 0 and 4, so any 4-bit hash value picks a valid
     * tone; index 2 fills eight of the sixteen slots, so that tone dominates the fill.
     */
    private static final int[] DITHER_TABLE = {
        2, 1, 2, 3, 2, 1, 2, 0, 2, 3, 1, 2, 2, 4, 2, 1
    };

    private static final int COPPER_EDGE_DARK = 0xFF5C3C2C;
    private static final int COPPER_EDGE_LIGHT = 0xFFDCB888;
    private static final int COPPER_RIDGE_LO = 0xFF684830;
    private static final int COPPER_RIDGE_HI = 0xFFD4A470;
    private static final int COPPER_RIVET = 0xFFE0C090;
    private static final int COPPER_RIVET_SH = 0xFF785238;
    private static final int COPPER_PATINA = 0xFF7A9468;
    private static final int GLASS_EDGE = 0xCC5A7888;
    private static final int GLASS_BASE = 0xC09ABCC8;
    private static final int GLASS_MID = 0xD8B0D4E0;
    private static final int GLASS_BRIGHT = 0xF0CCE8F0;
    private static final int GLASS_CENTER = 0xFAE0F0FA;

    private static final int BOOK_COVER = 0xFF6A4830;
    private static final int BOOK_COVER_DK = 0xFF4E3220;
    private static final int BOOK_COVER_LT = 0xFF8A6048;
    private static final int BOOK_SPINE = 0xFF5A3C28;
    private static final int BOOK_SPINE_DK = 0xFF3E2818;
    private static final int BOOK_SPINE_LT = 0xFF7A5438;
    private static final int BOOK_PAGES = 0xFFEEE4CC;
    private static final int BOOK_PAGES_DK = 0xFFD8CEB8;
    private static final int BOOK_PAGES_LT = 0xFFF8F0DC;
    private static final int BOOK_RIVET_BK = 0xFFE0C090;
    private static final int BOOK_GOLD = 0xFFE0C090;
    private static final int BOOK_GOLD_DK = 0xFF5C3C2C;
    private static final int BOOK_GOLD_LT = 0xFFDCB888;
    private static final int BOOK_STITCH = 0xFF4A3828;

    /**
     * Mixes the two coordinates by multiplying, xor-shifting and multiplying again, with int
     * overflow wrapping silently. The final mask clears the sign bit, so callers always get a
     * non-negative value, and the same (x, y) always yields the same result.
     */
    private static int hash(int x, int y) {
        int h = x * 374761393 + y * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        return (h ^ (h >>> 16)) & 0x7FFFFFFF;
    }

    private static int copperAt(int x, int y) {
        // The low four bits of the hash (0 to 15) choose a DITHER_TABLE slot, which in turn
        // chooses the tone.
        return COPPER_TONES[DITHER_TABLE[hash(x, y) & 0xF]];
    }

    private static int jitter(int base, int x, int y) {
        // Offsetting the coordinates by 97 and 53 gives a hash that differs from the one copperAt
        // used for the same pixel, so the tone choice and the colour shift don't move in step.
        int h = hash(x + 97, y + 53);
        // Each channel takes its own 4-bit slice of the hash (0 to 15) minus 8, a shift of -8 to
        // +7; a red of 212 with a slice of 3 becomes 212 - 5 = 207.
        int dr = (h & 0xF) - 8;
        int dg = ((h >> 4) & 0xF) - 8;
        int db = ((h >> 8) & 0xF) - 8;
        int r = clamp(((base >> 16) & 0xFF) + dr);
        int g = clamp(((base >> 8) & 0xFF) + dg);
        int b = clamp((base & 0xFF) + db);
        // Alpha is copied from the base unchanged, so jitter never alters transparency.
        return (base & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    private static int clamp(int v) {
        // Keeps a channel within 0 to 255, so shifted values can't spill into a neighbouring
        // channel's bits when repacked.
        return v < 0 ? 0 : Math.min(v, 255);
    }

    /**
     * Builds the opaque duct face: a dithered copper fill, a bevelled frame, a diagonal lattice,
     * two horizontal ridges, rivets and patina flecks.
     */
    public static byte[] generateDuctTexture() {
        BufferedImage img = create();

        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                px(img, x, y, jitter(copperAt(x, y), x, y));
            }
        }

        // Top and left edges are dark, bottom and right light; because the vertical lines run
        // second, corner (0,15) ends dark and (15,0) ends light.
        hLine(img, 0, 15, 0, COPPER_EDGE_DARK);
        hLine(img, 0, 15, 15, COPPER_EDGE_LIGHT);
        vLine(img, 0, 0, 15, COPPER_EDGE_DARK);
        vLine(img, 15, 0, 15, COPPER_EDGE_LIGHT);

        for (int i = 1; i <= 14; i++) {
            // The ring one pixel inside is half-way between the edge colour and a fresh copper
            // tone, softening the bevel.
            px(img, i, 1, blend(COPPER_EDGE_DARK, copperAt(i, 1)));
            px(img, i, 14, blend(COPPER_EDGE_LIGHT, copperAt(i, 14)));
            px(img, 1, i, blend(COPPER_EDGE_DARK, copperAt(1, i)));
            px(img, 14, i, blend(COPPER_EDGE_LIGHT, copperAt(14, i)));
        }

        for (int y = 2; y <= 13; y++) {
            for (int x = 2; x <= 13; x++) {
                // A pixel joins the lattice only when both diagonal indices are 1 or 2; adding 16
                // keeps x - y non-negative before the modulo. For (3,2), diag1 = 5 % 4 = 1 and
                // diag2 = 17 % 4 = 1, so it is darkened; (2,2) has diag1 = 0 and keeps its fill.
                int diag1 = (x + y) % 4;
                int diag2 = (x - y + 16) % 4;
                if ((diag1 == 1 || diag1 == 2) && (diag2 == 1 || diag2 == 2)) {
                    px(img, x, y, jitter(COPPER_TONES[3], x, y));
                }
            }
        }

        // The ridges are painted after the lattice, so they cut straight across it; each is a dark
        // row, a light row and a half-blended row, in opposite order for the lower one.
        for (int x = 2; x <= 13; x++) {
            px(img, x, 4, COPPER_RIDGE_LO);
            px(img, x, 5, COPPER_RIDGE_HI);
            px(img, x, 6, blend(COPPER_RIDGE_HI, copperAt(x, 6)));
        }
        for (int x = 2; x <= 13; x++) {
            px(img, x, 9, blend(COPPER_RIDGE_LO, copperAt(x, 9)));
            px(img, x, 10, COPPER_RIDGE_LO);
            px(img, x, 11, COPPER_RIDGE_HI);
        }

        for (int x = 2; x <= 13; x++) {
            // Row 7, between the two ridge bands, is darkened by a half blend with the dark edge
            // colour.
            px(img, x, 7, blend(COPPER_EDGE_DARK, copperAt(x, 7)));
        }

        // Rivets go in after the ridges because the top pair covers rows 3 and 4 and would
        // otherwise lose its lower half to the ridge at row 4.
        rivet(img, 3, 3);
        rivet(img, 11, 3);
        rivet(img, 3, 12);
        rivet(img, 11, 12);

        px(img, 7, 5, COPPER_RIVET);
        px(img, 8, 5, COPPER_RIVET);
        px(img, 7, 10, COPPER_RIVET);
        px(img, 8, 10, COPPER_RIVET);

        // Each blend mixes with a fresh copperAt tone rather than the pixel already drawn, so
        // (10,4) replaces the ridge colour laid there earlier instead of tinting it.
        px(img, 4, 8, blend(COPPER_PATINA, copperAt(4, 8)));
        px(img, 10, 4, blend(COPPER_PATINA, copperAt(10, 4)));
        px(img, 7, 13, blend(COPPER_PATINA, copperAt(7, 13)));
        px(img, 12, 8, blend(COPPER_PATINA, copperAt(12, 8)));

        return toPng(img);
    }

    /**
     * Produces the glass tile: colour depends on distance from the tile centre (7.5, 7.5), with a
     * soft highlight near the top-left and a framed border. Alpha is jittered along with colour,
     * so transparency varies slightly by pixel.
     */
    public static byte[] generateGlassTexture() {
        BufferedImage img = create();

        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                double dx = x - 7.5;
                double dy = y - 7.5;
                double dist = Math.sqrt(dx * dx + dy * dy);

                int c;
                // Rings by radius: (7,7) is 0.71 from the centre and gets GLASS_CENTER, while
                // (0,0) is about 10.61 away and gets GLASS_EDGE.
                if (dist < 1.5) {
                    c = GLASS_CENTER;
                } else if (dist < 3.0) {
                    c = GLASS_BRIGHT;
                } else if (dist < 5.5) {
                    c = GLASS_MID;
                } else if (dist < 8.0) {
                    c = GLASS_BASE;
                } else if (dist < 10.0) {
                    c = GLASS_BASE;
                } else {
                    c = GLASS_EDGE;
                }

                // A range of 6 shifts every channel, alpha included, by -3 to +2.
                px(img, x, y, jitterAlpha(c, x, y, 6));
            }
        }

        for (int y = 1; y <= 6; y++) {
            for (int x = 1; x <= 6; x++) {
                double dx = x - 3.5;
                double dy = y - 3.5;
                double dist = Math.sqrt(dx * dx + dy * dy);
                if (dist < 2.5) {
                    // Reads back the pixel from the first pass, so this loop must run after it;
                    // pixels within 2.5 of (3.5, 3.5) move 15 percent toward the highlight colour.
                    int existing = img.getRGB(x, y);
                    int blended = blendAlpha(existing, 0xF0F0F0F0, 0.15f);
                    px(img, x, y, blended);
                }
            }
        }

        // The border lines come last and overwrite the outer ring; the jittered ring just inside
        // uses range 4, a shift of -2 to +1.
        hLine(img, 0, 15, 0, GLASS_EDGE);
        hLine(img, 0, 15, 15, GLASS_EDGE);
        vLine(img, 0, 0, 15, GLASS_EDGE);
        vLine(img, 15, 0, 15, GLASS_EDGE);
        for (int i = 1; i <= 14; i++) {
            px(img, i, 1, jitterAlpha(0xAA7A94A0, i, 1, 4));
            px(img, i, 14, jitterAlpha(0xAA7A94A0, i, 14, 4));
            px(img, 1, i, jitterAlpha(0xAA7A94A0, 1, i, 4));
            px(img, 14, i, jitterAlpha(0xAA7A94A0, 14, i, 4));
        }

        return toPng(img);
    }

    /**
     * Draws the pipe item icon on a transparent tile: a bevelled copper core with a glass window,
     * and four copper stubs reaching the tile edges.
     */
    public static byte[] generatePipeItemTexture() {
        BufferedImage img = create();

        // Clears every pixel, since only the core and stubs are painted and the rest must stay
        // transparent.
        fill(img, 0x00000000);

        fillDithered(img, 4, 4, 11, 11);
        // Unlike the duct, the core's top and left edges are light and its bottom and right edges
        // dark.
        hLine(img, 4, 11, 4, COPPER_EDGE_LIGHT);
        hLine(img, 4, 11, 11, COPPER_EDGE_DARK);
        vLine(img, 4, 4, 11, COPPER_EDGE_LIGHT);
        vLine(img, 11, 4, 11, COPPER_EDGE_DARK);
        for (int i = 5; i <= 10; i++) {
            px(img, i, 5, blend(COPPER_EDGE_DARK, copperAt(i, 5)));
            px(img, i, 10, blend(COPPER_EDGE_LIGHT, copperAt(i, 10)));
            px(img, 5, i, blend(COPPER_EDGE_DARK, copperAt(5, i)));
            px(img, 10, i, blend(COPPER_EDGE_LIGHT, copperAt(10, i)));
        }
        for (int y = 6; y <= 9; y++) {
            for (int x = 6; x <= 9; x++) {
                if ((x + y) % 4 == 2) {
                    px(img, x, y, jitter(COPPER_TONES[3], x, y));
                }
            }
        }
        // The window covers 6 to 9 on both axes, with the brighter glass colours on its central
        // 2x2.
        fillRect(img, 6, 6, 9, 9, GLASS_BASE);
        px(img, 7, 7, GLASS_CENTER);
        px(img, 8, 8, GLASS_CENTER);
        px(img, 7, 8, GLASS_BRIGHT);
        px(img, 8, 7, GLASS_BRIGHT);

        // Each stub is 6 pixels wide (5 to 10) and 4 deep, meeting the core frame at 4 or 11; it
        // gets a solid line on the tile edge and a half-blended line on the side facing the core.
        fillDithered(img, 5, 0, 10, 3);
        hLine(img, 5, 10, 0, COPPER_EDGE_LIGHT);
        for (int x = 5; x <= 10; x++) {
            px(img, x, 3, blend(COPPER_EDGE_LIGHT, copperAt(x, 3)));
        }

        fillDithered(img, 5, 12, 10, 15);
        hLine(img, 5, 10, 15, COPPER_EDGE_DARK);
        for (int x = 5; x <= 10; x++) {
            px(img, x, 12, blend(COPPER_EDGE_DARK, copperAt(x, 12)));
        }

        fillDithered(img, 0, 5, 3, 10);
        vLine(img, 0, 5, 10, COPPER_EDGE_LIGHT);
        for (int y = 5; y <= 10; y++) {
            px(img, 3, y, blend(COPPER_EDGE_LIGHT, copperAt(3, y)));
        }

        fillDithered(img, 12, 5, 15, 10);
        vLine(img, 15, 5, 10, COPPER_EDGE_DARK);
        for (int y = 5; y <= 10; y++) {
            px(img, 12, y, blend(COPPER_EDGE_DARK, copperAt(12, y)));
        }

        // Single rivet pixels sit on the core frame where each stub meets it, at both ends of the
        // stub's width.
        px(img, 5, 4, COPPER_RIVET);
        px(img, 10, 4, COPPER_RIVET);
        px(img, 5, 11, COPPER_RIVET);
        px(img, 10, 11, COPPER_RIVET);
        px(img, 4, 5, COPPER_RIVET);
        px(img, 4, 10, COPPER_RIVET);
        px(img, 11, 5, COPPER_RIVET);
        px(img, 11, 10, COPPER_RIVET);

        return toPng(img);
    }

    /**
     * Draws the wrench icon: a diagonal shaft from lower left to upper right, a handle at the
     * lower-left end and an open jaw in the top-right corner.
     */
    public static byte[] generateWrenchItemTexture() {
        BufferedImage img = create();
        fill(img, 0x00000000);

        int handle = BOOK_COVER;
        int handleHi = 0xFF8A6848;

        // Each step paints the anti-diagonal pixel plus one to its right and one above, making the
        // shaft about three pixels thick; i = 3 gives (3,12), (4,12) and (3,11).
        for (int i = 3; i <= 12; i++) {
            px(img, i, 15 - i, COPPER_TONES[2]);
            px(img, i + 1, 15 - i, COPPER_TONES[3]);
            px(img, i, 14 - i, COPPER_TONES[1]);
        }

        // The handle runs from (1,15) to (5,11) and is drawn after the shaft, so it overwrites
        // shaft pixels such as (4,11) and (5,11).
        for (int i = 0; i <= 4; i++) {
            int x = 1 + i;
            int y = 15 - i;
            px(img, x, y, handle);
            px(img, x + 1, y, handle);
            px(img, x, y - 1, handleHi);
            px(img, x - 1, y, handle);
        }

        // Two 3x2 jaw blocks at rows 0-1 and 4-5 are joined on the left by column 12; clearing the
        // 2x2 at columns 13-14, rows 2-3 then opens the mouth, also removing the shaft pixel that
        // i = 12 put at (13,3).
        fillRect(img, 12, 0, 14, 1, COPPER_TONES[2]);
        px(img, 12, 2, COPPER_TONES[2]);

        fillRect(img, 12, 4, 14, 5, COPPER_TONES[2]);
        px(img, 12, 3, COPPER_TONES[2]);

        px(img, 13, 2, 0x00000000);
        px(img, 14, 2, 0x00000000);
        px(img, 13, 3, 0x00000000);
        px(img, 14, 3, 0x00000000);

        return toPng(img);
    }

    /**
     * Draws a 128x128 book cover with setRGB instead of the 16x16 helpers, since px would drop
     * every pixel past 15: spine, cover, gold frame, page edges, then a copper cross with a glass
     * centre.
     */
    public static byte[] generateGuideBookTexture() {
        final int S = 128;
        BufferedImage img = new BufferedImage(S, S, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < S; y++) {
            for (int x = 0; x < S; x++) {
                img.setRGB(x, y, 0x00000000);
            }
        }

        // === Spine ===
        for (int y = 14; y <= 105; y++) {
            for (int x = 20; x <= 35; x++) {
                int c = BOOK_SPINE;
                // The three leftmost columns (20 to 22) are dark and the three rightmost (33 to
                // 35) light.
                if (x <= 22) c = BOOK_SPINE_DK;
                if (x >= 33) c = BOOK_SPINE_LT;
                img.setRGB(x, y, c);
            }
        }

        // Five rivets, 18 rows apart, each a light pixel pair over a shadow pair.
        int[] rivetY = {22, 40, 58, 76, 94};
        for (int ry : rivetY) {
            img.setRGB(26, ry, BOOK_RIVET_BK);
            img.setRGB(27, ry, BOOK_RIVET_BK);
            img.setRGB(26, ry + 1, COPPER_RIVET_SH);
            img.setRGB(27, ry + 1, COPPER_RIVET_SH);
        }

        // Clearing two pixels at each end of the spine trims its outer corners.
        img.setRGB(20, 14, 0x00000000);
        img.setRGB(21, 14, 0x00000000);
        img.setRGB(20, 105, 0x00000000);
        img.setRGB(21, 105, 0x00000000);

        // === Front cover ===
        for (int y = 14; y <= 105; y++) {
            for (int x = 36; x <= 98; x++) {
                int c = BOOK_COVER;
                // The top and bottom three rows and the three rightmost columns are darkened; the
                // two light strips trace the top-left corner.
                if (y <= 16 || y >= 103) c = BOOK_COVER_DK;
                if (x >= 96) c = BOOK_COVER_DK;
                if (y >= 17 && y <= 19 && x <= 42) c = BOOK_COVER_LT;
                if (x >= 36 && x <= 38 && y >= 17 && y <= 30) c = BOOK_COVER_LT;
                // Sparse speckles come from modular tests on the coordinates: (36,24) gives 108 +
                // 120 = 228 = 12 x 19, so it is blended half-way toward the darker cover colour.
                if ((x * 3 + y * 5) % 19 == 0) c = blend(c, BOOK_COVER_DK);
                if ((x * 11 + y * 7) % 53 == 0) c = blend(c, BOOK_COVER_LT);
                img.setRGB(x, y, c);
            }
        }

        img.setRGB(98, 14, 0x00000000);
        img.setRGB(97, 14, 0x00000000);
        img.setRGB(98, 105, 0x00000000);
        img.setRGB(97, 105, 0x00000000);

        // === Gold border frame ===
        for (int x = 36; x <= 98; x++) {
            for (int t = 0; t < 3; t++) {
                // Horizontal bands fill rows 20-22 and 99-101 with a light middle row; the dark
                // side columns drawn next overwrite the band ends at x 36 and 98.
                int c = (t == 1) ? BOOK_GOLD_LT : BOOK_GOLD;
                img.setRGB(x, 20 + t, c);
                img.setRGB(x, 99 + t, c);
            }
        }
        for (int y = 20; y <= 101; y++) {
            img.setRGB(36, y, BOOK_GOLD_DK);
            img.setRGB(98, y, BOOK_GOLD_DK);
        }

        // === Page edges along the bottom ===
        for (int layer = 0; layer < 5; layer++) {
            // Five page rows below the cover, alternating tones and narrowing by one pixel on each
            // side per layer, from 28..92 down to 32..88.
            int py = 106 + layer;
            int c = (layer % 2 == 0) ? BOOK_PAGES : BOOK_PAGES_DK;
            for (int x = 28 + layer; x <= 92 - layer; x++) {
                if (py < S) img.setRGB(x, py, c);
            }
        }

        // === Right-side page edge ===
        for (int layer = 0; layer < 4; layer++) {
            // Four page columns right of the cover, shortening by one row at each end per layer.
            int px = 99 + layer;
            int c = (layer % 2 == 0) ? BOOK_PAGES : BOOK_PAGES_DK;
            for (int y = 18 + layer; y <= 105 - layer; y++) {
                if (px < S) img.setRGB(px, y, c);
            }
        }

        // === Highlight on the bottom page edge ===
        for (int x = 30; x <= 90; x++) {
            // Overwrites most of the first page row, which ran 28 to 92, so the outer two pixels
            // at each end keep the plain page tone.
            img.setRGB(x, 106, BOOK_PAGES_LT);
        }

        // === Four-arm cross ===
        int cx = 67, cy = 58;
        // Arms start at the hub radius and extend 20 pixels outward; each is 17 pixels wide (-armW
        // to armW). setBookPx drops anything outside the area inside the gold frame.
        int hubR = 14;
        int armW = 8;
        int armL = 20;

        // Left arm
        for (int dx = -(hubR + armL); dx < -hubR; dx++) {
            for (int dy = -armW; dy <= armW; dy++) {
                setBookPx(img, cx + dx, cy + dy, S, dx, dy, armW);
            }
        }
        // Right arm
        for (int dx = hubR; dx < hubR + armL; dx++) {
            for (int dy = -armW; dy <= armW; dy++) {
                setBookPx(img, cx + dx, cy + dy, S, dx, dy, armW);
            }
        }
        // Top arm
        for (int dy = -(hubR + armL); dy < -hubR; dy++) {
            for (int dx = -armW; dx <= armW; dx++) {
                setBookPx(img, cx + dx, cy + dy, S, dx, dy, armW);
            }
        }
        // Bottom arm
        for (int dy = hubR; dy < hubR + armL; dy++) {
            for (int dx = -armW; dx <= armW; dx++) {
                setBookPx(img, cx + dx, cy + dy, S, dx, dy, armW);
            }
        }

        // Central hub — copper circle
        for (int dy = -hubR; dy <= hubR; dy++) {
            for (int dx = -hubR; dx <= hubR; dx++) {
                // The hub's outer two pixels (distance 12 to 14) are dark, the next band (10 to
                // under 12) light, the rest a mid copper tone; it is drawn after the arms and
                // covers their inner ends.
                double dist = Math.sqrt(dx * dx + dy * dy);
                if (dist <= hubR) {
                    int px = cx + dx;
                    int py = cy + dy;
                    if (px >= 36 && px <= 98 && py >= 23 && py <= 98) {
                        int c = COPPER_TONES[2];
                        if (dist >= hubR - 2) c = COPPER_EDGE_DARK;
                        if (dist >= hubR - 4 && dist < hubR - 2) c = COPPER_EDGE_LIGHT;
                        img.setRGB(px, py, c);
                    }
                }
            }
        }

        // Glass sphere in center
        int glassR = 5;
        for (int dy = -glassR; dy <= glassR; dy++) {
            for (int dx = -glassR; dx <= glassR; dx++) {
                double dist = Math.sqrt(dx * dx + dy * dy);
                if (dist <= glassR) {
                    int px = cx + dx;
                    int py = cy + dy;
                    if (px >= 36 && px <= 98 && py >= 23 && py <= 98) {
                        int c;
                        // Same ring scheme as the glass tile, scaled down to a radius of 5.
                        if (dist < 1.5) c = GLASS_CENTER;
                        else if (dist < 3.0) c = GLASS_BRIGHT;
                        else if (dist < 4.5) c = GLASS_MID;
                        else c = GLASS_BASE;
                        img.setRGB(px, py, c);
                    }
                }
            }
        }

        // Rivets at 4 diagonal positions close to center
        int[][] rivetPositions = {
            {cx - 10, cy - 10}, {cx + 10, cy - 10},
            {cx - 10, cy + 10}, {cx + 10, cy + 10}
        };
        for (int[] rv : rivetPositions) {
            int rx = rv[0], ry = rv[1];
            // Each 2x2 rivet also needs its right and lower pixels inside the frame; at offset 10
            // the top-left pixels land on (57,48) to (77,68), all of which pass, sitting on the
            // hub's dark rim.
            if (rx >= 36 && rx + 1 <= 98 && ry >= 23 && ry + 1 <= 98) {
                img.setRGB(rx, ry, BOOK_RIVET_BK);
                img.setRGB(rx + 1, ry, BOOK_RIVET_BK);
                img.setRGB(rx, ry + 1, COPPER_RIVET_SH);
                img.setRGB(rx + 1, ry + 1, COPPER_RIVET_SH);
            }
        }

        return toPng(img);
    }

    /**
     * Clips to x 36 to 98 and y 23 to 98, the area inside the gold bands. An edge at -armW is
     * light and at +armW dark; the dark test runs second, so a pixel on both ends dark. On the
     * horizontal arms dx never reaches ±8, so only their top and bottom rows are edged.
     */
    private static void setBookPx(BufferedImage img, int px, int py, int S, int dx, int dy, int armW) {
        if (px < 36 || px > 98 || py < 23 || py > 98) return;
        int c = COPPER_TONES[2];
        if (dy == -armW || dx == -armW) c = COPPER_EDGE_LIGHT;
        if (dy == armW || dx == armW) c = COPPER_EDGE_DARK;
        img.setRGB(px, py, c);
    }

    private static BufferedImage create() {
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }

    private static void px(BufferedImage img, int x, int y, int argb) {
        // Silently skips out-of-range coordinates, so shapes may run off the tile without error.
        if (x >= 0 && x < 16 && y >= 0 && y < 16) {
            img.setRGB(x, y, argb);
        }
    }

    private static void hLine(BufferedImage img, int x1, int x2, int y, int argb) {
        // Inclusive at both ends; a reversed range draws nothing.
        for (int x = x1; x <= x2; x++) px(img, x, y, argb);
    }

    private static void vLine(BufferedImage img, int x, int y1, int y2, int argb) {
        for (int y = y1; y <= y2; y++) px(img, x, y, argb);
    }

    private static void fillRect(BufferedImage img, int x1, int y1, int x2, int y2, int argb) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                px(img, x, y, argb);
            }
        }
    }

    /**
     * Same per-pixel copper as the duct base, limited to an inclusive rectangle.
     */
    private static void fillDithered(BufferedImage img, int x1, int y1, int x2, int y2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                px(img, x, y, jitter(copperAt(x, y), x, y));
            }
        }
    }

    private static void fill(BufferedImage img, int argb) {
        fillRect(img, 0, 0, 15, 15, argb);
    }

    /**
     * A 2x2 rivet whose top-left is (x, y): light top row over a shadow row.
     */
    private static void rivet(BufferedImage img, int x, int y) {
        px(img, x, y, COPPER_RIVET);
        px(img, x + 1, y, COPPER_RIVET);
        px(img, x, y + 1, COPPER_RIVET_SH);
        px(img, x + 1, y + 1, COPPER_RIVET_SH);
    }

    private static int blend(int a, int b) {
        // Averages each channel with integer division, rounding down; alpha uses >>> so its top
        // bit isn't sign-extended, and two opaque colours stay at alpha 255.
        return (((a >>> 24) + (b >>> 24)) / 2) << 24
                | (((a >> 16 & 0xFF) + (b >> 16 & 0xFF)) / 2) << 16
                | (((a >> 8 & 0xFF) + (b >> 8 & 0xFF)) / 2) << 8
                | (((a & 0xFF) + (b & 0xFF)) / 2);
    }

    private static int jitterAlpha(int base, int x, int y, int range) {
        int h = hash(x + 41, y + 67);
        int half = range / 2;
        // The remainder by range minus half gives -half to range - 1 - half, so range 6 yields -3
        // to +2; range must be above zero or the remainder throws ArithmeticException.
        int da = (h & 0xF) % range - half;
        int dr = ((h >> 4) & 0xF) % range - half;
        int dg = ((h >> 8) & 0xF) % range - half;
        int db = ((h >> 12) & 0xF) % range - half;
        int a = clamp(((base >>> 24) & 0xFF) + da);
        int r = clamp(((base >> 16) & 0xFF) + dr);
        int g = clamp(((base >> 8) & 0xFF) + dg);
        int b = clamp((base & 0xFF) + db);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blendAlpha(int a, int b, float t) {
        // Weights are truncated to ints: with t = 0.15, ia = 216 and ib = 38, which sum to 254, so
        // two fully opaque inputs give alpha 254.
        int ia = (int) ((1 - t) * 255);
        int ib = (int) (t * 255);
        int alpha = clamp((((a >>> 24) & 0xFF) * ia + ((b >>> 24) & 0xFF) * ib) / 255);
        int r = clamp((((a >> 16) & 0xFF) * ia + ((b >> 16) & 0xFF) * ib) / 255);
        int g = clamp((((a >> 8) & 0xFF) * ia + ((b >> 8) & 0xFF) * ib) / 255);
        int blue = clamp(((a & 0xFF) * ia + (b & 0xFF) * ib) / 255);
        return (alpha << 24) | (r << 16) | (g << 8) | blue;
    }

    private static byte[] toPng(BufferedImage img) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // ImageIO encodes the PNG into memory; an IOException becomes an unchecked
            // RuntimeException, so callers need not handle it.
            ImageIO.write(img, "png", baos);
            return baos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Failed to generate pipe texture PNG", e);
        }
    }
}
