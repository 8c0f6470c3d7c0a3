/* Stand-in for the host's GpuTexture: only the members this mod calls. */
package com.mojang.blaze3d.textures;

public class GpuTexture {
}
