/* Stand-in for the host's ItemAccess: only the members this mod calls. */
package net.neoforged.neoforge.transfer.access;

public class ItemAccess {
}
