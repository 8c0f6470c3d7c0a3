/* Stand-in for the host's Resource: only the members this mod calls. */
package net.minecraft.server.packs.resources;

public class Resource {
}
