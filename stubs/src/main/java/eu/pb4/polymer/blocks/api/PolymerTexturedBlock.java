// Stand-in for Polymer's PolymerTexturedBlock: a polymer block drawn with a requested model state.
package eu.pb4.polymer.blocks.api;

import eu.pb4.polymer.core.api.block.PolymerBlock;

public interface PolymerTexturedBlock extends PolymerBlock {}
