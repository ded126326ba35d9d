/*
 * Describes, for JEI, how a rune or natural enchantment is unbound from an item and returned as a
 * rune slab. The constructor builds the icon and arrow once from the GUI helper. setRecipe then
 * lays three slots on one row: the item going in, a cost slot and the slab coming out. draw paints
 * the arrow between them and three text notes, using the same width, height and row constants as
 * the slots.
 */
package com.eltetor.compat.jei;

import com.eltetor.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * One rune (or natural enchantment) taken off an item in an enchanting table, returned as a rune
 * slab. A natural enchantment spends a blank slab; a rune costs nothing.
 */
public class RuneUnbindingCategory implements IRecipeCategory<JeiRuneRecipes.Unbinding> {

    /**
     * Registers recipes under the "eltetor" namespace with path "rune_unbinding"; every recipe
     * given to this category must be a JeiRuneRecipes.Unbinding.
     */
    public static final RecipeType<JeiRuneRecipes.Unbinding> TYPE =
            RecipeType.create("eltetor", "rune_unbinding", JeiRuneRecipes.Unbinding.class);

    private static final int WIDTH = 122;
    private static final int HEIGHT = 58;
    /**
     * Every slot sits on this row, and the arrow is drawn one pixel lower, at y = 23.
     */
    private static final int SLOT_Y = 22;

    /**
     * Colour of the note at y = 12: COLOUR_RUNE when recipe.fromRune() is true, COLOUR_PLAIN
     * otherwise.
     */
    private static final int COLOUR_RUNE = 0xFF80FF;
    private static final int COLOUR_PLAIN = 0xFFFF55;

    private final IDrawable icon;
    private final IDrawable arrow;

    /**
     * Shown as the category's tab icon: a plain rune slab stack.
     */
    public RuneUnbindingCategory(IGuiHelper gui) {
        icon = gui.createDrawableItemStack(new ItemStack(ModItems.RUNE_SLAB.get()));
        arrow = gui.getRecipeArrow();
    }

    @Override
    public RecipeType<JeiRuneRecipes.Unbinding> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.eltetor.category.unbinding");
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
    public void setRecipe(IRecipeLayoutBuilder builder, JeiRuneRecipes.Unbinding recipe, IFocusGroup focuses) {
        // The item being unbound sits at x = 1; its tooltip says it belongs in the enchanting
        // table.
        builder.addSlot(RecipeIngredientRole.INPUT, 1, SLOT_Y)
                .addItemStack(recipe.from())
                .addRichTooltipCallback((slots, tooltip) ->
                        tooltip.add(Component.translatable("jei.eltetor.slot.in_enchanting_table")));

        // A rune costs nothing to unbind; a natural enchantment spends a blank slab.
        if (recipe.blankSlab().isEmpty()) {
            // This render-only slot has no stack, but it still holds the cost position and carries
            // a tooltip, so both cases keep the same row layout.
            builder.addSlot(RecipeIngredientRole.RENDER_ONLY, 21, SLOT_Y)
                    .addRichTooltipCallback((slots, tooltip) ->
                            tooltip.add(Component.translatable("jei.eltetor.slot.nothing_consumed")
                                    .withStyle(ChatFormatting.LIGHT_PURPLE)));
        } else {
            builder.addSlot(RecipeIngredientRole.INPUT, 21, SLOT_Y).addItemStack(recipe.blankSlab())
                    .addRichTooltipCallback((slots, tooltip) -> tooltip.add(
                            Component.translatable("jei.eltetor.slot.blank_slab_spent")
                                    .withStyle(ChatFormatting.YELLOW)));
        }

        // The output sits at x = 78, past the arrow at x = 45. capacityFreed is passed as the
        // translation argument of the tooltip.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 78, SLOT_Y)
                .addItemStack(recipe.slab())
                .addRichTooltipCallback((slots, tooltip) -> tooltip.add(
                        Component.translatable("jei.eltetor.slot.capacity_freed",
                                recipe.capacityFreed())));
    }

    @Override
    public void draw(JeiRuneRecipes.Unbinding recipe, IRecipeSlotsView slots, GuiGraphics graphics,
            double mouseX, double mouseY) {
        // Drawn at x = 45, between the cost slot at x = 21 and the output at x = 78.
        arrow.draw(graphics, 45, SLOT_Y + 1);

        Font font = Minecraft.getInstance().font;
        // The notes go at y = 3 and y = 12 above the slot row at 22, and at y = 42 below it.
        graphics.drawString(font, Component.translatable("jei.eltetor.note.enchanting"),
                1, 3, 0x808080, false);
        graphics.drawString(font,
                recipe.fromRune() ? Component.translatable("jei.eltetor.note.unbind_rune")
                        : Component.translatable("jei.eltetor.note.unbind_plain"),
                1, 12, recipe.fromRune() ? COLOUR_RUNE : COLOUR_PLAIN, false);

        graphics.drawString(font, Component.translatable("jei.eltetor.note.rune_mode"),
                1, 42, 0x606060, false);
    }
}
