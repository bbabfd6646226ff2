// Stand-in for the game's EditBox: a value within its max length, drawn as {value}, with _ while focused
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    /**
     * Unlike the game's, there is no filter check and no responder call.
     */
    public void setValue(String value) {
        this.value = value.substring(0, Math.min(value.length(), maxLength));
    }

    public String getValue() {
        return value;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        guiGraphics.drawn.add(new GuiGraphics.Text(x, y, "{" + value + (isFocused() ? "_" : "") + "}"));
    }
}
