/* Stand-in for the host's PlatformSecurityNetworkComponent: only the members this mod calls. */
package com.refinedmods.refinedstorage.common.api.security;

import com.refinedmods.refinedstorage.common.security.BuiltinPermission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

/** Every player is allowed everything unless a permission was denied for their profile name. */
public class PlatformSecurityNetworkComponent {
    private final Map<String, Set<BuiltinPermission>> denied = new HashMap<>();

    public void setAllowed(String playerName, BuiltinPermission permission, boolean allowed) {
        Set<BuiltinPermission> set = denied.computeIfAbsent(playerName, name -> new HashSet<>());
        if (allowed) {
            set.remove(permission);
        } else {
            set.add(permission);
        }
    }

    public boolean isAllowed(BuiltinPermission permission, ServerPlayer player) {
        return !denied.getOrDefault(player.getGameProfile().name(), Set.of()).contains(permission);
    }
}
