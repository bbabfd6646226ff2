/*
 * Screen for choosing, downloading, renaming and deleting skin PNGs kept in the game directory's
 * skins folder. It has three modes (list, download, edit) chosen by two flags; each mode switch
 * flips the flags and calls rebuildWidgets, and init then reloads the file list and builds the
 * widgets for the current mode. Applying a skin writes the static fields of SkinChangerForge that
 * its render hook reads. Downloads run on a separate thread and hand the list reload back to the
 * client thread through minecraft.execute.
 */
package com.dalsaro.gui;

import com.dalsaro.SkinChangerForge;
import com.dalsaro.util.SkinLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SkinSelectorScreen extends Screen {

    /**
     * Bare file names, not paths, in the order listFiles returns them; the list is rebuilt from
     * disk on each init and after file changes.
     */
    private final List<String> skinFiles = new ArrayList<>();
    /**
     * Index into skinFiles, or -1 for none; each use checks it against the current size because a
     * reload can shrink the list.
     */
    private int selectedIndex = -1;
    /**
     * Index of the first visible row; scrolling moves it by rows, not by pages.
     */
    private int scrollOffset = 0;
    private static final int ITEMS_PER_PAGE = 8;

    private EditBox urlField;
    private EditBox nameField;

    /**
     * The toggle methods clear the other mode flag, so at most one mode flag is true after a
     * toggle.
     */
    private boolean showingDownloadUI = false;
    private boolean downloadAsSlim = false;
    private String downloadStatus = "";

    private boolean showingEditUI = false;
    private EditBox editNameField;
    /**
     * Set from a name-based guess when edit mode opens, then changed only by the model button.
     */
    private boolean editAsSlim = false;

    public SkinSelectorScreen() {
        super(Component.literal("Skin Changer"));
    }

    /**
     * Returns with an empty list while minecraft is still null, before the screen has been set up.
     */
    private void loadSkinFiles() {
        skinFiles.clear();
        if (minecraft == null) return;

        File skinsFolder = new File(minecraft.gameDirectory, "skins");
        if (!skinsFolder.exists()) {
            skinsFolder.mkdirs();
        }

        if (skinsFolder.exists() && skinsFolder.isDirectory()) {
            // The filter ignores case, so "Hero.PNG" is listed; listFiles can return null on an
            // I/O error, which the next check covers.
            File[] files = skinsFolder.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
            if (files != null) {
                for (File file : files) {
                    skinFiles.add(file.getName());
                }
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        // Reloading on every init makes files added, renamed or deleted show up after any rebuild.
        loadSkinFiles();

        int centerX = this.width / 2;

        if (showingDownloadUI) {
            initDownloadUI(centerX);
        } else if (showingEditUI) {
            initEditUI(centerX);
        } else {
            initNormalMode(centerX);
        }
    }

    private void initNormalMode(int centerX) {
        int startY = 60;

        // The row count is min(8, size - offset); for example, with 10 files and offset 3 it shows
        // 7 rows holding indices 3 to 9.
        for (int i = 0; i < Math.min(ITEMS_PER_PAGE, skinFiles.size() - scrollOffset); i++) {
            final int skinIndex = i + scrollOffset;
            String skinName = skinFiles.get(skinIndex);

            // The active check mark takes precedence over the selection arrow.
            boolean isActive = skinName.equals(SkinChangerForge.currentSkinName);
            // Names longer than 35 characters are cut to 32 characters plus "...", so no label
            // exceeds 35 characters.
            String displayName = skinName.length() > 35 ? skinName.substring(0, 32) + "..." : skinName;
            String prefix = isActive ? "✔ " : (skinIndex == selectedIndex ? "→ " : "");

            this.addRenderableWidget(
                    Button.builder(
                                    Component.literal(prefix + displayName),
                                    btn -> {
                                        // Rebuilding after a selection redraws the arrow prefix
                                        // and adds the Edit button.
                                        selectedIndex = skinIndex;
                                        this.rebuildWidgets();
                                    }
                            )
                            .pos(centerX - 150, startY + i * 25)
                            .size(300, 20)
                            .build()
            );
        }

        // The scroll buttons always sit below the eighth row slot (y = 60 + 8*25 + 5 = 265),
        // however many rows are shown.
        if (scrollOffset > 0) {
            this.addRenderableWidget(
                    Button.builder(Component.literal("▲ Scroll Up"), btn -> {
                                scrollOffset = Math.max(0, scrollOffset - 1);
                                this.rebuildWidgets();
                            })
                            .pos(centerX - 150, startY + ITEMS_PER_PAGE * 25 + 5)
                            .size(145, 20)
                            .build()
            );
        }

        // Shown only while rows remain below the page; with 10 files and offset 2, 2 + 8 is not
        // less than 10, so the button is hidden.
        if (scrollOffset + ITEMS_PER_PAGE < skinFiles.size()) {
            this.addRenderableWidget(
                    Button.builder(Component.literal("▼ Scroll Down"), btn -> {
                                // Clamping to size - 8 keeps the last page full.
                                scrollOffset = Math.min(skinFiles.size() - ITEMS_PER_PAGE, scrollOffset + 1);
                                this.rebuildWidgets();
                            })
                            .pos(centerX + 5, startY + ITEMS_PER_PAGE * 25 + 5)
                            .size(145, 20)
                            .build()
            );
        }

        this.addRenderableWidget(
                Button.builder(Component.literal("+ Download Skin"), btn -> toggleDownloadUI())
                        .pos(centerX - 205, this.height - 55)
                        .size(100, 20)
                        .build()
        );

        // The Edit button appears only for a valid selection.
        if (selectedIndex >= 0 && selectedIndex < skinFiles.size()) {
            this.addRenderableWidget(
                    Button.builder(Component.literal("✏ Edit"), btn -> toggleEditUI())
                            .pos(centerX - 205, this.height - 30)
                            .size(100, 20)
                            .build()
            );
        }

        this.addRenderableWidget(
                Button.builder(Component.literal("Apply Skin"), btn -> applySkin())
                        .pos(centerX - 102, this.height - 55)
                        .size(100, 20)
                        .build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Reset to Default"), btn -> resetSkin())
                        .pos(centerX + 2, this.height - 55)
                        .size(100, 20)
                        .build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Close"), btn -> onClose())
                        .pos(centerX - 50, this.height - 30)
                        .size(100, 20)
                        .build()
        );
    }

    private void initDownloadUI(int centerX) {
        this.addRenderableWidget(
                Button.builder(Component.literal("← Back"), btn -> toggleDownloadUI())
                        .pos(centerX - 150, 50)
                        .size(60, 20)
                        .build()
        );

        // Both fields are recreated with their initial text on every init in download mode.
        urlField = new EditBox(font, centerX - 150, 90, 300, 20, Component.literal("URL"));
        urlField.setMaxLength(500);
        urlField.setValue("https://...");
        this.addRenderableWidget(urlField);
        this.setInitialFocus(urlField);

        nameField = new EditBox(font, centerX - 150, 130, 300, 20, Component.literal("Name"));
        nameField.setMaxLength(100);
        nameField.setValue("my_skin.png");
        this.addRenderableWidget(nameField);

        this.addRenderableWidget(
                Button.builder(Component.literal(downloadAsSlim ? "Model: Slim ✔" : "Model: Wide"), btn -> {
                            // Only the label changes and the widgets are not rebuilt, so text
                            // typed in the fields survives the toggle.
                            downloadAsSlim = !downloadAsSlim;
                            btn.setMessage(Component.literal(downloadAsSlim ? "Model: Slim ✔" : "Model: Wide"));
                        })
                        .pos(centerX - 150, 170)
                        .size(140, 20)
                        .build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Download"), btn -> downloadSkin())
                        .pos(centerX + 10, 170)
                        .size(140, 20)
                        .build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Close"), btn -> onClose())
                        .pos(centerX - 50, this.height - 30)
                        .size(100, 20)
                        .build()
        );
    }

    private void initEditUI(int centerX) {
        // If the selection is no longer valid, the screen drops back to list mode; the rebuild
        // reruns init with the edit flag cleared.
        if (selectedIndex < 0 || selectedIndex >= skinFiles.size()) {
            showingEditUI = false;
            this.rebuildWidgets();
            return;
        }

        this.addRenderableWidget(
                Button.builder(Component.literal("← Back"), btn -> toggleEditUI())
                        .pos(centerX - 150, 50)
                        .size(60, 20)
                        .build()
        );

        String currentName = skinFiles.get(selectedIndex);
        // toggleEditUI nulls editNameField, so this name guess runs once per entry into edit mode
        // and later rebuilds keep the user's choice; for example, "Alex_Skin.png" starts as slim.
        if (editNameField == null) {
            editAsSlim = currentName.toLowerCase().contains("slim") || currentName.toLowerCase().contains("alex");
        }

        editNameField = new EditBox(font, centerX - 150, 90, 300, 20, Component.literal("Name"));
        editNameField.setMaxLength(100);
        // replace removes every ".png" in the name, so "hero.png" shows as "hero".
        editNameField.setValue(currentName.replace(".png", ""));
        this.addRenderableWidget(editNameField);
        this.setInitialFocus(editNameField);

        this.addRenderableWidget(
                Button.builder(Component.literal(editAsSlim ? "Model: Slim ✔" : "Model: Wide"), btn -> {
                            editAsSlim = !editAsSlim;
                            btn.setMessage(Component.literal(editAsSlim ? "Model: Slim ✔" : "Model: Wide"));
                        })
                        .pos(centerX - 150, 130)
                        .size(140, 20)
                        .build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Save Changes"), btn -> saveEdit())
                        .pos(centerX + 10, 130)
                        .size(140, 20)
                        .build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Delete Skin"), btn -> deleteSkin())
                        .pos(centerX - 50, 170)
                        .size(100, 20)
                        .build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Close"), btn -> onClose())
                        .pos(centerX - 50, this.height - 30)
                        .size(100, 20)
                        .build()
        );
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // The text below is drawn after super.render, so it appears over the background and
        // widgets.
        super.render(guiGraphics, mouseX, mouseY, delta);
        int centerX = this.width / 2;

        guiGraphics.drawCenteredString(font, this.title, centerX, 15, 0xFFFFFF);

        if (showingDownloadUI) {
            guiGraphics.drawCenteredString(font, Component.literal("Download Skin from URL"), centerX, 35, 0xFFFFFF);
            guiGraphics.drawString(font, Component.literal("URL:"), centerX - 150, 78, 0xFFFFFF);
            if (urlField != null) urlField.render(guiGraphics, mouseX, mouseY, delta);
            guiGraphics.drawString(font, Component.literal("Filename:"), centerX - 150, 118, 0xFFFFFF);
            if (nameField != null) nameField.render(guiGraphics, mouseX, mouseY, delta);
            if (!downloadStatus.isEmpty()) {
                guiGraphics.drawCenteredString(font, Component.literal(downloadStatus), centerX, 210, 0xFFFFFF);
            }
        } else if (showingEditUI) {
            if (selectedIndex >= 0 && selectedIndex < skinFiles.size()) {
                guiGraphics.drawCenteredString(font, Component.literal("Edit: " + skinFiles.get(selectedIndex)), centerX, 35, 0xFFFFFF);
                guiGraphics.drawString(font, Component.literal("New name:"), centerX - 150, 78, 0xFFFFFF);
                if (editNameField != null) editNameField.render(guiGraphics, mouseX, mouseY, delta);
            }
        } else {
            if (skinFiles.isEmpty()) {
                guiGraphics.drawCenteredString(font, Component.literal("No skins found!"), centerX, 35, 0xFF5555);
                guiGraphics.drawCenteredString(font, Component.literal("Click 'Download Skin' to add skins"), centerX, 47, 0xAAAAAA);
            } else {
                // The current page is offset/8 + 1 and the total is (size-1)/8 + 1; for example,
                // 17 files at offset 9 shows "Page 2/3".
                guiGraphics.drawCenteredString(font, Component.literal("Available Skins (" + skinFiles.size() + " total) - Page " + (scrollOffset / ITEMS_PER_PAGE + 1) + "/" + ((skinFiles.size() - 1) / ITEMS_PER_PAGE + 1)), centerX, 40, 0xAAAAAA);
            }
            if (SkinChangerForge.currentSkinName != null) {
                guiGraphics.drawCenteredString(font, Component.literal("Active: " + SkinChangerForge.currentSkinName), centerX, this.height - 70, 0x55FF55);
            }
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // In the download and edit modes the wheel gets the default handling.
        if (showingDownloadUI || showingEditUI) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // The list scrolls only when it holds more than one page.
        if (skinFiles.size() > ITEMS_PER_PAGE) {
            // The offset moves against scrollY and is clamped to [0, size-8]; for example, with 12
            // files, offset 3 and scrollY -2: 3 - (-2) = 5, min(4, 5) = 4, max(0, 4) = 4.
            scrollOffset = (int) Math.max(0, Math.min(skinFiles.size() - ITEMS_PER_PAGE, scrollOffset - scrollY));
            this.rebuildWidgets();
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Entering or leaving download mode also clears the status text and the slim choice.
     */
    private void toggleDownloadUI() {
        showingDownloadUI = !showingDownloadUI;
        showingEditUI = false;
        downloadStatus = "";
        downloadAsSlim = false;
        this.rebuildWidgets();
    }

    private void toggleEditUI() {
        showingEditUI = !showingEditUI;
        showingDownloadUI = false;
        // Clearing the field makes initEditUI redo its model guess on the next build.
        editNameField = null;
        this.rebuildWidgets();
    }

    private void downloadSkin() {
        if (urlField == null || nameField == null) return;

        String url = urlField.getValue().trim();
        String filename = nameField.getValue().trim();

        // An empty URL or the field's unchanged initial text is rejected, and the message shows in
        // the download status line.
        if (url.isEmpty() || url.equals("https://...")) {
            downloadStatus = "Please enter a URL";
            return;
        }

        // An empty filename or the unchanged initial one becomes "downloaded_skin".
        if (filename.isEmpty() || filename.equals("my_skin.png")) {
            filename = "downloaded_skin";
        }

        // The suffix check is case-sensitive, so "x.PNG" becomes "x.PNG.png".
        if (!filename.endsWith(".png")) {
            filename += ".png";
        }

        // A slim download gets the "_slim" marker that the edit screen's guess looks for; for
        // example, "hero.png" becomes "hero_slim.png".
        if (downloadAsSlim && !filename.toLowerCase().contains("slim")) {
            filename = filename.replace(".png", "_slim.png");
        }

        downloadStatus = "Downloading...";
        final String finalFilename = filename;

        // The connection and the file write run off the client thread with 10-second connect and
        // read timeouts; any exception's message goes into downloadStatus.
        new Thread(() -> {
            try {
                URL skinUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) skinUrl.openConnection();
                connection.setRequestProperty("User-Agent", "MinecraftSkinChanger");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);

                InputStream in = connection.getInputStream();
                File skinsFolder = new File(minecraft.gameDirectory, "skins");
                File outputFile = new File(skinsFolder, finalFilename);

                // FileOutputStream overwrites a file that already has this name.
                FileOutputStream out = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                int bytesRead;

                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }

                out.close();
                in.close();

                downloadStatus = "Downloaded: " + finalFilename;

                // The list reload runs on the client thread through execute; the widgets are not
                // rebuilt here, so the list buttons pick up the new file at the next init.
                minecraft.execute(() -> {
                    loadSkinFiles();
                    if (minecraft.player != null) {
                        minecraft.player.displayClientMessage(Component.literal("Downloaded: " + finalFilename), false);
                    }
                });

            } catch (Exception e) {
                downloadStatus = "Error: " + e.getMessage();
                e.printStackTrace();
            }
        }).start();
    }

    private void saveEdit() {
        if (selectedIndex < 0 || selectedIndex >= skinFiles.size() || editNameField == null) return;

        String oldName = skinFiles.get(selectedIndex);
        String newName = editNameField.getValue().trim();

        // A blank name returns without any message or file change.
        if (newName.isEmpty()) return;

        if (!newName.endsWith(".png")) {
            newName += ".png";
        }

        // Strips ".png" and every "_slim" or "_wide", then appends the chosen model marker; for
        // example, "hero_slim" with editAsSlim false becomes "hero_wide.png".
        String baseName = newName.replace(".png", "").replaceAll("_(slim|wide)", "");
        newName = editAsSlim ? baseName + "_slim.png" : baseName + "_wide.png";

        try {
            File skinsFolder = new File(minecraft.gameDirectory, "skins");
            File oldFile = new File(skinsFolder, oldName);
            File newFile = new File(skinsFolder, newName);

            // Without a replace option, Files.move throws if the target already exists; the catch
            // below reports the error in chat.
            Files.move(oldFile.toPath(), newFile.toPath());

            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.literal("Renamed to: " + newName), false);
            }

            loadSkinFiles();
            // Reselects the renamed file, giving -1 if it is not found in the reloaded list.
            selectedIndex = skinFiles.indexOf(newName);
            showingEditUI = false;
            this.rebuildWidgets();

        } catch (Exception e) {
            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.literal("Error: " + e.getMessage()), false);
            }
        }
    }

    private void deleteSkin() {
        if (selectedIndex < 0 || selectedIndex >= skinFiles.size()) return;

        String skinName = skinFiles.get(selectedIndex);

        try {
            File skinsFolder = new File(minecraft.gameDirectory, "skins");
            File skinFile = new File(skinsFolder, skinName);
            skinFile.delete();

            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.literal("Deleted: " + skinName), false);
            }

            // The list is reloaded from disk afterward, so it shows whatever files remain.
            loadSkinFiles();
            selectedIndex = -1;
            showingEditUI = false;
            this.rebuildWidgets();

        } catch (Exception e) {
            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.literal("Error: " + e.getMessage()), false);
            }
        }
    }

    private void applySkin() {
        if (selectedIndex >= 0 && selectedIndex < skinFiles.size()) {
            String selectedSkin = skinFiles.get(selectedIndex);
            // A null result leaves the current skin and the shared fields unchanged.
            ResourceLocation skinId = SkinLoader.loadSkinTexture(selectedSkin, "active");

            if (skinId != null) {
                // These three fields are what SkinChangerForge's render hook reads on each player
                // render.
                SkinChangerForge.customSkinIdentifier = skinId;
                SkinChangerForge.currentSkinName = selectedSkin;
                SkinChangerForge.customSkinModel = SkinLoader.getSkinModel(selectedSkin);

                if (minecraft.player != null) {
                    String modelType = SkinChangerForge.customSkinModel.equals("slim") ? "Slim" : "Wide";
                    minecraft.player.displayClientMessage(Component.literal("Applied: " + selectedSkin + " (" + modelType + ")"), false);
                }
            }
        }
    }

    private void resetSkin() {
        // Clears the shared skin state, and the selection is cleared too.
        SkinChangerForge.resetSkin();
        selectedIndex = -1;
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(Component.literal("Reset to default skin"), false);
        }
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
