// Stand-in for the game's Font: the stand-in draws text as text, so it holds nothing
package net.minecraft.client.gui;

public class Font {
}
