/* Stand-in for the host's Identifier: only the members this mod calls. */
package net.minecraft.resources;

public class Identifier {
}
