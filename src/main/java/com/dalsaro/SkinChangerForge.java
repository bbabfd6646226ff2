/*
 * Forge client-side mod entry point that lets the local player swap their rendered skin at
 * runtime. The constructor registers four listeners: client setup creates the skins folder,
 * key-mapping registration creates the menu key, each key input may open the selector screen, and
 * each player render may replace the skin. The public static fields are state shared with the
 * selector screen, which writes them when a skin is applied, while the render hook reads them on
 * every frame.
 */
package com.dalsaro;

import com.dalsaro.gui.SkinSelectorScreen;

import java.io.File;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.lwjgl.glfw.GLFW;

@Mod(SkinChangerForge.MOD_ID)
public class SkinChangerForge {

    public static final String MOD_ID = "skinchanger";

    /**
     * Null means no override is active; the render hook skips its work while this is null.
     */
    public static ResourceLocation customSkinIdentifier = null;
    public static String currentSkinName = null;
    /**
     * Only the exact value "slim" selects the slim arm model; any other value renders as wide.
     */
    public static String customSkinModel = "wide";

    /**
     * Assigned only by registerKeyMapping, so it stays null until that event fires, which
     * onKeyInput checks.
     */
    private static KeyMapping openMenuKey;

    public SkinChangerForge(FMLJavaModLoadingContext context) {
        BusGroup modBusGroup = context.getModBusGroup();

        // Register setup event
        FMLClientSetupEvent.getBus(modBusGroup).addListener(this::clientSetup);

        // Register key mapping event
        RegisterKeyMappingsEvent.getBus(modBusGroup).addListener(this::registerKeyMapping);

        // Listen for key input on Forge event bus
        InputEvent.Key.BUS.addListener(this::onKeyInput);

        // Draw the local player with the applied skin
        RenderPlayerEvent.Pre.BUS.addListener(this::onRenderPlayer);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // Create skins folder on startup
        File skinsFolder = new File(Minecraft.getInstance().gameDirectory, "skins");
        if (!skinsFolder.exists()) {
            skinsFolder.mkdirs();
        }
    }

    private void registerKeyMapping(RegisterKeyMappingsEvent event) {
        openMenuKey = new KeyMapping(
                "key.skinchanger.openmenu",
                GLFW.GLFW_KEY_RIGHT_CONTROL,
                new KeyMapping.Category(ResourceLocation.withDefaultNamespace("misc"))
        );
        event.register(openMenuKey);
    }

    private void onKeyInput(InputEvent.Key event) {
        // consumeClick reports a queued press of this key, and each press opens a new selector
        // screen.
        if (openMenuKey != null && openMenuKey.consumeClick()) {
            Minecraft.getInstance().setScreen(new SkinSelectorScreen());
        }
    }

    private void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // Matching the render state's entity id against the local player's id limits the override
        // to the local player; other players keep their own skins.
        if (customSkinIdentifier != null && Minecraft.getInstance().player != null
                && event.state().id == Minecraft.getInstance().player.getId()) {
            // The same location is passed as both arguments of the texture asset, and the model
            // comes from customSkinModel.
            event.state().skin = PlayerSkin.insecure(
                    new ClientAsset.ResourceTexture(customSkinIdentifier, customSkinIdentifier), null, null,
                    customSkinModel.equals("slim") ? PlayerModelType.SLIM : PlayerModelType.WIDE
            );
        }
    }

    /**
     * Restores the three shared fields to their initial values, which switches off the render
     * override.
     */
    public static void resetSkin() {
        customSkinIdentifier = null;
        currentSkinName = null;
        customSkinModel = "wide";
    }
}
