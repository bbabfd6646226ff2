// Stand-in for the game's AvatarRenderState: the entity id and skin a player is drawn with
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.player.PlayerSkin;

public class AvatarRenderState {
    public int id;
    public PlayerSkin skin;
}
