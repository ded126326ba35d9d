/*
 * Runs a one-shot series of checks against a live server's registries, recipe manager and
 * enchanting menus, recording each outcome as an ok or FAIL line. run makes a fresh instance and
 * calls execute, which calls the test methods in a fixed order. It then logs every buffered line
 * followed by a pass or fail summary, and halts the server. The test methods share no item stacks,
 * because each builds its own, so the only shared state is the check and failure counters and the
 * line list. check, expect and fail record outcomes; forge and enchantment throw instead, which
 * ends execute early and becomes one recorded failure in run.
 */
package com.eltetor.selftest;

import com.eltetor.ElteTor;
import com.eltetor.compat.jei.JeiRuneRecipes;
import com.eltetor.enchant.RuneExtraction;
import com.eltetor.event.ForgeEvents;
import com.eltetor.registry.ModItems;
import com.eltetor.rune.ForgeLogic;
import com.eltetor.rune.RuneCapacities;
import com.eltetor.rune.RuneEntry;
import com.eltetor.rune.RuneOps;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * The whole feature, run once against a real server.
 *
 * <p>It goes through the same code paths a player uses, so it checks that a rune can be forged,
 * that the forged item really enchants, that the rune's cost is charged and is the right number,
 * that expanders add capacity and are charged nothing, that the enchanting table works again once
 * a rune has been taken off, that JEI is handed every page it needs, and that the runes can be
 * taken back off.
 *
 * <p>It is switched on with {@code -Deltetor.selfTest=true} and it stops the server when it
 * finishes.
 */
public final class ForgingSelfTest {

    /**
     * Name of the JVM system property read by enabled(). Boolean.getBoolean treats it as on only
     * when its value is "true", ignoring case, so any other value or its absence leaves the
     * self-test off.
     */
    public static final String PROPERTY = "eltetor.selfTest";

    /**
     * Report lines in the order the checks ran. They are held in memory and logged by run only
     * after execute returns or throws, so the report comes out as one block ahead of the summary.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * Every recorded outcome bumps checks, while failures counts only the FAIL ones; run reports a
     * pass only when failures is still zero.
     */
    private int checks;
    private int failures;

    /**
     * Only run creates instances, one per run, so the counters and lines start empty each time.
     */
    private ForgingSelfTest() {
    }

    /**
     * Reads the property afresh on each call. install does not consult it, so registering the
     * listener is left to whoever calls install.
     */
    public static boolean enabled() {
        return Boolean.getBoolean(PROPERTY);
    }

    /**
     * Registers onServerStarted on the given bus, so execute runs once the server has started and
     * its overworld, registries and recipe manager can be used.
     */
    public static void install(IEventBus gameBus) {
        gameBus.addListener(ForgingSelfTest::onServerStarted);
    }

    private static void onServerStarted(ServerStartedEvent event) {
        run(event.getServer());
    }

    /**
     * Entry point used by the listener and also callable directly. Every outcome ends in one
     * summary line: PASSED with the check count, or FAILED with the failures out of the checks.
     */
    public static void run(MinecraftServer server) {
        var self = new ForgingSelfTest();
        try {
            self.execute(server);
        } catch (Throwable throwable) {
            // Any throwable ends the remaining tests, including the IllegalStateException from
            // forge or a missing registry entry. It is recorded as one extra failure, so the
            // summary still says FAILED.
            self.fail("the self-test threw " + throwable);
            throwable.printStackTrace();
        }
        for (String line : self.lines) {
            ElteTor.LOGGER.info("[self-test] {}", line);
        }
        if (self.failures == 0) {
            ElteTor.LOGGER.info("[self-test] SELF-TEST PASSED ({} checks)", self.checks);
        } else {
            ElteTor.LOGGER.error("[self-test] SELF-TEST FAILED ({} of {} checks failed)",
                    self.failures, self.checks);
        }
        // Reached on both outcomes, so a self-test run never leaves the server up. The false
        // argument asks halt not to block waiting for shutdown.
        server.halt(false);
    }

    /**
     * A failed check only records a line and carries on, so a later test is skipped only when an
     * earlier one throws. The overworld is used for recipe lookups and the enchanting menu, and
     * the registries for enchantment holders and recipe assembly.
     */
    private void execute(MinecraftServer server) {
        ServerLevel level = server.overworld();
        HolderLookup.Provider registries = server.registryAccess();

        testCapacityTags();
        testForging(registries);
        testCapacityExhaustion(registries);
        testExpansion(registries);
        testSmithingRecipe(server, level, registries);
        testRuneSlabRecipes(server, level, registries);
        testDragonFlameIsBlastFurnaceOnly(server, level);
        testUnbinding(registries);
        testCreativeSlabs(registries);
        testEnchantabilityAfterStripping(level, registries);
        testEnchantingAndExtractionEndToEnd(server, level);
        testJeiData(registries);
    }

