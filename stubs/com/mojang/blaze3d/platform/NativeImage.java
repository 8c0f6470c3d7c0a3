/* Stand-in for the host's NativeImage: only the members this mod calls. */
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Decodes an image (PNG) into ARGB pixels. */
    public static NativeImage read(InputStream input) throws IOException {
        // Any format that ImageIO reads is accepted, while the game's NativeImage reads only PNG.
        BufferedImage decoded = ImageIO.read(input);
        if (decoded == null) {
            throw new IOException("Unreadable image");
        }
        NativeImage image = new NativeImage(decoded.getWidth(), decoded.getHeight());
        decoded.getRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
        return image;
    }

    public int getPixel(int x, int y) {
        if (pixels == null) {
            throw new IllegalStateException("Image is closed");
        }
        return pixels[y * width + x];
    }

    @Override
    public void close() { pixels = null; }
}
