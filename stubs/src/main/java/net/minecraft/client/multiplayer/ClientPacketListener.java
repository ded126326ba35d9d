// Stand-in for the host (Minecraft 1.21.1): the client's connection to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {

    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public RegistryAccess registryAccess() {
        return serverPlayer.server.registryAccess();
    }

    public void send(CustomPacketPayload payload) {
        // The game's listener sends the payload over its network connection; this stub hands it to
        // PayloadRegistrar.deliverToServer.
        PayloadRegistrar.deliverToServer(payload, registryAccess(), serverPlayer);
    }

    public void disconnect() {
        serverPlayer.server.getPlayerList().remove(serverPlayer);
    }
}