    /**
     * Checks that the pages handed to JEI cover every enchantment and agree with the forging rules.
     */
    private void testJeiData(HolderLookup.Provider registries) {
        // Counts the live enchantment registry, so the expected page totals track whatever the
        // registry holds rather than a fixed number.
        int enchantments = (int) registries.lookupOrThrow(Registries.ENCHANTMENT).listElements().count();
        int bases = JeiRuneRecipes.DEMONSTRATION_BASES.size();
        var imbuing = JeiRuneRecipes.imbuing(registries);
        // Expected page counts are products. For example, 40 enchantments and 4 demonstration
        // bases would need 40 binding pages, 160 forging pages, 4 × 3 = 12 expansion pages and 80
        // unbinding pages.
        expect("JEI: one binding page per enchantment", enchantments, imbuing.size());
        check("JEI: every binding page produces a bound slab", imbuing.stream()
                .allMatch(page -> RuneOps.slabRune(page.result()) != null));
        check("JEI: every binding page uses a single-enchantment book", imbuing.stream()
                .allMatch(page -> EnchantmentHelper.getEnchantmentsForCrafting(page.book()).size() == 1));
        var forging = JeiRuneRecipes.forging(registries);
        expect("JEI: a forging page for every enchantment on every demonstration base",
                bases * enchantments, forging.size());
        check("JEI: every forging page really forges the rune onto the item", forging.stream()
                .allMatch(page -> !RuneOps.runes(page.result()).isEmpty()));
        // A page showing capacity 120 before and 90 after must declare cost 30, the Sharpness V
        // cost checked in testForging.
        check("JEI: every forging page's capacity arithmetic matches the rune's cost", forging.stream()
                .allMatch(page -> page.capacityBefore() - page.capacityAfter() == page.cost()));
        var expansion = JeiRuneRecipes.expansion(registries);
        expect("JEI: an expansion page for each of the three expanders on every base",
                bases * 3, expansion.size());
        // Expanders must raise capacity while costing nothing, the reverse of a rune page.
        check("JEI: every expansion page adds capacity and spends none", expansion.stream()
                .allMatch(page -> page.isExpander() && page.cost() == 0
                        && page.capacityAfter() > page.capacityBefore()));
        var unbinding = JeiRuneRecipes.unbinding(registries);
        expect("JEI: both unbinding cases for every enchantment", enchantments * 2, unbinding.size());
        // Unbinding pages split on fromRune. A forged rune comes off without spending anything, so
        // its blankSlab is empty. A plain enchantment needs a blank slab as input, so its
        // blankSlab must be one.
        check("JEI: the rune case consumes nothing", unbinding.stream()
                .filter(JeiRuneRecipes.Unbinding::fromRune).allMatch(page -> page.blankSlab().isEmpty()));
        check("JEI: the plain-enchantment case costs a blank slab", unbinding.stream()
                .filter(page -> !page.fromRune()).allMatch(page -> RuneOps.isBlankSlab(page.blankSlab())));
        check("JEI: every unbinding page hands over a bound slab", unbinding.stream()
                .allMatch(page -> RuneOps.slabRune(page.slab()) != null));
        // The capacity freed must equal the bound rune's cost. A page without a bound slab fails
        // this check instead of throwing.
        check("JEI: every unbinding page frees exactly that rune's capacity", unbinding.stream()
                .allMatch(page -> {
                    var rune = RuneOps.slabRune(page.slab());
                    return rune != null && page.capacityFreed() == rune.cost();
                }));
    }

    // ---- capacity ----

