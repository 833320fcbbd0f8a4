// Stand-in for Forge's SimpleChannel: a loopback between the one client and the server, through encode and decode; not the real class.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Set<Integer> indexes = new HashSet<>();
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (!indexes.add(index) || messages.containsKey(type)) {
            throw new IllegalArgumentException(name + ": index " + index + " or " + type.getName() + " registered twice");
        }
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        // The target is ignored: unlike Forge, which sends over the network to the chosen players,
        // this hands the message straight to the one client, encoded and decoded at once on the
        // calling thread.
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
    }

    public void sendToServer(Object message) {
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().player));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException(name + ": " + message.getClass().getName() + " is not registered");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registered.encoder().accept(message, buf);
        registered.handler().accept(registered.decoder().apply(buf), () -> context);
    }
}
