/*
 * Generates and registers the client-side look of a pipe block and its items through Polymer. init
 * registers a resource-pack callback that adds generated textures, one block model per six-bit
 * connection mask (64 in all) and item models and definitions. It then immediately requests a
 * substitute block state for each mask from a list of pools and stores the results in PIPE_STATES.
 * getPipeState turns a pipe's six connection flags into the same mask and looks up that stored
 * state. If init has not run, the map is empty and every lookup falls back to glass.
 */
package com.dalleren.resource;

import com.dalleren.DalleRenMod;

import eu.pb4.polymer.blocks.api.BlockModelType;
import eu.pb4.polymer.blocks.api.PolymerBlockModel;
import eu.pb4.polymer.blocks.api.PolymerBlockResourceUtils;
import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;

public final class PipeResourceSetup {

	private PipeResourceSetup() {}

	/**
	 * Keys are connection masks 0 to 63 and are filled only by init. A value is null when no pool
	 * had room for that mask, and getPipeState treats that the same as a missing key.
	 */
	private static final Map<Integer, class_2680> PIPE_STATES = new HashMap<>();

	/** Bit flags for the 6 connection directions in a model index. */
	private static final int BIT_NORTH = 1;
	private static final int BIT_EAST  = 2;
	private static final int BIT_SOUTH = 4;
	private static final int BIT_WEST  = 8;
	private static final int BIT_UP    = 16;
	private static final int BIT_DOWN  = 32;

	public static void init() {
		// The lambda runs only when Polymer fires this event while building the pack. The state
		// requests further down run right away during init, so the model ids they name must match
		// the paths written here.
		PolymerResourcePackUtils.RESOURCE_PACK_AFTER_INITIAL_CREATION_EVENT.register(builder -> {
			String texBase = "assets/dalleren/textures/";

			// Inject textures
			builder.addData(texBase + "block/pipe_duct.png", PipeTextureGenerator.generateDuctTexture());
			builder.addData(texBase + "block/pipe_glass.png", PipeTextureGenerator.generateGlassTexture());
			builder.addData(texBase + "item/pipe_item.png", PipeTextureGenerator.generatePipeItemTexture());
			builder.addData(texBase + "item/pipe_wrench.png", PipeTextureGenerator.generateWrenchItemTexture());

			// Inject 64 composite block models (one per connection mask)
			for (int i = 0; i < 64; i++) {
				String json = buildCompositeModel(i);
				String path = "assets/dalleren/models/block/pipe_" + i + ".json";
				builder.addData(path, json.getBytes(StandardCharsets.UTF_8));
			}

			// Inject item model
			builder.addData("assets/dalleren/models/item/polymer_pipe.json",
				"{\"parent\":\"minecraft:item/generated\",\"textures\":{\"layer0\":\"dalleren:item/pipe_item\"}}"
					.getBytes(StandardCharsets.UTF_8));

			// Inject wrench item model
			builder.addData("assets/dalleren/models/item/pipe_wrench.json",
				"{\"parent\":\"minecraft:item/handheld\",\"textures\":{\"layer0\":\"dalleren:item/pipe_wrench\"}}"
					.getBytes(StandardCharsets.UTF_8));

			// Inject guide book texture, item model + item definition
			builder.addData(texBase + "item/pipe_guide.png",
				PipeTextureGenerator.generateGuideBookTexture());
			builder.addData("assets/dalleren/models/item/pipe_guide.json",
				"{\"parent\":\"minecraft:item/generated\",\"textures\":{\"layer0\":\"dalleren:item/pipe_guide\"}}"
					.getBytes(StandardCharsets.UTF_8));
			builder.addData("assets/dalleren/items/pipe_guide.json",
				"{\"model\":{\"type\":\"minecraft:model\",\"model\":\"dalleren:item/pipe_guide\"}}"
					.getBytes(StandardCharsets.UTF_8));
			// Item definitions for the model ids the pipe and wrench items hand to Polymer
			builder.addData("assets/dalleren/items/polymer_pipe.json",
				"{\"model\":{\"type\":\"minecraft:model\",\"model\":\"dalleren:item/polymer_pipe\"}}"
					.getBytes(StandardCharsets.UTF_8));
			builder.addData("assets/dalleren/items/pipe_wrench.json",
				"{\"model\":{\"type\":\"minecraft:model\",\"model\":\"dalleren:item/pipe_wrench\"}}"
					.getBytes(StandardCharsets.UTF_8));

			DalleRenMod.LOGGER.info("Injected custom pipe textures + 64 models into resource pack");
		});

		// Request a block state for each pipe model from the pools below, in order.
		BlockModelType[] PIPE_POOLS = new BlockModelType[] {
			BlockModelType.TRIPWIRE_BLOCK,
			BlockModelType.TRIPWIRE_BLOCK_FLAT,
			BlockModelType.CACTUS_BLOCK,
			BlockModelType.VINES_BLOCK,
			BlockModelType.PLANT_BLOCK,
			BlockModelType.BIOME_PLANT_BLOCK,
		};

		// These counters only feed the final log line. Both tripwire pools are counted together as
		// tripwire.
		int tripwireCount = 0, cactusCount = 0, vinesCount = 0,
		    plantCount = 0, biomePlantCount = 0, failed = 0;

		// Requests are granted in the order made, so masks earlier in this order get the earlier
		// pools first.
		int[] order = prioritizedConnectionOrder();
		for (int i : order) {
			class_2960 modelId = class_2960.method_60655("dalleren", "block/pipe_" + i);
			PolymerBlockModel model = PolymerBlockModel.of(modelId);

			// Try each pool in priority order until one has room.
			class_2680 state = null;
			for (BlockModelType pool : PIPE_POOLS) {
				// A null result means this pool gave no state, and the loop moves on to the next
				// pool. The first non-null state ends the search.
				state = PolymerBlockResourceUtils.requestBlock(pool, model);
				if (state != null) {
					if (pool == BlockModelType.TRIPWIRE_BLOCK || pool == BlockModelType.TRIPWIRE_BLOCK_FLAT) tripwireCount++;
					else if (pool == BlockModelType.CACTUS_BLOCK) cactusCount++;
					else if (pool == BlockModelType.VINES_BLOCK) vinesCount++;
					else if (pool == BlockModelType.PLANT_BLOCK) plantCount++;
					else if (pool == BlockModelType.BIOME_PLANT_BLOCK) biomePlantCount++;
					break;
				}
			}
			if (state == null) {
				failed++;
			}
			// A null is stored when every pool failed. Because of that, the logged size counts all
			// 64 masks, and only the failed counter shows how many got no state.
			PIPE_STATES.put(i, state);
		}

		PolymerResourcePackUtils.addModAssets("dalleren");
		// Marks the generated pack as required for clients.
		PolymerResourcePackUtils.markAsRequired();
		DalleRenMod.LOGGER.info("Registered {} pipe states (tripwire={}, cactus={}, vines={}, plant={}, biomePlant={}, failed={})",
			PIPE_STATES.size(), tripwireCount, cactusCount, vinesCount, plantCount, biomePlantCount, failed);
	}