    private void testCapacityTags() {
        // Expected base capacities by tier: leather 60, chainmail 80, iron 100, diamond plus the
        // bow, crossbow and mace 120, and netherite 135. A stick gets 0 and is also reported as
        // not forgeable.
        expect("diamond sword is a 120 tier item", 120, RuneCapacities.baseCapacity(new ItemStack(Items.DIAMOND_SWORD)));
        expect("netherite sword is a 135 tier item", 135, RuneCapacities.baseCapacity(new ItemStack(Items.NETHERITE_SWORD)));
        expect("leather boots are a 60 tier item", 60, RuneCapacities.baseCapacity(new ItemStack(Items.LEATHER_BOOTS)));
        expect("chainmail chestplate is an 80 tier item", 80, RuneCapacities.baseCapacity(new ItemStack(Items.CHAINMAIL_CHESTPLATE)));
        expect("iron pickaxe is a 100 tier item", 100, RuneCapacities.baseCapacity(new ItemStack(Items.IRON_PICKAXE)));
        expect("bow is a 120 tier item", 120, RuneCapacities.baseCapacity(new ItemStack(Items.BOW)));
        expect("crossbow is a 120 tier item", 120, RuneCapacities.baseCapacity(new ItemStack(Items.CROSSBOW)));
        expect("mace is a 120 tier item", 120, RuneCapacities.baseCapacity(new ItemStack(Items.MACE)));
        expect("a stick cannot be forged at all", 0, RuneCapacities.baseCapacity(new ItemStack(Items.STICK)));
        check("a stick is not forgeable", !RuneCapacities.isForgeable(new ItemStack(Items.STICK)));
        check("a diamond sword is forgeable", RuneCapacities.isForgeable(new ItemStack(Items.DIAMOND_SWORD)));
    }

    // ---- forging ----

    private void testForging(HolderLookup.Provider registries) {
        // Forges Sharpness V onto a diamond sword through ForgeLogic.assess, then checks the
        // result and each refusal status.
        var sharpness = enchantment(registries, "sharpness");
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        ItemStack slab = RuneOps.createRuneSlab(sharpness, 5);

        // A freshly created slab must decode back to a rune; otherwise every later assessment here
        // would be testing the wrong input.
        check("a bound slab carries exactly one rune", RuneOps.slabRune(slab) != null);

        ForgeLogic.Assessment assessment = ForgeLogic.assess(sword, slab);
        check("forging Sharpness V onto a diamond sword is allowed", assessment.ok());
        // Without an ok assessment there is no result stack, so the remaining checks are skipped
        // instead of running against it.
        if (!assessment.ok()) {
            return;
        }
        ItemStack forged = assessment.result();

        check("the forged sword carries the rune", RuneOps.hasRune(forged, sharpness));
        check("the forged sword is marked as rune-forged", RuneOps.isRuned(forged));
        expect("the enchantment is a real vanilla Sharpness V", 5,
                EnchantmentHelper.getEnchantmentsForCrafting(forged).getLevel(sharpness));
        // Sharpness V costs 30, so a 120 capacity diamond sword keeps 120 - 30 = 90.
        expect("the rune consumed 30 capacity", 30, RuneCapacities.usedCapacity(forged));
        expect("90 capacity remains", 90, RuneCapacities.remainingCapacity(forged));

        // Each refusal has its own status: the forged sword already carries Sharpness, a stick has
        // no capacity, dirt is not a forging material, and an empty stack is no addition at all.
        expect("the same enchantment cannot be forged twice",
                ForgeLogic.Status.ALREADY_CARRIES, ForgeLogic.assess(forged, slab).status());
        expect("a non-forgeable base is refused",
                ForgeLogic.Status.NOT_FORGEABLE, ForgeLogic.assess(new ItemStack(Items.STICK), slab).status());
        expect("an unrelated addition is refused",
                ForgeLogic.Status.NOT_FORGE_MATERIAL, ForgeLogic.assess(sword, new ItemStack(Items.DIRT)).status());
        expect("an empty addition is refused",
                ForgeLogic.Status.NO_ADDITION, ForgeLogic.assess(sword, ItemStack.EMPTY).status());
    }

    // ---- capacity exhaustion ----

    private void testCapacityExhaustion(HolderLookup.Provider registries) {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // Uses forge, which throws on refusal, so if any of these four does not fit, execute ends
        // rather than recording a failure.
        sword = forge(sword, enchantment(registries, "sharpness"), 5);
        sword = forge(sword, enchantment(registries, "smite"), 5);
        sword = forge(sword, enchantment(registries, "bane_of_arthropods"), 5);
        sword = forge(sword, enchantment(registries, "mending"), 1);

        // 118 of the sword's 120 is spent, leaving 2. A 10 point Knockback II is therefore
        // refused, while a curse costing 0 still fits in what is left.
        expect("three slayers and Mending cost 118 capacity", 118, RuneCapacities.usedCapacity(sword));

        ItemStack tenPoints = RuneOps.createRuneSlab(enchantment(registries, "knockback"), 2);
        expect("a 10 point rune no longer fits",
                ForgeLogic.Status.NOT_ENOUGH_CAPACITY, ForgeLogic.assess(sword, tenPoints).status());

        ItemStack zeroPoints = RuneOps.createRuneSlab(enchantment(registries, "vanishing_curse"), 1);
        check("a 0 point curse rune still fits", ForgeLogic.assess(sword, zeroPoints).ok());
    }

