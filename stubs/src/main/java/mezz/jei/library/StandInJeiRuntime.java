// Stand-in for the host (JEI 19): runs one plugin as JEI does, keeps what it registered, lays out and draws its recipes.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class StandInJeiRuntime implements IJeiRuntime {

    private static final ResourceLocation RECIPE_ARROW = ResourceLocation.fromNamespaceAndPath("jei", "recipe_arrow");
    /**
     * An empty focus group, so setRecipe never sees a focus, unlike JEI, which passes what the
     * user is looking up.
     */
    private static final IFocusGroup NO_FOCUS = new IFocusGroup() {
    };

    private final IModPlugin plugin;
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final List<InfoPage> infoPages = new ArrayList<>();

    private StandInJeiRuntime(IModPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Marks JEI as loaded, runs the plugin's registration steps in JEI's order, then hands it this
     * runtime.
     */
    public static StandInJeiRuntime start(IModPlugin plugin) {
        ModList.get().setJeiLoaded(true);
        StandInJeiRuntime runtime = new StandInJeiRuntime(plugin);
        plugin.registerCategories(runtime.new CategoryRegistration());
        plugin.registerRecipes(runtime.new RecipeRegistration());
        plugin.registerRecipeCatalysts(runtime.new CatalystRegistration());
        // Only categories, recipes and catalysts are registered before the runtime is handed over;
        // JEI also runs other steps, such as registerItemSubtypes and registerGuiHandlers.
        plugin.onRuntimeAvailable(runtime);
        return runtime;
    }

    /** The world was left: the plugin loses its runtime and JEI counts as unloaded. */
    public void stop() {
        plugin.onRuntimeUnavailable();
        ModList.get().setJeiLoaded(false);
    }

    @Override
    public List<IRecipeCategory<?>> getCategories() {
        return List.copyOf(categories.values());
    }

    @Override
    public <T> List<T> getRecipes(RecipeType<T> recipeType) {
        List<T> found = new ArrayList<>();
        for (Object recipe : recipes.getOrDefault(recipeType, List.of())) {
            found.add(recipeType.getRecipeClass().cast(recipe));
        }
        return List.copyOf(found);
    }

    @Override
    public List<ItemStack> getCatalysts(RecipeType<?> recipeType) {
        return List.copyOf(catalysts.getOrDefault(recipeType, List.of()));
    }

    public List<InfoPage> getInfoPages() {
        return List.copyOf(infoPages);
    }

    /** Runs the category's setRecipe for this recipe into a recording layout. */
    public <T> Layout layout(RecipeType<T> recipeType, T recipe) {
        LayoutBuilder builder = new LayoutBuilder();
        category(recipeType).setRecipe(builder, recipe, NO_FOCUS);
        return new Layout(List.copyOf(builder.slots));
    }

    /** Lays the recipe out, then has its category draw it into a fresh recording GuiGraphics. */
    public <T> GuiGraphics draw(RecipeType<T> recipeType, T recipe) {
        Layout layout = layout(recipeType, recipe);
        GuiGraphics graphics = new GuiGraphics();
        // The mouse position is fixed at 0,0, whereas JEI passes the real cursor position.
        category(recipeType).draw(recipe, layout, graphics, 0, 0);
        return graphics;
    }

    @SuppressWarnings("unchecked")
    private <T> IRecipeCategory<T> category(RecipeType<T> recipeType) {
        IRecipeCategory<?> category = categories.get(recipeType);
        if (category == null) {
            throw new IllegalArgumentException("No category registered for " + recipeType.getUid());
        }
        return (IRecipeCategory<T>) category;
    }

    /** An info page: the stack it describes and its lines. */
    public record InfoPage(ItemStack stack, List<Component> lines) {
    }

    /** A laid-out recipe: its slots in the order the category added them. */
    public record Layout(List<Slot> slots) implements IRecipeSlotsView {
    }

    /** One slot as the category built it. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {

        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<ItemStack> stacks = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> tooltipCallbacks = new ArrayList<>();

        private Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        public RecipeIngredientRole role() {
            return role;
        }

        public int x() {
            return x;
        }

        public int y() {
            return y;
        }

        public List<ItemStack> stacks() {
            return List.copyOf(stacks);
        }

        /** The lines the slot's rich tooltip callbacks add, in order. */
        public List<FormattedText> tooltip() {
            List<FormattedText> lines = new ArrayList<>();
            for (IRecipeSlotRichTooltipCallback callback : tooltipCallbacks) {
                callback.onRichTooltip(this, lines::add);
            }
            return lines;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            tooltipCallbacks.add(callback);
            return this;
        }

        @Override
        public String toString() {
            return role + " slot at " + x + "," + y + " " + stacks;
        }
    }

    private static final class LayoutBuilder implements IRecipeLayoutBuilder {

        private final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }
    }

    private interface Painter {
        void paint(GuiGraphics graphics, int x, int y);
    }

    private record Drawable(int getWidth, int getHeight, Painter painter) implements IDrawable {

        @Override
        public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
            painter.paint(graphics, xOffset, yOffset);
        }
    }

    private static final class GuiHelper implements IGuiHelper {

        @Override
        public IDrawable createDrawableItemStack(ItemStack stack) {
            return new Drawable(16, 16, (graphics, x, y) -> graphics.renderItem(stack, x, y));
        }

        @Override
        public IDrawable getRecipeArrow() {
            return new Drawable(24, 17, (graphics, x, y) -> graphics.blitSprite(RECIPE_ARROW, x, y, 24, 17));
        }
    }

    private final class CategoryRegistration implements IRecipeCategoryRegistration {

        private final IGuiHelper guiHelper = new GuiHelper();

        @Override
        public IJeiHelpers getJeiHelpers() {
            return () -> guiHelper;
        }

        @Override
        public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
            for (IRecipeCategory<?> category : recipeCategories) {
                if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                    throw new IllegalArgumentException("Two categories for " + category.getRecipeType().getUid());
                }
            }
        }
    }

    private final class RecipeRegistration implements IRecipeRegistration {

        @Override
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
            if (!categories.containsKey(recipeType)) {
                throw new IllegalStateException("No category registered for " + recipeType.getUid());
            }
            for (T recipe : added) {
                recipes.computeIfAbsent(recipeType, type -> new ArrayList<>())
                        .add(recipeType.getRecipeClass().cast(recipe));
            }
        }

        @Override
        public void addItemStackInfo(ItemStack stack, Component... descriptionComponents) {
            infoPages.add(new InfoPage(stack, List.of(descriptionComponents)));
        }
    }

    private final class CatalystRegistration implements IRecipeCatalystRegistration {

        @Override
        public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
            for (RecipeType<?> recipeType : recipeTypes) {
                catalysts.computeIfAbsent(recipeType, type -> new ArrayList<>()).add(ingredient);
            }
        }
    }
}
