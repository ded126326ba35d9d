// Stand-in for the host (Minecraft 1.21.1): passes the client's menu clicks to the server's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {

    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void handleInventoryMouseClick(int containerId, int slotIndex, int button, Player player) {
        if (serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId) {
            // This stub clicks the server's menu directly; the game clicks the client menu and
            // sends a packet.
            serverPlayer.containerMenu.clicked(slotIndex, button, serverPlayer);
        }
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        if (serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.containerMenu.clickMenuButton(serverPlayer, buttonId);
        }
    }
}