    // ---- capacity expansion ----

    private void testExpansion(HolderLookup.Provider registries) {
        // A diamond sword starts at 120, and each expander's expected total is the previous total
        // plus its bonus.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        expect("a fresh diamond sword holds 120", 120, RuneCapacities.totalCapacity(sword));

        // Trace for the diamond sword: nether star 120 to 140 (+20), conduit 140 to 155 (+15),
        // dragon flame 155 to 165 (+10).
        ItemStack withStar = expander(sword, new ItemStack(Items.NETHER_STAR), 140);
        ItemStack withFlame = expander(expander(withStar, new ItemStack(Items.CONDUIT), 155),
                new ItemStack(ModItems.DRAGON_FLAME.get()), 165);

        // withStar already used a nether star, so a second one is refused by its own status, not
        // by capacity.
        expect("a second nether star is refused", ForgeLogic.Status.EXPANDER_ALREADY_USED,
                ForgeLogic.assess(withStar, new ItemStack(Items.NETHER_STAR)).status());
        check("expanders survive and are listed", RuneCapacities.expanders(withFlame).size() == 3);

        // A fully expanded netherite sword filled to exactly 180.
        ItemStack flagship = new ItemStack(Items.NETHERITE_SWORD);          // tier 135
        // The same bonuses from the netherite tier: 135 + 20 = 155, + 15 = 170, + 10 = 180.
        flagship = expander(flagship, new ItemStack(Items.NETHER_STAR), 155);
        flagship = expander(flagship, new ItemStack(Items.CONDUIT), 170);
        flagship = expander(flagship, new ItemStack(ModItems.DRAGON_FLAME.get()), 180);

        // Nine runes whose costs add up to exactly 180. Each goes through forge, so each must
        // still fit when applied, or forge throws and the run ends.
        flagship = forge(flagship, enchantment(registries, "sharpness"), 5);
        flagship = forge(flagship, enchantment(registries, "smite"), 5);
        flagship = forge(flagship, enchantment(registries, "bane_of_arthropods"), 5);
        flagship = forge(flagship, enchantment(registries, "knockback"), 2);
        flagship = forge(flagship, enchantment(registries, "fire_aspect"), 2);
        flagship = forge(flagship, enchantment(registries, "looting"), 3);
        flagship = forge(flagship, enchantment(registries, "sweeping_edge"), 3);
        flagship = forge(flagship, enchantment(registries, "unbreaking"), 3);
        flagship = forge(flagship, enchantment(registries, "mending"), 1);

        expect("Sharpness + both slayers + a full sword build costs exactly 180",
                180, RuneCapacities.usedCapacity(flagship));
        expect("and leaves no capacity", 0, RuneCapacities.remainingCapacity(flagship));
    }

    // ---- recipes ----

    private void testSmithingRecipe(MinecraftServer server, ServerLevel level, HolderLookup.Provider registries) {
        // Smithing input order is template, base, addition. The template is left empty because the
        // forge recipe is expected to match without one.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        ItemStack slab = RuneOps.createRuneSlab(enchantment(registries, "sharpness"), 5);
        SmithingRecipeInput input = new SmithingRecipeInput(ItemStack.EMPTY, sword, slab);

        Optional<RecipeHolder<SmithingRecipe>> found =
                server.getRecipeManager().getRecipeFor(RecipeType.SMITHING, input, level);
        // Without a recipe there is nothing to assemble, so the method stops after recording the
        // failure.
        check("the smithing table finds the forge recipe with an empty template", found.isPresent());
        if (found.isEmpty()) {
            return;
        }

        // Assembles through the recipe the smithing table looks up, and expects the same Sharpness
        // V and 30 spent capacity that testForging gets from ForgeLogic.
        ItemStack assembled = found.get().value().assemble(input, registries);
        expect("the recipe's result carries Sharpness V", 5,
                EnchantmentHelper.getEnchantmentsForCrafting(assembled).getLevel(enchantment(registries, "sharpness")));
        expect("the recipe's result has 30 capacity spent", 30, RuneCapacities.usedCapacity(assembled));

        // The forge recipe must not accept the netherite upgrade template as its template
        // ingredient.
        check("a smithing template cannot be placed in the template slot",
                !found.get().value().isTemplateIngredient(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE)));

