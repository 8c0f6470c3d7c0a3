/* Stand-in for the host's PlayerInteractEvent: only the members this mod calls. */
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
	private final Player player;
	private final InteractionHand hand;
	private final BlockPos pos;
	private final Level level;

	protected PlayerInteractEvent(Player player, Level level, InteractionHand hand, BlockPos pos) {
		this.player = player;
		this.level = level;
		this.hand = hand;
		this.pos = pos;
	}

	public Player getEntity() {
		return player;
	}

	public InteractionHand getHand() {
		return hand;
	}

	public BlockPos getPos() {
		return pos;
	}

	public Level getLevel() {
		return level;
	}

	public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
		/**
		 * Until set, this is null in this stub, whereas NeoForge starts it at a non-null result.
		 */
		private InteractionResult cancellationResult;

		public RightClickBlock(Player player, Level level, InteractionHand hand, BlockPos pos) {
			super(player, level, hand, pos);
		}

		public InteractionResult getCancellationResult() {
			return cancellationResult;
		}

		public void setCancellationResult(InteractionResult result) {
			this.cancellationResult = result;
		}
	}
}
