// Stand-in for the game's LocalPlayer: an entity id, and chat printed as [Chat] text
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    private static int lastId = 0;
    private final int id = ++lastId;

    public int getId() {
        return id;
    }

    /**
     * overlay is ignored here; the game shows such text above the hotbar.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        System.out.println("[Chat] " + message.getString());
    }
}
