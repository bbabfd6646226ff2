// Stand-in for the game's KeyMapping: each press of its key makes one consumeClick() answer true
package net.minecraft.client;

import net.minecraft.resources.ResourceLocation;

public class KeyMapping {
    public final String name;
    public final int key;
    public final Category category;
    private int clicks = 0;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public void click() {
        clicks++;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public record Category(ResourceLocation id) {
    }
}
