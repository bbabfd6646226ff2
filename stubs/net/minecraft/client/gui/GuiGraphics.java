// Stand-in for the game's GuiGraphics: records the text drawn and where
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Text(int x, int y, String text) {
    }

    public final List<Text> drawn = new ArrayList<>();

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawn.add(new Text(x, y, text.getString()));
    }

    /**
     * Keeps x as given; the game centers the text on x.
     */
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawn.add(new Text(x, y, text.getString()));
    }
}
