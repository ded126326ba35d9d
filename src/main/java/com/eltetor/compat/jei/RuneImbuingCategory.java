/*
 * Lays out one JEI imbuing entry: the blank slab and the enchanted book as inputs, an arrow, and
 * the bound slab as the output, with two grey note lines above them. Unlike the forging category,
 * the cost shown in the result tooltip is not stored on the recipe record; it is read back from
 * the result slab through RuneOps.entries each time the tooltip is built.
 */
package com.eltetor.compat.jei;

import com.eltetor.registry.ModItems;
import com.eltetor.rune.RuneOps;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Crafting shown as recipes: one per enchantment.
 *
 * Three slots: blank slab and book on the left, the bound slab on the right.
 */
public class RuneImbuingCategory implements IRecipeCategory<JeiRuneRecipes.Imbuing> {

    /**
     * The plugin adds the imbuing recipes and the crafting-table catalyst under this type, so its
     * id ties them to this category.
     */
    public static final RecipeType<JeiRuneRecipes.Imbuing> TYPE = RecipeType.create(
            "eltetor", "rune_binding", JeiRuneRecipes.Imbuing.class);

    private static final int WIDTH = 108;
    /**
     * The height holds the note lines at y 3 and 12 and the slot row at y 20.
     */
    private static final int HEIGHT = 46;

    private final IDrawable icon;
    private final IDrawable arrow;

    /**
     * The icon and arrow are built once from JEI's helper and reused for every entry drawn.
     */
    public RuneImbuingCategory(IGuiHelper gui) {
        this.icon = gui.createDrawableItemStack(new ItemStack(ModItems.RUNE_SLAB.get()));
        this.arrow = gui.getRecipeArrow();
    }

    @Override
    public RecipeType<JeiRuneRecipes.Imbuing> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.eltetor.category.imbuing");
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, JeiRuneRecipes.Imbuing recipe, IFocusGroup focuses) {
        // The inputs sit at x 1 and 21, and the output sits at x 76, to the right of the arrow at
        // x 46.
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 20).addItemStack(recipe.blankSlab());
        // The book and the result carry tooltips; the result's shows the bound rune's cost.
        builder.addSlot(RecipeIngredientRole.INPUT, 21, 20).addItemStack(recipe.book())
                .addRichTooltipCallback((view, tooltip) -> tooltip
                        .add(Component.translatable("jei.eltetor.slot.book")));
        builder.addSlot(RecipeIngredientRole.OUTPUT, 76, 20).addItemStack(recipe.result())
                .addRichTooltipCallback((view, tooltip) -> {
                    // If the slab carries no entry, boundEntry returns null and the tooltip gets
                    // no cost line at all, so it never fails.
                    RuneOps.Entry entry = boundEntry(recipe.result());
                    if (entry != null) {
                        tooltip.add(Component.translatable("jei.eltetor.slot.bound_slab", entry.cost()));
                    }
                });
    }

    @Override
    public void draw(JeiRuneRecipes.Imbuing recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        arrow.draw(graphics, 46, 21);

        Font font = Minecraft.getInstance().font;
        graphics.drawString(font, Component.translatable("jei.eltetor.note.crafting"), 1, 3, 0x808080, false);
        graphics.drawString(font, Component.translatable("jei.eltetor.note.single_enchantment"), 1, 12, 0x808080, false);
    }

    private static RuneOps.Entry boundEntry(ItemStack slab) {
        // Only the first entry is read, because a bound slab is built from a single enchantment;
        // an empty list gives null.
        return RuneOps.entries(slab).stream().findFirst().orElse(null);
    }
}
