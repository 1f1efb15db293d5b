// Stand-in for Minecraft/Forge's net.minecraftforge.eventbus.api.IEventBus: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // A Class: its static @SubscribeEvent methods; any other object: its instance @SubscribeEvent methods.
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    // Delivers to every listener whose event type accepts the event, by priority; true if it ended canceled.
    boolean post(Event event);
}
