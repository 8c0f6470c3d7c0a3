/* Stand-in for the host's RenderSystem: only the members this mod calls. */
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static Thread renderThread;

    /** Marks the calling thread as the one that renders. */
    public static void initRenderThread() { renderThread = Thread.currentThread(); }

    public static boolean isOnRenderThread() { return Thread.currentThread() == renderThread; }

    public static GpuDevice getDevice() { return DEVICE; }
}
