package com.dalsaro;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsaro.util.SkinLoader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The mod as the stand-in game loads it and a person drives it: typed commands, one a tick
class SkinChangerTest {

    /**
     * JUnit gives each test its own empty folder, used here as the game directory, so skins never
     * carry over between tests.
     */
    @TempDir
    File gameDir;

    /**
     * Collects everything printed; only run clears it, so until the first run it holds the load
     * output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real standard output, kept so stopGame can put it back.
     */
    private final PrintStream console = System.out;

    @BeforeEach
    void startGame() throws Exception {
        // A fresh game: the mod's static state as at launch
        SkinLoader.clearCache();
        // Static fields outlive a test in the same JVM, so without these calls a skin applied in
        // one test would still be drawn in the next.
        SkinChangerForge.resetSkin();
        // Swapped in before Main.start so the load lines land in out; autoflush sends each println
        // to the buffer at once.
        System.setOut(new PrintStream(out, true, UTF_8));
        Main.start(gameDir, "com.dalsaro.SkinChangerForge");
    }

    @AfterEach
    void stopGame() {
        // Restored after each test, or later output would still go into this test's buffer.
        System.setOut(console);
    }

    // What the commands printed, chat and frames
    private String run(String... commands) {
        // Each batch starts empty, so the result holds only these commands' chat lines and one
        // frame per command.
        out.reset();
        for (String command : commands) Main.tick(command);
        return out.toString(UTF_8);
    }

    private static String lastFrame(String printed) {
        // Takes the text from the last frame marker on, which is the screen after the final
        // command; if no frame was printed, lastIndexOf gives -1 and substring throws.
        return printed.substring(printed.lastIndexOf("--- frame ---"));
    }

    // Tick until the game prints the text, as a person waits for a download
    private String waitFor(String text) throws InterruptedException {
        String printed = "";
        // Polls up to 500 times, 20 ms apart, about 10 seconds in all. Each look tick runs the
        // game's queued tasks, which is how work handed back from another thread gets done. If the
        // text never appears the loop simply stops, leaving the caller's assertion to fail.
        for (int i = 0; i < 500 && !printed.contains(text); i++) {
            Thread.sleep(20);
            printed += run("look");
        }
        return printed;
    }

    private File skin(String name) throws IOException {
        File file = new File(gameDir, "skins/" + name);
        // Writes a blank 64x64 ARGB image; ImageIO can only write it if the skins folder already
        // exists, and the mod creates that folder at load.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file;
    }

    @Test
    void loadRegistersTheKeyAndCreatesTheSkinsFolder() {
        // Read straight from out: no run has reset it yet, so it still holds what Main.start
        // printed.
        assertTrue(out.toString(UTF_8).contains("Controls: Open Skin Changer = key 345 (misc)"));
        assertTrue(new File(gameDir, "skins").isDirectory());
    }

    @Test
    void rightCtrlOpensTheScreenAndCloseClosesIt() {
        // Each frame row is the y in four columns, two spaces, then the texts, so a title drawn at
        // y 15 reads "  15  Skin Changer".
        assertTrue(lastFrame(run("key 345")).contains("15  Skin Changer"));
        assertTrue(lastFrame(run("click Close")).contains("(no screen open)"));
    }

    @Test
    void browseListsThePngsEightAPage() throws IOException {
        assertTrue(run("key 345").contains("No skins found!"));
        // Sixteen images, skin10.png to skin25.png, plus a text file that must not be listed.
        for (int i = 10; i < 26; i++) skin("skin" + i + ".png");
        new File(gameDir, "skins/notes.txt").createNewFile();
        // Closed and reopened so the screen lists the folder again.
        String page = lastFrame(run("click Close", "key 345"));
        assertTrue(page.contains("Available Skins (16 total) - Page 1/2"));
        // Splitting on ".png]" gives one piece per listed entry plus the tail, so nine pieces
        // means eight entries on the page.
        assertTrue(page.split("\\.png]").length == 9 && !page.contains("notes.txt"));
        assertTrue(page.contains("[▼ Scroll Down]") && !page.contains("▲"));
        // The scroll is sent at the screen's middle, and the test expects a scroll of -8 to reach
        // the second and last page.
        page = lastFrame(run("scroll -8"));
        assertTrue(page.contains("Page 2/2") && page.contains("[▲ Scroll Up]") && !page.contains("▼"));
        // "click .png" presses the first button, in widget order, whose label contains .png, i.e.
        // the first listed skin, which should then show as selected with an arrow.
        page = lastFrame(run("click Scroll Up", "click .png"));
        assertTrue(page.contains("Page 1/2") && page.contains("[▼ Scroll Down]") && page.contains("[→ skin"));
    }

