/* Stand-in for the host's BakedModel: only the members this mod calls. */
package net.minecraft.client.resources.model;

public class BakedModel {
}
