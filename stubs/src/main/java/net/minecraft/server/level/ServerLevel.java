// Stand-in for the host (Minecraft 1.21.1): a level on the server.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel(MinecraftServer server) {
        super(server);
    }

    /** Called by the server each tick. */
    public void tick() {
        gameTime++;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    protected List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers();
    }
}
