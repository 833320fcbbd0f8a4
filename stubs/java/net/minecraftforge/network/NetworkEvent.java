// Stand-in for Forge's NetworkEvent: the context handed to a packet handler; not the real class.
package net.minecraftforge.network;

import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** Host side: where each side's work runs; at once unless the launcher sets its threads. */
    public static Executor clientThread = Runnable::run;
    public static Executor serverThread = Runnable::run;

    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Forge stops looking for other handlers; there are none here. */
        public void setPacketHandled(boolean handled) {
        }

        public void enqueueWork(Runnable work) {
            (direction == NetworkDirection.PLAY_TO_CLIENT ? clientThread : serverThread).execute(work);
        }
    }
}
