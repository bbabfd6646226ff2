// Stand-in for the game's launcher: loads one mod as Forge does, then runs typed commands, one a tick, and prints each frame
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.texture.DynamicTexture;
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

/**
 * Unlike the game's Main, which takes launch options and opens a window, this one names one mod
 * class, loads it, then reads typed commands.
 */
public class Main {
    // The game's built-in skin, drawn when nothing else is set
    private static final ResourceLocation STEVE = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");

    // Arguments: [--gameDir DIR] MOD_CLASS
    public static void main(String[] args) throws Exception {
        File gameDir = new File("run");
        String modClass = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = new File(args[++i]);
            else modClass = args[i];
        }
        start(gameDir, modClass);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) tick(line.trim());
    }

    // Load the mod as Forge does, then put a local player in the game
    public static void start(File gameDir, String modClass) throws Exception {
        Minecraft minecraft = new Minecraft(gameDir);
        Class<?> type = Class.forName(modClass);
        Mod mod = type.getAnnotation(Mod.class);
        String modsToml = resource("META-INF/mods.toml");
        // Forge finds mods by scanning each mod's mods.toml; here the class is given, and its
        // modId is only checked against the single mods.toml resource.
        if (mod == null || !Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"" + Pattern.quote(mod.value()) + "\"").matcher(modsToml).find()) {
            throw new IllegalStateException(modClass + " is not a mod named in META-INF/mods.toml");
        }
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(new BusGroup());
        type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        // Only these two mod-bus events are posted, once and in this order; Forge posts more
        // during loading.
        RegisterKeyMappingsEvent.getBus(context.getModBusGroup()).post(new RegisterKeyMappingsEvent());
        FMLClientSetupEvent.getBus(context.getModBusGroup()).post(new FMLClientSetupEvent());
        System.out.println("Loaded mod " + mod.value() + " from " + modClass);
        // The Controls screen: each key mapping's translated name and key code
        String lang = resource("assets/" + mod.value() + "/lang/en_us.json");
        for (KeyMapping key : minecraft.keyMappings) {
            Matcher name = Pattern.compile("\"" + Pattern.quote(key.name) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(lang);
            System.out.println("Controls: " + (name.find() ? name.group(1) : key.name) + " = key " + key.key + " (" + key.category.id().getPath() + ")");
        }
        minecraft.player = new LocalPlayer();
    }

    private static String resource(String path) throws IOException {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // One tick: the typed command, then the queued tasks, then a frame
    public static void tick(String line) {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = minecraft.screen;
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        List<AbstractWidget> widgets = screen == null ? new ArrayList<>() : screen.children();
        switch (words[0]) {
            case "key" -> {
                int code = Integer.parseInt(rest);
                minecraft.keyMappings.stream().filter(key -> key.key == code).forEach(KeyMapping::click);
                InputEvent.Key.BUS.post(new InputEvent.Key(code));
            }
            case "click" -> widgets.stream()
                    .filter(widget -> widget instanceof Button && widget.getMessage().getString().contains(rest))
                    .findFirst().ifPresentOrElse(widget -> ((Button) widget).onPress(), () -> System.out.println("No button " + rest));
            case "type" -> {
                String[] field = rest.split(" ", 2);
                widgets.stream()
                        .filter(widget -> widget instanceof EditBox && widget.getMessage().getString().equals(field[0]))
                        .findFirst().ifPresentOrElse(widget -> ((EditBox) widget).setValue(field.length > 1 ? field[1] : ""), () -> System.out.println("No field " + field[0]));
            }
            case "scroll" -> {
                if (screen != null) screen.mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0, Double.parseDouble(rest));
            }
            case "look", "" -> {
            }
            default -> System.out.println("Commands: key CODE, click LABEL, type FIELD TEXT, scroll AMOUNT, look");
        }
        minecraft.runTasks();
        frame(minecraft);
    }

    // Print what the open screen draws, top to bottom, then the local player as the player renderer draws it
    private static void frame(Minecraft minecraft) {
        System.out.println("--- frame ---");
        if (minecraft.screen == null) {
            System.out.println("(no screen open)");
        } else {
            GuiGraphics guiGraphics = new GuiGraphics();
            minecraft.screen.render(guiGraphics, 0, 0, 0);
            Map<Integer, List<GuiGraphics.Text>> rows = new TreeMap<>();
            guiGraphics.drawn.stream().distinct().forEach(text -> rows.computeIfAbsent(text.y(), y -> new ArrayList<>()).add(text));
            rows.forEach((y, row) -> System.out.println(String.format("%4d  ", y) + row.stream()
                    .sorted(Comparator.comparingInt(GuiGraphics.Text::x)).map(GuiGraphics.Text::text).collect(Collectors.joining("  "))));
        }
        AvatarRenderState state = new AvatarRenderState();
        state.id = minecraft.player.getId();
        // Every frame starts from the built-in wide skin, so only a Pre listener can change it;
        // the game fills the state from the player's own skin.
        state.skin = PlayerSkin.insecure(new ClientAsset.ResourceTexture(STEVE, STEVE), null, null, PlayerModelType.WIDE);
        RenderPlayerEvent.Pre.BUS.post(new RenderPlayerEvent.Pre(state));
        ResourceLocation path = state.skin.body().texturePath();
        DynamicTexture texture = minecraft.getTextureManager().getTexture(path);
        String size = path.equals(STEVE) ? "built in" : texture == null ? "missing" : texture.getPixels().getWidth() + "x" + texture.getPixels().getHeight();
        System.out.println("Player drawn with " + path + ", " + state.skin.model() + ", texture " + size);
    }
}
