package com.eltetor.compat.jei;

import com.eltetor.registry.ModItems;
import com.eltetor.rune.ForgeLogic;
import com.eltetor.rune.RuneCapacities;
import com.eltetor.rune.RuneEntry;
import com.eltetor.rune.RuneOps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Builds the recipe list shown in the JEI categories.
 *
 * <p>These are <em>not</em> real {@link net.minecraft.world.item.crafting.Recipe}
 * instances. JEI only needs something to draw, so each operation is described
 * as plain ingredients and results, using concrete items.
 */
public final class JeiRuneRecipes {

    private JeiRuneRecipes() {}

    /** Concrete bases shown as examples for forging. */
    public static final List<Item> DEMONSTRATION_BASES = List.of(
            Items.DIAMOND_SWORD,
            Items.NETHERITE_SWORD,
            Items.DIAMOND_PICKAXE,
            Items.BOW,
            Items.DIAMOND_CHESTPLATE,
            Items.DIAMOND_BOOTS
    );

    /**
     * Crafting: a blank rune slab plus an enchanted book produces the bound slab.
     *
     * @param blankSlab a slab carrying no enchantment
     * @param book      the enchanted book to be consumed
     * @param result    the enchanted rune slab produced
     */
    public record Imbuing(ItemStack blankSlab, ItemStack book, ItemStack result) {}

    /**
     * Smithing: a base plus a rune slab (or a capacity expander) onto the result.
     *
     * @param base          the item being forged
     * @param addition      the rune slab or expander material
     * @param result        the forged item
     * @param additionId    what the second slot is — a rune enchantment id, or an
     *                      expander's item id
     * @param cost          the rune's capacity cost, or 0 for an expander
     * @param capacityGain  how much this entry adds to the base's capacity (0 for a rune)
     * @param capacityBefore the base's total capacity before forging
     * @param capacityAfter  capacity remaining once this entry is forged on
     */
    public record Forging(
            ItemStack base,
            ItemStack addition,
            ItemStack result,
            String additionId,
            int cost,
            int capacityGain,
            int capacityBefore,
            int capacityAfter
    ) {
        /**
         * Runes are always built with capacityGain 0 and expanders with the measured gain, so this
         * flag can be wrong for an expander that adds nothing on that base.
         */
        public boolean isExpander() {
            return capacityGain > 0;
        }
    }

    /**
     * Disassembly.
     *
     * <ul>
     *   <li>An item carrying a forged rune gives back the rune slab.</li>
     *   <li>An enchanted item plus a blank rune slab gives a bound slab.</li>
     * </ul>
     */
    public record Unbinding(
            ItemStack from,
            ItemStack blankSlab,
            ItemStack slab,
            boolean fromRune,
            int capacityFreed
    ) {}

    /**
     * Every enchantment in the live registry, sorted by id, each at its maximum
     * level (at least 1).
     *
     * <p>Reading the registry means every enchantment any other mod registers
     * appears here without any of them being listed.
     */
    public static List<RuneEntry> allRunes(HolderLookup.Provider registries) {
        // Sorting by the full id string keeps the order identical from one load to the next.
        // Math.max keeps the level at 1 or more, because an enchantment reporting a max level of 0
        // would give an empty book and slab.
        return registries.lookupOrThrow(Registries.ENCHANTMENT).listElements()
                .sorted(Comparator.comparing((Holder.Reference<Enchantment> holder) -> holder.key().location().toString()))
                .map(holder -> new RuneEntry(holder, Math.max(1, holder.value().getMaxLevel())))
                .toList();
    }

    // ------------------------------------------------------------------ builders

    public static List<Imbuing> imbuing(HolderLookup.Provider registries) {
        // Exactly one entry per enchantment, always at that enchantment's maximum level.
        List<Imbuing> recipes = new ArrayList<>();
        for (RuneEntry rune : allRunes(registries)) {
            ItemStack book = enchantedBook(rune);
            recipes.add(new Imbuing(
                    new ItemStack(ModItems.RUNE_SLAB.get()),
                    book,
                    RuneOps.createRuneSlab(rune.enchantment(), rune.level())
            ));
        }
        return recipes;
    }

