// Stand-in for Forge's InputEvent: Key is posted on its static BUS for each key pressed
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public final class InputEvent {
    public record Key(int key) {
        public static final EventBus<Key> BUS = new EventBus<>();
    }
}
