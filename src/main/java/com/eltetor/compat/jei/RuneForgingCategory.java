/*
 * Lays out one JEI forging entry built by JeiRuneRecipes as a single row at SLOT_Y: an empty
 * template slot, the base and addition inputs, an arrow, then the result. Each tooltip reads
 * capacity numbers already stored on the Forging record, so the only arithmetic done here is
 * adding the gain to the starting capacity. isExpander (capacityGain > 0) picks between expander
 * and rune wording in both the addition tooltip and the header line. TYPE is the key under which
 * the plugin adds the forging recipes and the smithing-table catalyst.
 */
package com.eltetor.compat.jei;

import com.eltetor.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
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
 * Smithing shown as recipes: one per (demonstration base, rune or expander).
 *
 * <p>An empty template slot, then base and addition side by side, then the result.
 */
public class RuneForgingCategory implements IRecipeCategory<JeiRuneRecipes.Forging> {

    /**
     * Recipes added under this type in the plugin are drawn by this category; the path must stay
     * distinct from the other categories' types.
     */
    public static final RecipeType<JeiRuneRecipes.Forging> TYPE = RecipeType.create(
            "eltetor", "rune_forging", JeiRuneRecipes.Forging.class);

    /** Size of one recipe in the category. */
    private static final int WIDTH = 132;
    /**
     * The height has to hold the two header lines at y 4 and 14, the slot row at 26 and the note
     * drawn at SLOT_Y + 20 = 46.
     */
    private static final int HEIGHT = 64;

    /** Y of the slot row. */
    private static final int SLOT_Y = 26;

    private final IDrawable icon;
    private final IDrawable arrow;

    /**
     * The icon and arrow are created once, when the category is built, and are then reused on
     * every draw.
     */
    public RuneForgingCategory(IGuiHelper gui) {
        this.icon = gui.createDrawableItemStack(new ItemStack(ModItems.RUNE_SLAB.get()));
        this.arrow = gui.getRecipeArrow();
    }

    @Override
    public RecipeType<JeiRuneRecipes.Forging> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.eltetor.category.forging");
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
    public void setRecipe(IRecipeLayoutBuilder builder, JeiRuneRecipes.Forging recipe, IFocusGroup focuses) {
        // The smithing template slot is shown empty, with a tooltip explaining it.
        IRecipeSlotBuilder template = builder.addSlot(RecipeIngredientRole.RENDER_ONLY, 1, SLOT_Y);
        // The template slot is RENDER_ONLY and gets no stack, so it is shown but counts as neither
        // an input nor an output of the entry.
        template.addRichTooltipCallback((view, tooltip) -> tooltip
                .add(Component.translatable("jei.eltetor.slot.empty_template").withStyle(ChatFormatting.YELLOW)));

        // Input slots step by 20 pixels (x 1, 21, 41), so each 18-pixel slot is followed by a
        // small gap.
        IRecipeSlotBuilder base = builder.addSlot(RecipeIngredientRole.INPUT, 21, SLOT_Y)
                .addItemStack(recipe.base());
        base.addRichTooltipCallback((view, tooltip) -> tooltip
                .add(Component.translatable("jei.eltetor.slot.base_capacity", recipe.capacityBefore())));

        IRecipeSlotBuilder addition = builder.addSlot(RecipeIngredientRole.INPUT, 41, SLOT_Y)
                .addItemStack(recipe.addition());
        // An expander shows its capacity gain, a rune its cost.
        addition.addRichTooltipCallback((view, tooltip) -> tooltip.add(recipe.isExpander()
                ? Component.translatable("jei.eltetor.slot.expander", recipe.capacityGain())
                : Component.translatable("jei.eltetor.slot.rune_cost", recipe.cost())));

        // The result sits at x 94, to the right of the arrow drawn at x 63. Its tooltip shows the
        // remaining capacity against the new total, capacityBefore + capacityGain; for example, an
        // expander entry with a starting capacity of 10 and a gain of 5 shows a total of 15, and a
        // rune entry keeps its starting total.
        IRecipeSlotBuilder result = builder.addSlot(RecipeIngredientRole.OUTPUT, 94, SLOT_Y)
                .addItemStack(recipe.result());
        result.addRichTooltipCallback((view, tooltip) -> tooltip
                .add(Component.translatable("jei.eltetor.slot.remaining",
                        recipe.capacityAfter(), recipe.capacityBefore() + recipe.capacityGain())));
    }

    @Override
    public void draw(JeiRuneRecipes.Forging recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        // Drawing the arrow one pixel below SLOT_Y lines it up with the slots.
        arrow.draw(graphics, 63, SLOT_Y + 1);

        Font font = Minecraft.getInstance().font;
        // The grey header line is drawn first, and the coloured expander or rune line sits under
        // it at y 14.
        graphics.drawString(font, Component.translatable("jei.eltetor.note.smithing"), 1, 4, 0x808080, false);

        // Says whether this entry is an expander or a rune.
        graphics.drawString(font,
                recipe.isExpander() ? Component.translatable("jei.eltetor.note.expander")
                        : Component.translatable("jei.eltetor.note.rune"),
                1, 14, recipe.isExpander() ? 0x55CCFF : 0xFF80FF, false);

        // Below the slot row.
        graphics.drawString(font, Component.translatable("jei.eltetor.note.any_forgeable"),
                21, SLOT_Y + 20, 0x606060, false);
    }
}
