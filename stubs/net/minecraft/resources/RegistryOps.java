/* Stand-in for the host's RegistryOps: only the members this mod calls. */
package net.minecraft.resources;

public class RegistryOps {
}
