/*
 * Checks the pipe guide book item. Using it from either hand must send the player a packet that
 * opens it for that hand. The stack the client receives must be a vanilla book carrying the mod's
 * item model, a styled name and eleven pages. Page 1 is a contents page whose links reach pages 2
 * to 11, and every later page ends in a link back to it.
 */
package com.dalleren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalleren.block.ModPipeBlocks;

import eu.pb4.polymer.core.api.item.PolymerItemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3895;
import net.minecraft.class_9262;
import net.minecraft.class_9334;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

import xyz.nucleoid.packettweaker.PacketContext;

class PipeGuideBookItemTest {
    @Test
    void usingTheBookOpensItInThatHandAsTheHandbook() {
        class_3222 player = Main.startServer().addPlayer("reader", 0, new class_2338(0, 64, 0));
        // The hands are used in the order of class_1268.values(), which fixes the order of the two
        // packets expected below.
        for (class_1268 hand : class_1268.values()) {
            player.setStackInHand(hand, new class_1799(ModPipeBlocks.GUIDE_BOOK_ITEM));
            player.interactionManager.interactItem(hand);
        }
        assertEquals(List.of(new class_3895(class_1268.field_5808), new class_3895(class_1268.field_5810)),
                player.field_13987.sentPackets);

        // getPolymerItemStack gives the stack as sent to this player's client, so its item, model,
        // name and pages are what that client shows.
        class_1799 client = PolymerItemUtils.getPolymerItemStack(player.getStackInHand(class_1268.field_5810),
                PacketContext.create(player));
        assertEquals(class_1802.field_8360, client.method_7909());
        assertEquals(class_2960.method_60655("dalleren", "pipe_guide"), client.get(class_9334.ITEM_MODEL));
        class_2561 name = client.get(class_9334.field_50239);
        assertEquals("Polymer Pipes Handbook", name.getString());
        assertEquals(new class_2583(0x00AA00, true, null, null, null), name.getStyle());
        List<class_2561> pages = client.get(class_9334.field_49606).pages().stream().map(class_9262::raw).toList();
        assertEquals(11, pages.size());
        // distinct keeps the first occurrence of each page number. The contents page must
        // therefore link 2 through 11 in that order, with repeats allowed.
        assertEquals(IntStream.rangeClosed(2, 11).boxed().toList(), links(pages.get(0)).stream().distinct().toList());
        for (class_2561 page : pages.subList(1, 11)) {
            assertTrue(page.getString().endsWith("[← Contents]"), page.getString());
            // The back link must be the page text's last sibling and must lead only to page 1.
            assertEquals(List.of(1), links(page.getSiblings().getLast()));
        }
    }

    /** The pages the text's click events turn to, in reading order. */
    private static List<Integer> links(class_2561 text) {
        // Walks the text depth-first: a node's own click event comes before its siblings' links,
        // which gives reading order. Only page-change click events are counted.
        List<Integer> pages = new ArrayList<>();
        if (text.getStyle().clickEvent() instanceof class_2558.class_10605 turn) pages.add(turn.page());
        text.getSiblings().forEach(sibling -> pages.addAll(links(sibling)));
        return pages;
    }
}
