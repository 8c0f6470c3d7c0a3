/*
 * Defines the remote XP pump upgrade item. It supplies the wrapper type, exposes the XP pump
 * config through a supplier, and declares a conflict with the standard XP pump upgrade. It also
 * refuses a binding change while the stack carries a pending fluid reservation, and it marks that
 * state in the link status text.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.XpPumpUpgradeConfig;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.XpPumpUpgradeItem;

public final class RemoteXpPumpUpgradeItem extends LinkedStorageUpgradeItem<RemoteXpPumpUpgradeWrapper> {
    /**
     * One shared UpgradeType builds a RemoteXpPumpUpgradeWrapper for each upgrade stack through
     * the wrapper constructor.
     */
    private static final UpgradeType<RemoteXpPumpUpgradeWrapper> TYPE = new UpgradeType<>(RemoteXpPumpUpgradeWrapper::new);

    private final Supplier<XpPumpUpgradeConfig> xpPumpConfig;

    public RemoteXpPumpUpgradeItem(Supplier<XpPumpUpgradeConfig> xpPumpConfig, Item.Properties properties) {
        super(1, properties);
        this.xpPumpConfig = Objects.requireNonNull(xpPumpConfig, "xpPumpConfig");
    }

    public XpPumpUpgradeConfig getXpPumpUpgradeConfig() {
        // The supplier is read on every call rather than cached, so callers get whatever config it
        // currently returns.
        return xpPumpConfig.get();
    }

    @Override
    public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
        Component message = Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.xp_pump_conflict");
        // Any installed upgrade whose item is an XpPumpUpgradeItem conflicts with this one, and
        // the same message fills both message slots.
        return List.of(new IUpgradeItem.UpgradeConflictDefinition(XpPumpUpgradeItem.class::isInstance, 0, message, message));
    }

    @Override
    public UpgradeType<RemoteXpPumpUpgradeWrapper> getType() {
        return TYPE;
    }

    @Override
    public boolean canChangeBinding(ItemStack stack) {
        // Even when the parent allows rebinding, a pending reservation stored on the stack blocks
        // it.
        return super.canChangeBinding(stack) && !XpFluidReservation.hasPending(stack);
    }

    @Override
    protected Component getLinkStatus(ItemStack stack) {
        // The parent status is copied before appending so the component returned by super is not
        // modified.
        MutableComponent status = super.getLinkStatus(stack).copy();
        if (XpFluidReservation.hasPending(stack)) {
            status.append(" · ").append(Component.translatable(
                    "upgrade.sophisticated_backpacks_digital_storages_expansion.xp_pump.pending"));
        }
        return status;
    }
}
