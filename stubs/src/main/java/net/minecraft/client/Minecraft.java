// Stand-in for the host (Minecraft 1.21.1): the client: the local player in the integrated game, the screen, the client tick.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {

    /** The GUI-scaled window. */
    public static final int WINDOW_WIDTH = 427;
    /**
     * The GUI-scaled size is fixed here; in the game it follows the window size and the GUI scale.
     */
    public static final int WINDOW_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public MultiPlayerGameMode gameMode;
    private ClientPacketListener connection;
    private final EntityModelSet entityModels = new EntityModelSet();
    private boolean running = true;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    /** Joins the integrated server as its player: the local player shares that player's inventory, abilities and menu. */
    public void joinWorld(ServerPlayer serverPlayer) {
        serverPlayer.server.getPlayerList().placeNewPlayer(serverPlayer);
        connection = new ClientPacketListener(serverPlayer);
        level = new ClientLevel(serverPlayer.server);
        player = new LocalPlayer(level, serverPlayer);
        gameMode = new MultiPlayerGameMode(serverPlayer);
    }

    public void leaveWorld() {
        setScreen(null);
        connection.disconnect();
        connection = null;
        player = null;
        level = null;
        gameMode = null;
    }

    /** Posts ScreenEvent.Opening, then opens whatever screen the listeners left; a container screen's menu becomes the open menu. */
    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        if (screen != null) {
            // The game stops here when a listener cancels ScreenEvent.Opening; this stub ignores
            // cancellation and opens whatever getNewScreen returns.
            screen = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(this.screen, screen)).getNewScreen();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, WINDOW_WIDTH, WINDOW_HEIGHT);
            if (screen instanceof AbstractContainerScreen<?> containerScreen && player != null) {
                player.containerMenu = containerScreen.getMenu();
                player.serverPlayer.containerMenu = containerScreen.getMenu();
            }
        }
    }

    public void tick() {
        if (player != null) {
            player.syncFromServer();
        }
        if (screen != null) {
            screen.tick();
        }
        // Only the Post event is posted; the game also posts ClientTickEvent.Pre before ticking.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
