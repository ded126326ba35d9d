// Stand-in for the host (Minecraft 1.21.1): a world: its registries, time, recipes, entities and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;

public abstract class Level {

    public final List<Entity> entities = new ArrayList<>();
    public final RandomSource random = RandomSource.create();
    /** The integrated server, whose registries and recipes both sides read. */
    protected final MinecraftServer server;
    protected long gameTime;

    protected Level(MinecraftServer server) {
        this.server = server;
    }

    public abstract boolean isClientSide();

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    /** The players that hear a sound played here. */
    protected abstract List<? extends Player> players();

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /** Every player here but {@code except} hears the sound. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (Player player : players()) {
            if (player != except) {
                player.soundsHeard.add(sound);
            }
        }
    }
}
