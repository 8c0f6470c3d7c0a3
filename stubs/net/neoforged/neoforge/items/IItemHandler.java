/* Stand-in for the host's IItemHandler: only the members this mod calls. */
package net.neoforged.neoforge.items;

public class IItemHandler {
}
