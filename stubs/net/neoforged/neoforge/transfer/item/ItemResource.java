/* Stand-in for the host's ItemResource: only the members this mod calls. */
package net.neoforged.neoforge.transfer.item;

public class ItemResource {
}
