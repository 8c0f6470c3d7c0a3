/* Stand-in for the host's BackpackBlockModel: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BackpackBlockModel {
	/** The backpack's model for one block state, made of baked parts. */
	public static class BlockStateModel {
		private final List<BlockStateModelPart> parts;

		public BlockStateModel(List<BlockStateModelPart> parts) {
			this.parts = List.copyOf(parts);
		}

		/** Appends this model's parts to the list; parts already in it are left alone. */
		public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
				List<BlockStateModelPart> output) {
			output.addAll(parts);
		}

		/** All quads of all parts, each side's culled quads followed by the unculled ones, for drawing as an item. */
		public List<BakedQuad> getQuads(ItemDisplayContext context) {
			List<BakedQuad> quads = new ArrayList<>();
			for (BlockStateModelPart part : parts) {
				for (Direction direction : Direction.values()) {
					quads.addAll(part.getQuads(direction));
				}
				quads.addAll(part.getQuads(null));
			}
			return quads;
		}
	}
}
