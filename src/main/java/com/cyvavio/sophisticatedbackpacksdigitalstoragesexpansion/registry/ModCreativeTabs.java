/*
 * Registers one creative mode tab through a DeferredRegister in the mod's namespace. The register
 * only takes effect once attached to the mod event bus. The tab uses the remote deposit upgrade as
 * its icon. It lists the thirteen remote upgrade items, followed by one backpack stack for each
 * available variant.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.registry;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.ModItems;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant.BackpackVariant;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    /**
     * The namespace string becomes the first half of the tab id, giving an id ending in
     * ":upgrades".
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "sophisticated_backpacks_digital_storages_expansion");

    /**
     * The builder lambda and the displayItems callback run later than class load, so the item
     * holders are only read after registration has filled them.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> UPGRADES =
            TABS.register("upgrades", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.sophisticated_backpacks_digital_storages_expansion.upgrades"))
                    .icon(() -> new ItemStack(ModItems.REMOTE_DEPOSIT_UPGRADE.get()))
                    .displayItems((parameters, output) -> {
                        // Items appear in the tab in the same order they are passed to
                        // output.accept.
                        output.accept(ModItems.REMOTE_DEPOSIT_UPGRADE.get());
                        output.accept(ModItems.REMOTE_RESTOCK_UPGRADE.get());
                        output.accept(ModItems.REMOTE_PICKUP_UPGRADE.get());
                        output.accept(ModItems.REMOTE_MAGNET_UPGRADE.get());
                        output.accept(ModItems.REMOTE_REFILL_UPGRADE.get());
                        output.accept(ModItems.REMOTE_FEEDING_UPGRADE.get());
                        output.accept(ModItems.REMOTE_ALCHEMY_UPGRADE.get());
                        output.accept(ModItems.REMOTE_PUMP_UPGRADE.get());
                        output.accept(ModItems.REMOTE_XP_PUMP_UPGRADE.get());
                        output.accept(ModItems.REMOTE_BATTERY_UPGRADE.get());
                        output.accept(ModItems.REMOTE_AUTO_SMELTING_UPGRADE.get());
                        output.accept(ModItems.REMOTE_CRAFTING_UPGRADE.get());
                        output.accept(ModItems.REMOTE_TERMINAL_UPGRADE.get());
                        // Each variant decides through isAvailable whether it is listed. Its stack
                        // is built from the Sophisticated Backpacks base backpack item, not from
                        // an item of this mod.
                        for (BackpackVariant variant : BackpackVariant.values()) {
                            if (variant.isAvailable()) {
                                output.accept(variant.stack(net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.BACKPACK.get()));
                            }
                        }
                    })
                    .build());

    private ModCreativeTabs() {
    }
}
