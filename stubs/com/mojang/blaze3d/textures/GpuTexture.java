/* Stand-in for the host's GpuTexture: only the members this mod calls. */
package com.mojang.blaze3d.textures;

public class GpuTexture {
    private final int width;
    private final int height;
    /** ARGB pixels of each mip level, level n being (width >> n) by (height >> n). */
    private final int[][] levels;

    public GpuTexture(int width, int height, int mipLevels) {
        this.width = width;
        this.height = height;
        this.levels = new int[mipLevels][];
        for (int level = 0; level < mipLevels; level++) {
            levels[level] = new int[getWidth(level) * getHeight(level)];
        }
    }

    public int getWidth(int mipLevel) { return Math.max(1, width >> mipLevel); }

    public int getHeight(int mipLevel) { return Math.max(1, height >> mipLevel); }

    public void setPixel(int mipLevel, int x, int y, int argb) { levels[mipLevel][y * getWidth(mipLevel) + x] = argb; }
}
