// Stand-in for the host (NeoForge 21.1): records payload routes, and carries a payload along its route.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {

    private static final Map<ResourceLocation, Route<?>> TO_SERVER = new ConcurrentHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The version is stored but never compared here, whereas NeoForge compares payload
        // versions with the other side when they connect.
        if (TO_SERVER.putIfAbsent(type.id(), new Route<>(version, codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        return this;
    }

    /** Encodes the payload, decodes it again and runs its handler for the sending player. */
    @SuppressWarnings("unchecked")
    public static void deliverToServer(CustomPacketPayload payload, RegistryAccess registries, Player sender) {
        var route = (Route<CustomPacketPayload>) TO_SERVER.get(payload.type().id());
        if (route == null) {
            throw new IllegalStateException("No route to the server for payload " + payload.type().id());
        }
        var buffer = new RegistryFriendlyByteBuf(registries);
        route.codec().encode(buffer, payload);
        var received = route.codec().decode(buffer);
        route.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, Runnable::run);
            }
        });
    }

    private record Route<T extends CustomPacketPayload>(String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }
}
