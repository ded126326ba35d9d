// Stand-in for the host (Minecraft 1.21.1): an in-process server: loads the data, makes the overworld, ticks and halts.
package net.minecraft.server;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {

    /**
     * Holds just the item and enchantment registries, unlike a host server's registry access.
     */
    private final RegistryAccess registryAccess = RegistryAccess.of(BuiltInRegistries.ITEM, Enchantments.registry());
    private final PlayerList playerList = new PlayerList();
    private RecipeManager recipeManager;
    private ServerLevel overworld;
    private int tickCount;
    private boolean running;

    /** Loads the recipes of vanilla and every loaded mod, makes the overworld, and posts ServerStartedEvent. */
    public void start() {
        Set<String> namespaces = new LinkedHashSet<>(Set.of("minecraft"));
        namespaces.addAll(ModList.get().ids());
        recipeManager = new RecipeManager(registryAccess, namespaces);
        overworld = new ServerLevel(this);
        running = true;
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /**
     * Only the Post tick event is posted here, while the host also posts ServerTickEvent.Pre
     * before ticking.
     */
    public void tick() {
        tickCount++;
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /**
     * The argument is ignored and nothing shuts down beyond clearing the running flag.
     */
    public void halt(boolean waitForShutdown) {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public int getTickCount() {
        return tickCount;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
