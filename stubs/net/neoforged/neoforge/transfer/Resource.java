/* Stand-in for the host's Resource: only the members this mod calls. */
package net.neoforged.neoforge.transfer;

public interface Resource {
	boolean isEmpty();
}