    public static List<Forging> forging(HolderLookup.Provider registries) {
        List<Forging> recipes = new ArrayList<>();
        // The registry is read again for every base; the size is bases times enchantments before
        // filtering.
        for (Item base : DEMONSTRATION_BASES) {
            for (RuneEntry rune : allRunes(registries)) {
                ItemStack baseStack = new ItemStack(base);
                ItemStack slab = RuneOps.createRuneSlab(rune.enchantment(), rune.level());

                // Only show what the real operation accepts, so the list can
                // never promise something the forge table will refuse.
                ForgeLogic.Assessment assessment = ForgeLogic.assess(baseStack, slab);
                // Skipped pairs simply disappear from the list, so a base that rejects every rune
                // adds no entries.
                if (!assessment.ok()) {
                    continue;
                }
                recipes.add(new Forging(
                        baseStack,
                        slab,
                        assessment.result(),
                        rune.enchantmentId().toString(),
                        rune.cost(),
                        0,
                        RuneCapacities.totalCapacity(baseStack),
                        RuneCapacities.remainingCapacity(assessment.result())
                ));
            }
        }
        return recipes;
    }

    /**
     * The capacity expanders, each shown with the gain measured on the
     * demonstration bases.
     */
    public static List<Forging> expansion(HolderLookup.Provider registries) {
        // The expansion materials shown as examples.
        List<ItemStack> materials = List.of(
                new ItemStack(Items.NETHER_STAR),
                new ItemStack(Items.CONDUIT),
                new ItemStack(ModItems.DRAGON_FLAME.get())
        );

        List<Forging> recipes = new ArrayList<>();
        for (Item base : DEMONSTRATION_BASES) {
            for (ItemStack material : materials) {
                ItemStack baseStack = new ItemStack(base);
                // The expander goes through the same assessment as a rune, so a material the forge
                // rejects for a given base is never shown for it.
                ForgeLogic.Assessment assessment = ForgeLogic.assess(baseStack, material);
                if (!assessment.ok()) {
                    continue;
                }
                // Measured, not looked up. Example: a total of 10 on the base and 15 on the result
                // gives a gain of 5.
                int gain = RuneCapacities.totalCapacity(assessment.result()) - RuneCapacities.totalCapacity(baseStack);
                recipes.add(new Forging(
                        baseStack,
                        material,
                        assessment.result(),
                        // The item id identifies the expansion material.
                        material.getItem().builtInRegistryHolder().key().location().toString(),
                        0,
                        gain,
                        RuneCapacities.totalCapacity(baseStack),
                        RuneCapacities.remainingCapacity(assessment.result())
                ));
            }
        }
        return recipes;
    }

    public static List<Unbinding> unbinding(HolderLookup.Provider registries) {
        List<Unbinding> recipes = new ArrayList<>();
        // Two entries per enchantment: a sword with the rune forged on, and a sword carrying the
        // plain enchantment.
        for (RuneEntry rune : allRunes(registries)) {
            // A diamond sword carrying the rune…
            ItemStack forged = new ItemStack(Items.DIAMOND_SWORD);
            // applyRune changes the stack in place, which is why a fresh sword is created for each
            // rune.
            RuneOps.applyRune(forged, rune);
            recipes.add(new Unbinding(
                    forged, ItemStack.EMPTY,
                    RuneOps.createRuneSlab(rune.enchantment(), rune.level()),
                    true, rune.cost()
            ));

            // …and a plainly enchanted diamond sword with a blank rune slab, for the same enchantment.
            ItemStack plain = new ItemStack(Items.DIAMOND_SWORD);
            // Each copy starts from EMPTY, so the stack ends up carrying exactly one enchantment.
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            mutable.set(rune.enchantment(), rune.level());
            EnchantmentHelper.setEnchantments(plain, mutable.toImmutable());
            recipes.add(new Unbinding(
                    plain, new ItemStack(ModItems.RUNE_SLAB.get()),
                    RuneOps.createRuneSlab(rune.enchantment(), rune.level()),
                    false, rune.cost()
            ));
        }
        return recipes;
    }

    /**
     * An enchanted book carrying only this rune's enchantment, at the rune's level.
     */
    private static ItemStack enchantedBook(RuneEntry rune) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        mutable.set(rune.enchantment(), rune.level());
        EnchantmentHelper.setEnchantments(book, mutable.toImmutable());
        return book;
    }
}
