/* Stand-in for the host's Consumable: only the members this mod calls. */
package net.minecraft.world.item.component;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record Consumable(float consumeSeconds, Holder<SoundEvent> sound) {
}
