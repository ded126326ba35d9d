package com.eltetor;

import com.eltetor.example.ElteTorExample;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/** What the tests look up in the running game, and how they leave it as they found it. */
final class TestGame {

    private TestGame() {
    }

    /** A vanilla enchantment from the server's registries. */
    static Holder<Enchantment> ench(String id) {
        // Ids are in the minecraft namespace; an unknown id throws instead of giving null.
        return ElteTorExample.start().server().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(id)));
    }

    static void clearInventory(Player player) {
        // Every slot is set to EMPTY so a rune slab from one test cannot be found by the next.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) player.getInventory().setItem(i, ItemStack.EMPTY);
    }
}
