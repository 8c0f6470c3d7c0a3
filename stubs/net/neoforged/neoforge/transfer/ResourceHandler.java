/* Stand-in for the host's ResourceHandler: only the members this mod calls. */
package net.neoforged.neoforge.transfer;

public interface ResourceHandler<T0> {
}
