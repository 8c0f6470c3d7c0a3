/* Stand-in for the host's IPartState: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.part;

public interface IPartState<P> {
}
