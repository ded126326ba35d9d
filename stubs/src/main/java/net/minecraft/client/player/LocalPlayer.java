// Stand-in for the host (Minecraft 1.21.1): the client's player, sharing its integrated server player's inventory and abilities.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {

    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile(), serverPlayer.getInventory(), serverPlayer.getAbilities());
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    /** What the server sends the client each tick: levels and the open menu. */
    public void syncFromServer() {
        experienceLevel = serverPlayer.experienceLevel;
        containerMenu = serverPlayer.containerMenu;
    }
}
