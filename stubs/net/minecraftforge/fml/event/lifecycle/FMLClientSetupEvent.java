// Stand-in for Forge's FMLClientSetupEvent: posted on the mod's BusGroup once the client is set up
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class FMLClientSetupEvent {
    public static EventBus<FMLClientSetupEvent> getBus(BusGroup busGroup) {
        return busGroup.bus(FMLClientSetupEvent.class);
    }
}
