// Stand-in for the host (Minecraft 1.21.1): the client's copy of the level, with the integrated server's registries.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    public ClientLevel(MinecraftServer server) {
        super(server);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    protected List<LocalPlayer> players() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? List.of() : List.of(player);
    }
}
