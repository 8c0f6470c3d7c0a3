/* Stand-in for the host's FeatureFlagSet: only the members this mod calls. */
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    public static final FeatureFlagSet ALL = new FeatureFlagSet(null);
    private final Set<String> flags;

    private FeatureFlagSet(Set<String> flags) { this.flags = flags; }

    public static FeatureFlagSet of(Set<String> flags) { return new FeatureFlagSet(Set.copyOf(flags)); }
    public boolean contains(String flag) { return flags == null || flags.contains(flag); }
}
