/* Stand-in for the host's SoundEvents: only the members this mod calls. */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {
    }

    public static final Holder<SoundEvent> GENERIC_DRINK = holder("entity.generic.drink");
    public static final Holder<SoundEvent> GENERIC_EAT = holder("entity.generic.eat");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = holder("ui.button.click");
    public static final SoundEvent ITEM_PICKUP = new SoundEvent(Identifier.withDefaultNamespace("entity.item.pickup"));

    /**
     * These are direct holders bound to no registry, unlike the game's registered sound
     * references.
     */
    private static Holder<SoundEvent> holder(String name) {
        return Holder.direct(new SoundEvent(Identifier.withDefaultNamespace(name)));
    }
}
