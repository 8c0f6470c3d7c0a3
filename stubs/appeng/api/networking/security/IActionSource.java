/* Stand-in for the host's IActionSource: only the members this mod calls. */
package appeng.api.networking.security;

import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import net.minecraft.world.entity.player.Player;

public interface IActionSource {
    static IActionSource ofPlayer(Player player, IWirelessAccessPoint host) {
        return new PlayerSource(player, host);
    }

    record PlayerSource(Player player, IWirelessAccessPoint host) implements IActionSource {
    }
}
