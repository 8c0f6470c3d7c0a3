/* Stand-in for the host's ItemStackHandler: only the members this mod calls. */
package net.minecraftforge.items;

public class ItemStackHandler {
}
