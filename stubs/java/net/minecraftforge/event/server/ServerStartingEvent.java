// Stand-in for Forge's ServerStartingEvent: posted as the server starts; not the real class.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartingEvent extends Event {
}
