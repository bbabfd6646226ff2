// Stand-in for Forge's BusGroup: one EventBus for each type of event
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

public class BusGroup {
    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> EventBus<T> bus(Class<T> type) {
        return (EventBus<T>) buses.computeIfAbsent(type, t -> new EventBus<>());
    }
}
