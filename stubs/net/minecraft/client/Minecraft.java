/* Stand-in for the host's Minecraft: only the members this mod calls. */
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Queue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public final Font font = new Font();
    private final AtlasManager atlasManager = new AtlasManager(new HashMap<>());
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final ResourceManager resourceManager = new ResourceManager(new HashMap<>());

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public AtlasManager getAtlasManager() { return atlasManager; }

    public DeltaTracker getDeltaTracker() { return deltaTracker; }

    public ResourceManager getResourceManager() { return resourceManager; }

    /** The screen shown now, or null in game. */
    public Screen screen;
    public final MouseHandler mouseHandler = new MouseHandler();
    private final com.mojang.blaze3d.platform.Window window = new com.mojang.blaze3d.platform.Window(854, 480, 2);

    public com.mojang.blaze3d.platform.Window getWindow() { return window; }

    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();

    public net.minecraft.client.sounds.SoundManager getSoundManager() { return soundManager; }
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private boolean shiftDown;

    /** Queues the task for the client thread; it runs at the next {@link #runAllTasks}. */
    public void execute(Runnable task) { pendingTasks.add(task); }

    /** Runs the queued tasks in order, as the client loop does each frame. */
    public void runAllTasks() {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
    }

    public boolean hasShiftDown() { return shiftDown; }

    /** Keyboard input: a shift key was pressed or released. */
    public void onShiftKey(boolean down) { this.shiftDown = down; }
}
