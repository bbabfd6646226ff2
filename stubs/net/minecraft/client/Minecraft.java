// Stand-in for the game's Minecraft client: the game directory, player, screen, textures, key mappings and the game thread's task queue
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public LocalPlayer player;
    public Screen screen;
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Always 960 by 540 in this stub; the game inits the screen with the window's scaled size.
        if (screen != null) screen.init(this, 960, 540);
    }

    // Queue a task for the game's thread, run at its next tick
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
