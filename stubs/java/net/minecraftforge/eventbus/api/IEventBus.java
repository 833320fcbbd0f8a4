// Stand-in for Forge's IEventBus: handlers registered, events posted; not the real interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Host side: hands the event to every handler of its type; returns whether it was cancelled. */
    boolean post(Event event);
}
