package com.dalsaro.util;

import com.dalsaro.SkinChangerForge;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Utility class for loading custom skin textures from local files
 */
public class SkinLoader {
    
    /**
     * Entries are keyed by file name plus suffix, so one file can be loaded once for each distinct
     * suffix, while skinModels is keyed by file name alone.
     */
    private static final Map<String, ResourceLocation> loadedSkins = new HashMap<>();
    private static final Map<String, String> skinModels = new HashMap<>();
    
    /**
     * Load a skin texture from the skins folder in the game directory
     * @param fileName The skin file name (without path)
     * @param suffix Unique suffix for caching, added to the file name
     * @return ResourceLocation of the loaded texture, or null if failed
     */
    public static ResourceLocation loadSkinTexture(String fileName, String suffix) {
        // Check if already loaded
        String cacheKey = fileName + "_" + suffix;
        if (loadedSkins.containsKey(cacheKey)) {
            return loadedSkins.get(cacheKey);
        }
        
        try {
            // Get the skins folder
            File skinsFolder = new File(Minecraft.getInstance().gameDirectory, "skins");
            File skinFile = new File(skinsFolder, fileName);
            
            if (!skinFile.exists()) {
                System.out.println("[Skin Changer] Skin file not found: " + skinFile.getAbsolutePath());
                return null;
            }
            
            // Load the image
            InputStream inputStream = new FileInputStream(skinFile);
            NativeImage nativeImage = NativeImage.read(inputStream);
            inputStream.close();
            
            // Detect skin model type from filename
            String model = detectModelType(fileName);
            skinModels.put(fileName, model);
            
            // Create a dynamic texture
            ResourceLocation resourceLocation = ResourceLocation.fromNamespaceAndPath(
                SkinChangerForge.MOD_ID,
                (fileName.replace(".png", "") + "_" + suffix).toLowerCase().replaceAll("[^a-z0-9/._-]", "_")
            );
            
            DynamicTexture dynamicTexture = new DynamicTexture(() -> "skinchanger:custom_skin", nativeImage);
            
            // The path is lowercased, and any character outside a-z, 0-9, '/', '.', '_' and '-'
            // becomes '_', so "My Skin.png" with suffix "A" registers as "my_skin_a".
            Minecraft.getInstance().getTextureManager().register(
                resourceLocation,
                dynamicTexture
            );
            
            // Only successful loads are cached, so after a null result the file is read again on
            // the next call.
            loadedSkins.put(cacheKey, resourceLocation);
            System.out.println("[Skin Changer] Successfully loaded skin: " + fileName + " (Model: " + model + ")");
            return resourceLocation;
            
        } catch (Exception e) {
            System.out.println("[Skin Changer] Error loading skin: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Detect the model type (default or slim) based on filename
     */
    private static String detectModelType(String fileName) {
        String lower = fileName.toLowerCase();
        if (lower.contains("slim") || lower.contains("alex")) {
            return "slim";
        }
        return "default";
    }
    
    /**
     * Get the skin model type (wide or slim) for a given skin file
     */
    public static String getSkinModel(String fileName) {
        // Any name containing "slim" or "alex" in any case counts as slim, so "Alexander.png" does
        // too; unlike detectModelType, other names give "wide", not "default".
        String lower = fileName.toLowerCase();
        if (lower.contains("slim") || lower.contains("alex")) {
            return "slim";
        }
        return "wide";
    }
    
    /**
     * Clear the cache of loaded skins
     */
    public static void clearCache() {
        // Only the maps are emptied here; textures already registered with the texture manager are
        // left in place.
        loadedSkins.clear();
        skinModels.clear();
    }
}