    @Test
    void applyLoadsTheSelectedSkinWhenItIsAnImage() throws IOException {
        skin("alex_slim.png");
        // Text in a .png file makes NativeImage.read throw, so applying it must not report
        // success, and the active skin must stay.
        Files.writeString(new File(gameDir, "skins/broken.png").toPath(), "not an image");
        String printed = run("key 345", "click alex_slim", "click Apply Skin", "click alex_slim");
        assertTrue(printed.contains("[Chat] Applied: alex_slim.png (Slim)"));
        assertTrue(lastFrame(printed).contains("[✔ alex_slim.png]") && printed.contains("Active: alex_slim.png"));
        printed = run("click broken", "click Apply Skin");
        assertFalse(printed.contains("Applied:"));
        assertTrue(lastFrame(printed).contains("Active: alex_slim.png"));
        // This name has a space and capitals, which ResourceLocation refuses, yet applying it must
        // succeed; it is Wide because the name has no _slim.
        skin("My Skin.png");
        assertTrue(run("click Close", "key 345", "click My Skin", "click Apply Skin").contains("[Chat] Applied: My Skin.png (Wide)"));
    }

    @Test
    void theAppliedSkinDrawsThePlayerUntilReset() throws IOException {
        skin("alex_slim.png");
        skin("steve.png");
        String printed = run("key 345", "click alex_slim", "click Apply Skin");
        // A size rather than "missing" means the mod registered a texture under the path it set,
        // not just named it.
        assertTrue(lastFrame(printed).contains("Player drawn with skinchanger:alex_slim_active, SLIM, texture 64x64"));
        printed = run("click steve", "click Apply Skin");
        assertTrue(printed.contains("[Chat] Applied: steve.png (Wide)"));
        assertTrue(lastFrame(printed).contains("Player drawn with skinchanger:steve_active, WIDE, texture 64x64"));
        printed = run("click Reset to Default");
        assertTrue(printed.contains("[Chat] Reset to default skin") && !lastFrame(printed).contains("Active:"));
        // After a reset the frame falls back to the built-in wide skin the launcher starts each
        // frame with.
        assertTrue(lastFrame(printed).contains("Player drawn with minecraft:textures/entity/player/wide/steve.png, WIDE"));
    }

    @Test
    void downloadSavesTheUrlsBodyIntoSkins() throws Exception {
        byte[] png = Files.readAllBytes(skin("source.png").toPath());
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/skin.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/skin.png";
            // The model button's label names the current model, and pressing it is expected to
            // switch to Slim, hence the _slim file checked below.
            run("key 345", "click Download Skin", "type URL " + url, "type Name mine", "click Model: Wide", "click Download");
            // The download finishes over later ticks, so the test polls until its chat line
            // appears.
            String printed = waitFor("[Chat] Downloaded: mine_slim.png");
            assertTrue(lastFrame(printed).contains("Downloaded: mine_slim.png"));
            assertArrayEquals(png, Files.readAllBytes(new File(gameDir, "skins/mine_slim.png").toPath()));
            assertTrue(lastFrame(run("click Back")).contains("[mine_slim.png]"));
        } finally {
            // Stopped in finally so a failed assertion still frees the port.
            server.stop(0);
        }
    }

    @Test
    void downloadNeedsAUrlAndReportsAFailure() throws Exception {
        assertTrue(lastFrame(run("key 345", "click Download Skin", "click Download")).contains("Please enter a URL"));
        run("type URL not a url", "click Download");
        // "no protocol: not a url" is the message java.net.URL gives for text with no scheme; it
        // shows up once the failure is reported back on a later tick.
        assertTrue(lastFrame(waitFor("Error: ")).contains("Error: no protocol: not a url"));
    }

    @Test
    void editRenamesTheSkinWithItsModel() throws IOException {
        skin("steve.png");
        // steve.png has no _slim, so the new name gets _wide.
        String printed = run("key 345", "click steve", "click Edit", "type Name hero", "click Save Changes");
        assertTrue(printed.contains("[Chat] Renamed to: hero_wide.png"));
        assertTrue(new File(gameDir, "skins/hero_wide.png").exists() && !new File(gameDir, "skins/steve.png").exists());
    }

    @Test
    void editStartsFromTheSkinsModel() throws IOException {
        skin("alex_slim.png");
        // "click alex" matches the alex_slim.png entry; the edit screen is expected to start on
        // Slim for it.
        assertTrue(lastFrame(run("key 345", "click alex", "click Edit")).contains("[Model: Slim ✔]"));
        run("click Save Changes");
        assertTrue(new File(gameDir, "skins/alex_slim.png").exists());
    }

    @Test
    void editKeepsTheSkinOnAnEmptyOrTakenName() throws IOException {
        skin("steve.png");
        skin("hero_wide.png");
        // "type Name" with no text empties the field; saving must then do nothing, not even print
        // to chat.
        String printed = run("key 345", "click steve", "click Edit", "type Name", "click Save Changes");
        assertTrue(lastFrame(printed).contains("Edit: steve.png") && !printed.contains("[Chat]"));
        // hero would become hero_wide.png, which already exists.
        assertTrue(run("type Name hero", "click Save Changes").contains("[Chat] Error: "));
        assertTrue(new File(gameDir, "skins/steve.png").exists());
    }

    @Test
    void deleteRemovesTheSkin() throws IOException {
        File file = skin("steve.png");
        String printed = run("key 345", "click steve", "click Edit", "click Delete Skin");
        assertTrue(printed.contains("[Chat] Deleted: steve.png") && lastFrame(printed).contains("No skins found!"));
        assertFalse(file.exists());
    }
}