        // Vanilla smithing must still work.
        SmithingRecipeInput vanilla = new SmithingRecipeInput(
                new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new ItemStack(Items.DIAMOND_SWORD),
                new ItemStack(Items.NETHERITE_INGOT));
        // Checks that the lookup for a real netherite upgrade still returns a recipe whose result
        // is a netherite sword, so the mod's recipes do not take over this input.
        Optional<RecipeHolder<SmithingRecipe>> vanillaRecipe =
                server.getRecipeManager().getRecipeFor(RecipeType.SMITHING, vanilla, level);
        check("vanilla netherite upgrades are untouched",
                vanillaRecipe.isPresent() && vanillaRecipe.get().value().assemble(vanilla, registries).is(Items.NETHERITE_SWORD));
    }

    private void testRuneSlabRecipes(MinecraftServer server, ServerLevel level, HolderLookup.Provider registries) {
        // Binding: blank slab + a one-enchantment book binds the enchantment at the book's level.
        ItemStack blank = new ItemStack(ModItems.RUNE_SLAB.get());
        // Builds a Sharpness V book by writing enchantments from a mutable copy of the empty set.
        // For an enchanted book, setEnchantments stores them as the book's stored enchantments,
        // which getEnchantmentsForCrafting reads back.
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        var mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        mutable.set(enchantment(registries, "sharpness"), 5);
        EnchantmentHelper.setEnchantments(book, mutable.toImmutable());

        // A 2 by 1 grid with the blank slab on the left and the book on the right.
        CraftingInput imbuing = CraftingInput.of(2, 1, List.of(blank, book));
        Optional<RecipeHolder<CraftingRecipe>> found =
                server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, imbuing, level);
        check("a blank slab plus a Sharpness V book binds", found.isPresent());
        if (found.isPresent()) {
            ItemStack result = found.get().value().assemble(imbuing, registries);
            check("the bound slab holds one rune", RuneOps.slabRune(result) != null);
            // slabRune is tested for null first, so a missing rune is reported as level -1 instead
            // of throwing.
            expect("the bound slab holds Sharpness V", 5,
                    RuneOps.slabRune(result) == null ? -1 : RuneOps.slabRune(result).level());
        }

        // And the blank slab itself is crafted from stone, lapis and amethyst.
        CraftingInput base = CraftingInput.of(3, 2, List.of(
                new ItemStack(Items.STONE), new ItemStack(Items.STONE), new ItemStack(Items.STONE),
                new ItemStack(Items.STONE), new ItemStack(Items.LAPIS_LAZULI), new ItemStack(Items.AMETHYST_SHARD)));
        // The 3 by 2 grid fills row by row: three stone on top, then stone, lapis and amethyst
        // beneath.
        Optional<RecipeHolder<CraftingRecipe>> slabs =
                server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, base, level);
        check("stone, lapis and amethyst make rune slabs", slabs.isPresent());
        if (slabs.isPresent()) {
            ItemStack result = slabs.get().value().assemble(base, registries);
            check("and they come out as rune slabs", result.is(ModItems.RUNE_SLAB.get()));
        }
    }

    /**
     * An inactive dragon flame must have a blasting recipe and none for smelting or smoking, so
     * only the blast furnace can finish it.
     */
    private void testDragonFlameIsBlastFurnaceOnly(MinecraftServer server, ServerLevel level) {
        var input = new SingleRecipeInput(
                new ItemStack(ModItems.INACTIVE_DRAGON_FLAME.get()));
        check("a blast furnace finishes an inert dragon flame",
                server.getRecipeManager().getRecipeFor(RecipeType.BLASTING, input, level).isPresent());
        check("a furnace cannot",
                server.getRecipeManager().getRecipeFor(RecipeType.SMELTING, input, level).isEmpty());
        check("a smoker cannot",
                server.getRecipeManager().getRecipeFor(RecipeType.SMOKING, input, level).isEmpty());
    }

    // ---- unbinding ----

    private void testUnbinding(HolderLookup.Provider registries) {
        // Sharpness V then Unbreaking III: 30 + 18 = 48 used.
        var sharpness = enchantment(registries, "sharpness");
        ItemStack sword = forge(new ItemStack(Items.DIAMOND_SWORD), sharpness, 5);
        sword = forge(sword, enchantment(registries, "unbreaking"), 3);

        expect("two runes cost 48 capacity", 48, RuneCapacities.usedCapacity(sword));

        // Finds the Sharpness entry by comparing each entry's id with the location of the holder's
        // registry key.
        RuneOps.Entry entry = RuneOps.entries(sword).stream()
                .filter(candidate -> candidate.id().equals(sharpness.unwrapKey().orElseThrow().location()))
                .findFirst().orElse(null);
        check("the enchanting table list shows the Sharpness rune", entry != null);
        if (entry == null) {
            return;
        }
        check("and knows it came from a rune", entry.fromRune());

        // unbind returns the new slab and is expected to change sword in place, since sword is not
        // reassigned. 48 - 30 = 18 must remain used afterwards.
        ItemStack slab = RuneOps.unbind(sword, entry);
        expect("unbinding returns a Sharpness V slab", 5,
                RuneOps.slabRune(slab) == null ? -1 : RuneOps.slabRune(slab).level());
        expect("and frees exactly the 30 capacity the rune held", 18, RuneCapacities.usedCapacity(sword));
        check("the Sharpness enchantment is gone", !RuneOps.carries(sword, sharpness));
        check("the other rune is untouched", RuneOps.hasRune(sword, enchantment(registries, "unbreaking")));
        // With one rune still on, the item keeps its rune-forged mark.
        // testEnchantabilityAfterStripping checks that the mark goes only once every rune is off.
        check("the item is still marked as rune-forged, so it stays unenchantable", RuneOps.isRuned(sword));
    }

    /**
     * Expects one slab per registered enchantment, each bound at its maximum level but never below
     * 1. An enchantment whose max level is 0 would therefore be expected at level 1.
     */
    private void testCreativeSlabs(HolderLookup.Provider registries) {
        List<ItemStack> slabs = RuneOps.allRuneSlabs(registries);
        int enchantments = (int) registries.lookupOrThrow(Registries.ENCHANTMENT).listElements().count();
        expect("the creative tab offers one rune slab per enchantment", enchantments, slabs.size());
        check("each of them is bound at that enchantment's maximum level", slabs.stream().allMatch(stack -> {
            RuneEntry rune = RuneOps.slabRune(stack);
            return rune != null && rune.level() == Math.max(1, rune.enchantment().value().getMaxLevel());
        }));
    }

    // ---- enchantability after stripping ----

    private void testEnchantabilityAfterStripping(ServerLevel level, HolderLookup.Provider registries) {
        // A fresh item carries an empty enchantments component and is enchantable.
        ItemStack fresh = new ItemStack(Items.DIAMOND_SWORD);
        // A new sword already has the enchantments component, present but empty. The stripped
        // checks below expect the same shape after every rune is removed.
        check("a fresh diamond sword is enchantable", fresh.isEnchantable());
        check("because it carries an empty enchantments component",
                fresh.get(DataComponents.ENCHANTMENTS) != null
                        && fresh.get(DataComponents.ENCHANTMENTS).isEmpty());

        // While runes are forged on, the item is not enchantable; once all are taken off, it is again.
        ItemStack forged = new ItemStack(Items.DIAMOND_SWORD);
        forged = forge(forged, enchantment(registries, "sharpness"), 5);
        forged = forge(forged, enchantment(registries, "smite"), 5);
        check("a forged sword is not enchantable while the runes are on it", !forged.isEnchantable());

        // Works on a copy so forged stays intact, while unbind changes stripped in place.
        ItemStack stripped = forged.copy();
        // Takes a snapshot of the entries with List.copyOf first, so the loop walks a fixed list
        // while each unbind changes the stack the entries came from.
        for (RuneOps.Entry entry : List.copyOf(RuneOps.entries(stripped))) {
            RuneOps.unbind(stripped, entry);
        }
        check("after taking every rune off, no runes are left", RuneOps.runes(stripped).isEmpty());
        check("and the item is no longer marked as rune-forged", !RuneOps.isRuned(stripped));
        check("and no capacity is spent", RuneCapacities.usedCapacity(stripped) == 0);
        check("and it is enchantable again", stripped.isEnchantable());
        check("because the component is present but empty",
                stripped.get(DataComponents.ENCHANTMENTS) != null
                        && stripped.get(DataComponents.ENCHANTMENTS).isEmpty());

        // The event must zero a forged item's options and must not touch a stripped one.
        ItemStack stillForged = new ItemStack(Items.DIAMOND_SWORD);
        stillForged = forge(stillForged, enchantment(registries, "sharpness"), 5);
        // Event arguments: table row 0, power 15, the item, and an offered level of 30. The
        // handler is called directly, so it is tested without going through the bus.
        EnchantmentLevelSetEvent forgedEvent =
                new EnchantmentLevelSetEvent(level, BlockPos.ZERO, 0, 15, stillForged, 30);
        ForgeEvents.onEnchantmentLevelSet(forgedEvent);
        // A forged item's offer drops from 30 to 0, while the stripped and plain swords below must
        // keep 30.
        expect("a forged item's enchanting options are zeroed", 0, forgedEvent.getEnchantLevel());

        EnchantmentLevelSetEvent strippedEvent =
                new EnchantmentLevelSetEvent(level, BlockPos.ZERO, 0, 15, stripped, 30);
        ForgeEvents.onEnchantmentLevelSet(strippedEvent);
        expect("a stripped item's enchanting options are untouched", 30, strippedEvent.getEnchantLevel());

        EnchantmentLevelSetEvent plainEvent =
                new EnchantmentLevelSetEvent(level, BlockPos.ZERO, 0, 15, new ItemStack(Items.DIAMOND_SWORD), 30);
        ForgeEvents.onEnchantmentLevelSet(plainEvent);
        expect("and so are a plain item's", 30, plainEvent.getEnchantLevel());
    }

    // ---- the real interface: enchanting with lapis, and taking a rune back off ----

    private void testEnchantingAndExtractionEndToEnd(MinecraftServer server, ServerLevel level) {
        // A server-side player built directly with a random UUID. Setting instabuild to false
        // makes the table charge it lapis and levels as in survival.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "forging-selftest"),
                ClientInformation.createDefault());
        player.getAbilities().instabuild = false;
        // Container id 1 with block access at the origin. Assigning containerMenu makes this the
        // player's open menu, which extraction later works on.
        var menu = new EnchantmentMenu(1, player.getInventory(), ContainerLevelAccess.create(level, BlockPos.ZERO));
        player.containerMenu = menu;

        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // Placing the sword makes the menu recompute its offers, which are read back from costs;
        // the first offer must be above 0.
        menu.getSlot(0).set(sword);

        check("a clean sword gets enchanting options at a bare table", menu.costs[0] > 0);

        // Thirty levels rule out the level cost as the reason for refusal, so the missing lapis is
        // what must block it.
        player.giveExperienceLevels(30);
        check("without lapis the table refuses to enchant in survival", !menu.clickMenuButton(player, 0));
        check("and the sword is still unenchanted",
                EnchantmentHelper.getEnchantmentsForCrafting(menu.getSlot(0).getItem()).isEmpty());

        // Three lapis go into slot 1, and option 0 costs one, so 3 - 1 = 2 remain.
        menu.getSlot(1).set(new ItemStack(Items.LAPIS_LAZULI, 3));
        check("the table offers its first option once lapis is in", menu.costs[0] > 0);
        check("clicking that option enchants the sword", menu.clickMenuButton(player, 0));
        expect("and exactly one lapis is consumed", 2, menu.getSlot(1).getItem().getCount());
        check("and the enchantment really landed on the sword",
                !EnchantmentHelper.getEnchantmentsForCrafting(menu.getSlot(0).getItem()).isEmpty());

        // Taking the enchantment off must hand back an item that can be enchanted again.
        ItemStack inSlot = menu.getSlot(0).getItem();
        // Takes the first listed entry, whichever enchantment the table rolled. It is a plain
        // enchantment, not a rune.
        RuneOps.Entry entry = RuneOps.entries(inSlot).stream().findFirst().orElse(null);
        check("the enchantment is listed for extraction", entry != null);
        if (entry == null) {
            return;
        }

        // Three blank slabs go into the inventory. Extracting a plain enchantment spends one blank
        // to make the bound slab, leaving 2 blank and 1 bound.
        player.getInventory().add(new ItemStack(ModItems.RUNE_SLAB.get(), 3));
        expect("the extraction succeeds", RuneExtraction.Result.OK,
                RuneExtraction.extract(menu, player, entry.id()));

        ItemStack after = menu.getSlot(0).getItem();
        check("the item lost the enchantment", !RuneOps.carries(after, entry.enchantment()));
        check("and it is no longer listed", RuneOps.entries(after).stream()
                .noneMatch(candidate -> candidate.id().equals(entry.id())));
        check("the item is enchantable again straight away", after.isEnchantable());
        expect("exactly one bound slab was handed over", 1, boundSlabs(player));
        expect("and one blank slab was spent on the conversion", 2, blankSlabs(player));

        // Repeating with the same id finds nothing and returns NOT_PRESENT, and the bound count
        // stays at 1.
        expect("taking it off a second time does nothing",
                RuneExtraction.Result.NOT_PRESENT, RuneExtraction.extract(menu, player, entry.id()));
        expect("and hands over no second slab", 1, boundSlabs(player));

        // A second player with instabuild true and its own menu with id 2 tests the creative path,
        // with the lapis slot left empty.
        ServerPlayer creative = new ServerPlayer(server, level,
                new GameProfile(UUID.randomUUID(), "forging-selftest-creative"), ClientInformation.createDefault());
        creative.getAbilities().instabuild = true;
        var creativeMenu = new EnchantmentMenu(2, creative.getInventory(),
                ContainerLevelAccess.create(level, BlockPos.ZERO));
        creative.containerMenu = creativeMenu;
        creativeMenu.getSlot(0).set(new ItemStack(Items.DIAMOND_SWORD));
        check("a creative player is offered enchanting with no lapis at all",
                creativeMenu.costs[0] > 0);
        check("and it goes through", creativeMenu.clickMenuButton(creative, 0));
        // Slot 1 was never filled, so it must still be empty after enchanting.
        check("and keeps their lapis, as vanilla does in creative", creativeMenu.getSlot(1).getItem().isEmpty());
    }

    private static int boundSlabs(Player player) {
        return countSlabs(player, false);
    }

    private static int blankSlabs(Player player) {
        return countSlabs(player, true);
    }

    /**
     * Sums stack counts over every inventory slot for rune slabs whose rune list is empty when
     * blank is true, and non-empty when blank is false.
     */
    private static int countSlabs(Player player, boolean blank) {
        int count = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(ModItems.RUNE_SLAB.get()) && RuneOps.runes(stack).isEmpty() == blank) {
                count += stack.getCount();
            }
        }
        return count;
    }

    // ---- plumbing ----

    private static Holder<Enchantment> enchantment(HolderLookup.Provider registries, String path) {
        // Looks up a vanilla-namespaced enchantment by path. getOrThrow throws if it is absent,
        // which ends execute and is recorded by run as one failure.
        return registries.lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(path)));
    }

    /**
     * Forges through the same assessment the tests check and returns its result. A refusal throws
     * with the status, so callers can chain forges without checking each one.
     */
    private static ItemStack forge(ItemStack base, Holder<Enchantment> enchantment, int level) {
        ForgeLogic.Assessment assessment = ForgeLogic.assess(base, RuneOps.createRuneSlab(enchantment, level));
        if (!assessment.ok()) {
            throw new IllegalStateException("self-test could not forge " + enchantment + " " + level
                    + " onto " + base + ": " + assessment.status());
        }
        return assessment.result();
    }

    /**
     * Applies an expander and records two things: whether it was allowed, and whether the total
     * capacity reached the expected value. On refusal it returns the base unchanged, so a chain
     * keeps going and later expected totals are judged against the unexpanded item.
     */
    private ItemStack expander(ItemStack base, ItemStack material, int expectedCapacity) {
        ForgeLogic.Assessment assessment = ForgeLogic.assess(base, material);
        check("forging " + material.getItem() + " is allowed", assessment.ok());
        if (!assessment.ok()) {
            return base;
        }
        expect("capacity becomes " + expectedCapacity, expectedCapacity,
                RuneCapacities.totalCapacity(assessment.result()));
        return assessment.result();
    }

    /**
     * Records one check and an ok or FAIL line.
     */
    private void check(String what, boolean passed) {
        checks++;
        if (passed) {
            lines.add("ok   " + what);
        } else {
            failures++;
            lines.add("FAIL " + what);
        }
    }

    /**
     * Integer form: the line carries the actual value, and a failure also states what was
     * expected.
     */
    private void expect(String what, int expected, int actual) {
        checks++;
        if (expected == actual) {
            lines.add("ok   " + what + " (" + actual + ")");
        } else {
            failures++;
            lines.add("FAIL " + what + ": expected " + expected + " but got " + actual);
        }
    }

    /**
     * For enum statuses and other objects. expected must not be null because its equals is called,
     * and delegating to check counts the outcome only once.
     */
    private void expect(String what, Object expected, Object actual) {
        check(what + " (" + actual + ")", expected.equals(actual));
    }

    /**
     * Counts as both a check and a failure, so a thrown error can never leave the summary at
     * PASSED.
     */
    private void fail(String message) {
        checks++;
        failures++;
        lines.add("FAIL " + message);
    }
}
