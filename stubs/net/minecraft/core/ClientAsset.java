// Stand-in for the game's ClientAsset: a texture and the path it is drawn from
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface ClientAsset {
    interface Texture {
        ResourceLocation texturePath();
    }

    record ResourceTexture(ResourceLocation id, ResourceLocation texturePath) implements Texture {
    }
}
