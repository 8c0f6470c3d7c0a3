/* Stand-in for the host's DeferredHolder: only the members this mod calls. */
package net.neoforged.neoforge.registries;

public class DeferredHolder<T0, T1> {
}
