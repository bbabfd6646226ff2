// Stand-in for the game's TextureManager: keeps the registered textures by ResourceLocation
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void register(ResourceLocation id, DynamicTexture texture) {
        textures.put(id, texture);
    }

    /**
     * An unregistered id gives null here; the game loads it or falls back to its missing texture.
     */
    public DynamicTexture getTexture(ResourceLocation id) {
        return textures.get(id);
    }
}
