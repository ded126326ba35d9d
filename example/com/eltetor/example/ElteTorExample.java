package com.eltetor.example;

import com.eltetor.ElteTor;
import com.eltetor.client.ElteTorClient;
import com.eltetor.compat.jei.ElteTorJeiPlugin;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import mezz.jei.library.StandInJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Starts the mod on the host stand-in (stubs/), doing the host's part and no more: the loader
 * constructs {@link ElteTor} and {@link ElteTorClient} and loads the config, an integrated server
 * starts, a local player joins it, JEI runs {@link ElteTorJeiPlugin}, and server and client tick
 * until a self-test stops one of them, or for five seconds of game time.
 *
 * <p>The self-tests are switched on with {@code -Deltetor.selfTest=true} (server) and
 * {@code -Deltetor.clientSelfTest=true} (client).
 */
public final class ElteTorExample {

    /** Twenty ticks a second. */
    private static final int TICKS = 100;

    /** The running game: the tests share it with this example. */
    public record Game(MinecraftServer server, ServerPlayer player, Minecraft minecraft, StandInJeiRuntime jei) {
    }

    /**
     * The one running game for this JVM; it stays null until the first start().
     */
    private static Game game;

    private ElteTorExample() {
    }

    /** Starts the game once per JVM; later calls return the running one. */
    public static synchronized Game start() {
        // Only the first call builds the game. The method is synchronized so that test classes
        // starting at the same time share one game instead of building two.
        if (game == null) {
            // The mod and its config are loaded before the server starts, so the server and the
            // player are made with the mod already present.
            ModLoader.load(Dist.CLIENT, ElteTor.class, ElteTorClient.class);
            MinecraftServer server = new MinecraftServer();
            server.start();
            ServerPlayer player = new ServerPlayer(server, server.overworld(),
                    new GameProfile(UUID.randomUUID(), "Player"), ClientInformation.createDefault());
            Minecraft minecraft = Minecraft.getInstance();
            // The player joins before JEI starts, because a JEI runtime started with no world has
            // its categories but no recipes.
            minecraft.joinWorld(player);
            game = new Game(server, player, minecraft, StandInJeiRuntime.start(new ElteTorJeiPlugin()));
        }
        return game;
    }

    public static void main(String[] args) {
        Game game = start();
        // Stops after TICKS (100 ticks, five seconds at twenty a second) or as soon as a self-test
        // stops either side.
        for (int tick = 0; tick < TICKS && game.server().isRunning() && game.minecraft().isRunning(); tick++) {
            game.server().tick();
            game.minecraft().tick();
        }
        // Shuts down in the reverse order of start().
        game.jei().stop();
        game.minecraft().leaveWorld();
        game.server().halt(false);
        ElteTor.LOGGER.info("Stopped after {} server ticks.", game.server().getTickCount());
    }
}
