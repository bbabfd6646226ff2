// Stand-in for Forge's RenderPlayerEvent: Pre is posted on its static BUS before a player is drawn
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class RenderPlayerEvent {
    public record Pre(AvatarRenderState state) {
        public static final EventBus<Pre> BUS = new EventBus<>();
    }
}
