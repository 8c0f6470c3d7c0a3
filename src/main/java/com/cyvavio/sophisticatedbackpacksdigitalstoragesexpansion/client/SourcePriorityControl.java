/*
 * Builds the toggle button that shows and switches where items are drawn from, mapping a boolean
 * supplier to NETWORK_FIRST when true or BACKPACK_FIRST when false. The click handler passes
 * through unchanged to RemoteSourcePriorityButton.create.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.SourcePriority;

import java.util.function.BooleanSupplier;

import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

final class SourcePriorityControl {
    private SourcePriorityControl() {
    }

    /**
     * The state lambda calls networkFirst each time it runs rather than capturing one value at
     * creation.
     */
    static ToggleButton<SourcePriority> create(Position position, BooleanSupplier networkFirst, Runnable onClick) {
        return RemoteSourcePriorityButton.create(
                position,
                () -> networkFirst.getAsBoolean() ? SourcePriority.NETWORK_FIRST : SourcePriority.BACKPACK_FIRST,
                onClick
        );
    }
}
