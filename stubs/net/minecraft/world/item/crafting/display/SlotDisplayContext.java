/* Stand-in for the host's SlotDisplayContext: only the members this mod calls. */
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.level.Level;

public final class SlotDisplayContext {
	private final Level level;

	private SlotDisplayContext(Level level) { this.level = level; }

	public static SlotDisplayContext fromLevel(Level level) { return new SlotDisplayContext(level); }

	public Level level() { return level; }
}