	/**
	 * Returns all 64 connection masks, those with an upward connection first,
	 * so they are assigned block states before the rest.
	 */
	private static int[] prioritizedConnectionOrder() {
		// Each of the two passes writes a disjoint half of 0 to 63, so idx ends at exactly 64. The
		// result starts 16 to 31 and 48 to 63, then continues with 0 to 15 and 32 to 47.
		int[] order = new int[64];
		int idx = 0;
		// Masks with an up connection first
		for (int i = 0; i < 64; i++) {
			if ((i & BIT_UP) != 0) order[idx++] = i;
		}
		// Everything else
		for (int i = 0; i < 64; i++) {
			if ((i & BIT_UP) == 0) order[idx++] = i;
		}
		return order;
	}

	/**
	 * Builds the mask from six boolean properties of the given state and returns the block state
	 * requested for that mask. For example, with north and up true and the rest false, the index
	 * is 1|16=17.
	 */
	public static class_2680 getPipeState(class_2680 actualState) {
		int index = 0;
		if (actualState.method_11654(class_2741.field_12489)) index |= BIT_NORTH;
		if (actualState.method_11654(class_2741.field_12487)) index |= BIT_EAST;
		if (actualState.method_11654(class_2741.field_12540)) index |= BIT_SOUTH;
		if (actualState.method_11654(class_2741.field_12527)) index |= BIT_WEST;
		if (actualState.method_11654(class_2741.field_12519)) index |= BIT_UP;
		if (actualState.method_11654(class_2741.field_12546)) index |= BIT_DOWN;
		class_2680 state = PIPE_STATES.get(index);
		// A mask without a granted state shows glass instead.
		return state != null ? state : class_2246.field_10033.method_9564();
	}

