// Stand-in for the host (Minecraft 1.21.1): a player, with inventory, abilities, levels, open menu, and the messages and sounds it got.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {

    private final GameProfile profile;
    private final Inventory inventory;
    private final Abilities abilities;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    /** The last action-bar message, the chat messages, and the sounds heard, in order. */
    public Component actionBarMessage;
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<SoundEvent> soundsHeard = new ArrayList<>();

    protected Player(Level level, GameProfile profile, Inventory inventory, Abilities abilities) {
        super(level, profile.getId());
        this.profile = profile;
        this.inventory = inventory != null ? inventory : new Inventory(this);
        this.abilities = abilities != null ? abilities : new Abilities();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public void giveExperienceLevels(int levels) {
        // No progress, total or level-up sound is kept here, unlike Minecraft's Player.
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            actionBarMessage = message;
        } else {
            chatMessages.add(message);
        }
    }

    /** Throws the stack into the level at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // Ignores throwRandomly and spawns even an empty stack at the feet with no motion, where
        // Minecraft returns null for an empty stack.
        var entity = new ItemEntity(level(), getX(), getY(), getZ(), stack.copy());
        level().addFreshEntity(entity);
        stack.setCount(0);
        return entity;
    }
}
