/* Stand-in for the host's IPartType: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.part;

public interface IPartType<P, S> {
}
