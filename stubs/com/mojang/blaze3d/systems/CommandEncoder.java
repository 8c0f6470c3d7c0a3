/* Stand-in for the host's CommandEncoder: only the members this mod calls. */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;

public class CommandEncoder {
    /**
     * Copies a width by height block of the image, starting at (sourceX, sourceY), into the given
     * mip level of the texture at (destX, destY). The stand-in textures have a single layer, so
     * depthOrLayer is not used.
     */
    public void writeToTexture(GpuTexture texture, NativeImage image, int mipLevel, int depthOrLayer, int destX, int destY,
            int width, int height, int sourceX, int sourceY) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                texture.setPixel(mipLevel, destX + x, destY + y, image.getPixel(sourceX + x, sourceY + y));
            }
        }
    }
}
