// Stand-in for the host (Minecraft 1.21.1): a world: its registries, time, recipes, entities and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;

public abstract class Level {

    public final List<Entity> entities = new ArrayList<>();
    public final RandomSource random = RandomSource.create();
    protected long gameTime;

    public abstract boolean isClientSide();

    public abstract RegistryAccess registryAccess();

    public abstract RecipeManager getRecipeManager();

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
