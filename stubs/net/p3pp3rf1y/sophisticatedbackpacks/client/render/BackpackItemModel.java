/* Stand-in for the host's BackpackItemModel: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws a backpack item from its block-state model's quads. */
public class BackpackItemModel {
	private final BackpackBlockModel.BlockStateModel model;

	public BackpackItemModel(BackpackBlockModel.BlockStateModel model) {
		this.model = model;
	}

	public void update(ItemStackRenderState output, ItemStack stack, ItemModelResolver resolver, ItemDisplayContext context,
			ClientLevel level, ItemOwner owner, int seed) {
		output.addQuads(model.getQuads(context));
	}
}
