/* Stand-in for the host's Material: only the members this mod calls. */
package net.minecraft.client.resources.model.sprite;

public class Material {
}
