package com.eltetor.compat.jei;

import com.eltetor.registry.ModItems;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * JEI integration.
 *
 * <p>Registers the rune imbuing, forging and unbinding categories, their
 * recipes, catalysts and info pages, and keeps the {@link IJeiRuntime} JEI
 * hands over so other code can reach it.
 *
 * <p>Recipes are only registered once registries are available from the
 * client world or connection.
 */
@JeiPlugin
public class ElteTorJeiPlugin implements IModPlugin {

    /**
     * Used to report an empty registration and to log the entry counts.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("eltetor", "jei");

    /** The live JEI runtime, or null while none is available. */
    private static volatile IJeiRuntime runtime;

    /**
     * The runtime JEI handed us, or null. Everything that touches it also
     * touches JEI's own classes, so callers must already know JEI is installed.
     */
    public static IJeiRuntime runtime() {
        return runtime;
    }

    /** Whether JEI is installed in this profile. */
    public static boolean jeiPresent() {
        // Safe to call without JEI installed, since it only asks the mod loader; check this before
        // calling runtime().
        return ModList.get().isLoaded("jei");
    }

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(
                new RuneImbuingCategory(gui),
                new RuneForgingCategory(gui),
                new RuneUnbindingCategory(gui)
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        HolderLookup.Provider registries = registries();
        if (registries == null) {
            // JEI asked before a world existed. Runes are registry state, so
            // there is nothing to show yet.
            LOGGER.warn("JEI asked for recipes before a world was available; the rune categories will be empty");
            return;
        }

        // Each list is built from the registries passed in, so an enchantment added by any mod
        // shows up in every category without being named here.
        List<JeiRuneRecipes.Imbuing> imbuing = JeiRuneRecipes.imbuing(registries);
        List<JeiRuneRecipes.Forging> forging = new ArrayList<>(JeiRuneRecipes.forging(registries));
        // Taken before the expanders are appended, so the log can tell how many forging entries
        // are runes; everything past this index is an expander.
        int runeEntries = forging.size();
        forging.addAll(JeiRuneRecipes.expansion(registries));
        List<JeiRuneRecipes.Unbinding> unbinding = JeiRuneRecipes.unbinding(registries);

        // Imbuing and unbinding each hold one entry per enchantment, while forging holds one per
        // base and rune that the forge accepts, plus the expanders.
        registration.addRecipes(RuneImbuingCategory.TYPE, imbuing);
        registration.addRecipes(RuneForgingCategory.TYPE, forging);
        registration.addRecipes(RuneUnbindingCategory.TYPE, unbinding);

        // Explanations the user cannot discover through a recipe alone.
        registration.addItemStackInfo(new ItemStack(ModItems.RUNE_SLAB.get()),
                Component.translatable("jei.eltetor.info.rune_slab.1"),
                Component.translatable("jei.eltetor.info.rune_slab.2"),
                Component.translatable("jei.eltetor.info.rune_slab.3"),
                Component.translatable("jei.eltetor.info.rune_slab.4")
        );
        registration.addItemStackInfo(new ItemStack(ModItems.DRAGON_SCALE.get()),
                Component.translatable("jei.eltetor.info.dragon_scale"));
        registration.addItemStackInfo(new ItemStack(ModItems.INACTIVE_DRAGON_FLAME.get()),
                Component.translatable("jei.eltetor.info.inactive_dragon_flame"));
        registration.addItemStackInfo(new ItemStack(ModItems.DRAGON_FLAME.get()),
                Component.translatable("jei.eltetor.info.dragon_flame"));

        // Example: 40 enchantments that pass on 3 of the 6 bases, plus 6 expander entries, log 40
        // binding, 126 forging (120 of them runes) and 80 unbinding.
        LOGGER.info("JEI: registered {} binding, {} forging ({} of them runes) and {} unbinding entries",
                imbuing.size(), forging.size(), runeEntries, unbinding.size());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // The catalysts only mark where each operation is performed; they are not the recipe
        // inputs.
        registration.addRecipeCatalyst(new ItemStack(Blocks.CRAFTING_TABLE), RuneImbuingCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(Blocks.SMITHING_TABLE), RuneForgingCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(Blocks.ENCHANTING_TABLE), RuneUnbindingCategory.TYPE);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // Volatile, because JEI sets and clears this field on its own schedule while other code
        // may read it from another thread; a reader sees either the newest runtime or null.
        runtime = jeiRuntime;
    }

    @Override
    public void onRuntimeUnavailable() {
        // Cleared so that no caller keeps using a runtime JEI has withdrawn.
        runtime = null;
    }

    /**
     * The client's registries, taken from the world if there is one, otherwise
     * from the connection, or null when neither exists.
     */
    private static HolderLookup.Provider registries() {
        Minecraft minecraft = Minecraft.getInstance();
        // The world is checked first; the connection is the fallback while no world is loaded yet.
        if (minecraft.level != null) {
            return minecraft.level.registryAccess();
        }
        if (minecraft.getConnection() != null) {
            return minecraft.getConnection().registryAccess();
        }
        // Null is the only signal registerRecipes gets that it is too early to build anything.
        return null;
    }
}
