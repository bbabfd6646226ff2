// Stand-in for Forge's RegisterKeyMappingsEvent: register adds a mapping to the game's key mappings
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterKeyMappingsEvent {
    public static EventBus<RegisterKeyMappingsEvent> getBus(BusGroup busGroup) {
        return busGroup.bus(RegisterKeyMappingsEvent.class);
    }

    public void register(KeyMapping key) {
        Minecraft.getInstance().keyMappings.add(key);
    }
}