	/**
	 * Produces the model JSON for one mask: a cube hub from 4 to 12 on every axis, plus one arm
	 * for each set bit. For example, mask 17 adds ArmN and ArmU.
	 */
	private static String buildCompositeModel(int mask) {
		List<String> elements = new ArrayList<>();

		// Hub, always present
		elements.add(element("Hub", 4, 4, 4, 12, 12, 12, allFaces("duct")));

		// Arms — duct on the sides, glass on the outer end-cap
		if ((mask & BIT_NORTH) != 0) {
			// Coordinates are in the 0 to 16 model space. The skipped face is the one pointing
			// toward the hub, and the face on the block edge gets the glass cap.
			elements.add(element("ArmN", 5, 5, 0, 11, 11, 4,
				armFaces("duct", "glass", "south")));
		}
		if ((mask & BIT_SOUTH) != 0) {
			elements.add(element("ArmS", 5, 5, 12, 11, 11, 16,
				armFaces("duct", "glass", "north")));
		}
		if ((mask & BIT_EAST) != 0) {
			elements.add(element("ArmE", 12, 5, 5, 16, 11, 11,
				armFaces("duct", "glass", "west")));
		}
		if ((mask & BIT_WEST) != 0) {
			elements.add(element("ArmW", 0, 5, 5, 5, 11, 11,
				armFaces("duct", "glass", "east")));
		}
		if ((mask & BIT_UP) != 0) {
			elements.add(element("ArmU", 5, 12, 5, 11, 16, 11,
				armFaces("duct", "glass", "down")));
		}
		if ((mask & BIT_DOWN) != 0) {
			elements.add(element("ArmD", 5, 0, 5, 11, 5, 11,
				armFaces("duct", "glass", "up")));
		}

		// The hub is always added first, so the elements array is never empty.
		return "{\n" +
			"  \"parent\": \"minecraft:block/block\",\n" +
			"  \"textures\": {\n" +
			"    \"particle\": \"dalleren:block/pipe_duct\",\n" +
			"    \"duct\": \"dalleren:block/pipe_duct\",\n" +
			"    \"glass\": \"dalleren:block/pipe_glass\"\n" +
			"  },\n" +
			"  \"elements\": [\n    " + String.join(",\n    ", elements) + "\n  ]\n" +
			"}";
	}

	/** Generate faces for an arm: duct on sides, glass on end-cap, no face on the hub side. */
	private static String armFaces(String sideTex, String capTex, String skipFace) {
		StringBuilder sb = new StringBuilder();
		// Faces follow this fixed order. A comma goes before every face except the first one
		// written, so the skipped face leaves no stray separator.
		for (String face : new String[]{"north", "east", "south", "west", "up", "down"}) {
			if (face.equals(skipFace)) continue;
			if (sb.length() > 0) sb.append(",");
			// End-cap on the opposite of the skipped side
			String tex = isEndCap(face, skipFace) ? capTex : sideTex;
			// Writes each face as a texture reference with a leading #, pointing to the duct or
			// glass key in the model's textures map. For example, ArmN yields a glass north face
			// and duct east, west, up and down faces, with south omitted.
			sb.append("\"").append(face).append("\":{\"texture\":\"#").append(tex).append("\"}");
		}
		return sb.toString();
	}

	/**
	 * Returns true when face is directly opposite skipFace. An unrecognised skipFace matches
	 * nothing, so every face gets the side texture.
	 */
	private static boolean isEndCap(String face, String skipFace) {
		return switch (skipFace) {
			case "north" -> face.equals("south");
			case "south" -> face.equals("north");
			case "east" -> face.equals("west");
			case "west" -> face.equals("east");
			case "up" -> face.equals("down");
			case "down" -> face.equals("up");
			default -> false;
		};
	}

	/**
	 * The bounds are passed through formatNumber first, which is why every placeholder is %s.
	 */
	private static String element(String name, double x1, double y1, double z1,
	                               double x2, double y2, double z2, String facesJson) {
		return String.format(
			"{\"name\":\"%s\",\"from\":[%s,%s,%s],\"to\":[%s,%s,%s],\"faces\":{%s}}",
			name, formatNumber(x1), formatNumber(y1), formatNumber(z1), formatNumber(x2), formatNumber(y2), formatNumber(z2), facesJson);
	}

	/**
	 * Gives all six faces the same texture key. Only the hub uses this.
	 */
	private static String allFaces(String tex) {
		return "\"north\":{\"texture\":\"#" + tex + "\"},\"east\":{\"texture\":\"#" + tex + "\"}," +
			"\"south\":{\"texture\":\"#" + tex + "\"},\"west\":{\"texture\":\"#" + tex + "\"}," +
			"\"up\":{\"texture\":\"#" + tex + "\"},\"down\":{\"texture\":\"#" + tex + "\"}";
	}

	private static String formatNumber(double v) {
		// Whole values drop the decimal part and others keep it, so 4.0 becomes "4" and 5.5
		// becomes "5.5".
		return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
	}
}
