/*
 * Draws an enchanting table screen that can show either the three stock paid rows or a scrollable
 * list of the entries RuneOps reports for the item in slot 0; picking a list row sends an
 * ExtractRunePayload to the server. Nothing about the list is cached: each tick, click and frame
 * re-reads slot 0 and recomputes the entries, so the view follows whatever the server puts in the
 * slot. containerTick resets the mode and scroll when a different item arrives, keeps scroll in
 * range and advances the book animation. The mouse handlers switch mode, send extraction requests,
 * drag and wheel-scroll. renderBg and render then draw one of the two row sets, with matching
 * tooltips.
 */
package com.eltetor.client;

import com.eltetor.network.ExtractRunePayload;
import com.eltetor.rune.RuneOps;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentNames;
import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The enchanting table screen with a scrollable rune list and a mode bar added.
 *
 * <p>When the stack on the table is runed, the rune list is always shown. Otherwise,
 * if the stack has entries, the mode bar switches between the stock enchant rows and
 * the rune list.
 */
public class RuneEnchantmentScreen extends AbstractContainerScreen<EnchantmentMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/gui/container/enchanting_table.png");
    private static final ResourceLocation BOOK_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/enchanting_table_book.png");
    /**
     * Indexed by tier 0 to 2: renderVanillaCosts uses the row number, and renderRuneList uses the
     * entry level clamped into that range.
     */
    private static final ResourceLocation[] ENABLED_LEVEL_SPRITES = {
            ResourceLocation.withDefaultNamespace("container/enchanting_table/level_1"),
            ResourceLocation.withDefaultNamespace("container/enchanting_table/level_2"),
            ResourceLocation.withDefaultNamespace("container/enchanting_table/level_3")
    };
    private static final ResourceLocation[] DISABLED_LEVEL_SPRITES = {
            ResourceLocation.withDefaultNamespace("container/enchanting_table/level_1_disabled"),
            ResourceLocation.withDefaultNamespace("container/enchanting_table/level_2_disabled"),
            ResourceLocation.withDefaultNamespace("container/enchanting_table/level_3_disabled")
    };

    private static final ResourceLocation SLOT_DISABLED =
            ResourceLocation.withDefaultNamespace("container/enchanting_table/enchantment_slot_disabled");
    private static final ResourceLocation SLOT_HIGHLIGHTED =
            ResourceLocation.withDefaultNamespace("container/enchanting_table/enchantment_slot_highlighted");
    private static final ResourceLocation SLOT =
            ResourceLocation.withDefaultNamespace("container/enchanting_table/enchantment_slot");

    /**
     * Offsets from leftPos and topPos; the three rows span 19 * 3 = 57 pixels from y 14 down to y
     * 71, just above MODE_BAR_Y.
     */
    private static final int LIST_X = 60;
    private static final int LIST_Y = 14;
    private static final int LIST_WIDTH = 108;
    private static final int ROW_HEIGHT = 19;
    private static final int VISIBLE_ROWS = 3;
    /** Below the level buttons. */
    private static final int MODE_BAR_Y = 73;
    private static final int MODE_BAR_HEIGHT = 10;
    /**
     * 108 / 2 = 54, so local x 0 to 53 is segment 0 and 54 to 107 is segment 1 in modeSegmentAt.
     */
    private static final int MODE_SEGMENT_WIDTH = LIST_WIDTH / 2;

    private static final int COLOUR_RUNE_TEXT = 0xFF80FF;
    private static final int COLOUR_PLAIN_READY_TEXT = 0xFFFF55;
    private static final int COLOUR_PLAIN_BLOCKED_TEXT = 0xA0A0A0;
    private static final int COLOUR_CAPTION_TEXT = 0xC9A0FF;
    private static final int TINT_RUNE_ROW = 0x3CB060FF;
    private static final int TINT_PLAIN_ROW = 0x2CFFE066;
    private static final int MODE_ACTIVE_BACKGROUND = 0xF03A2A5A;
    private static final int MODE_INACTIVE_BACKGROUND = 0xB0100818;
    private static final int MODE_HOVERED_BACKGROUND = 0xD02A1F45;
    private static final int MODE_ACTIVE_TEXT = 0xFFFFFF;
    private static final int MODE_INACTIVE_TEXT = 0x909090;

    /**
     * Used only to pick new page-turn targets for the book.
     */
    private final RandomSource random = RandomSource.create();

    private BookModel bookModel;
    private int time;
    /**
     * Each animation value is kept with its previous-tick copy (the o-prefixed fields) so
     * renderBook can interpolate with partialTick.
     */
    private float flip;
    private float oFlip;
    private float flipT;
    private float flipA;
    private float open;
    private float oOpen;
    /**
     * The slot stack seen on the previous tick; comparing against it is how containerTick notices
     * any change to the input.
     */
    private ItemStack last = ItemStack.EMPTY;
    /** false = "enchant" is the live set, true = "runes". */
    private boolean runeMode;
    /**
     * Index of the first visible entry, kept within 0 to maxScroll().
     */
    private int scroll;
    /** Scrollbar drag anchors: the mouse-down y and the scroll value it had. */
    private boolean dragging;
    private double dragAnchorY;
    private int dragAnchorScroll;

    public RuneEnchantmentScreen(EnchantmentMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Built here rather than in the constructor because minecraft is available by init; a new
        // model is baked on every init.
        bookModel = new BookModel(minecraft.getEntityModels().bakeLayer(ModelLayers.BOOK));
    }

    // --- Data (always re-read from the slot) ---

    private ItemStack input() {
        // Slot 0 of EnchantmentMenu holds the item being enchanted.
        return menu.getSlot(0).getItem();
    }

    private List<RuneOps.Entry> entries() {
        // A fresh list on every call, so methods that need it twice fetch it once into a local.
        return RuneOps.entries(input());
    }

    /** Runed stack on the table: the rune list, always. */
    private boolean forcedRuneList() {
        return RuneOps.isRuned(input());
    }

    /** What the rows show: forced, or rune mode chosen on a non-empty list. */
    private boolean showsRuneList() {
        // Example: an unruned item with runeMode true but no entries gives false, so the stock
        // rows show while runeMode stays set until a different item arrives.
        return forcedRuneList() || (runeMode && !entries().isEmpty());
    }

    /** The mode bar is a real choice only when the list isn't forced and has entries. */
    private boolean canChooseMode() {
        return !forcedRuneList() && !entries().isEmpty();
    }

    private int maxScroll() {
        // Example: 5 entries give 2, so scroll 0 shows entries 0 to 2 and scroll 2 shows 2 to 4;
        // three or fewer entries give 0.
        return Math.max(0, entries().size() - VISIBLE_ROWS);
    }

    private boolean insideList(double mouseX, double mouseY) {
        // Converts to coordinates local to the 108 by 57 row area.
        double localX = mouseX - (leftPos + LIST_X);
        double localY = mouseY - (topPos + LIST_Y);
        return localX >= 0 && localY >= 0
                && localX < LIST_WIDTH && localY < ROW_HEIGHT * VISIBLE_ROWS;
    }

    /** The absolute list index under the cursor, or -1. */
    private int rowAt(double mouseY) {
        // The cast truncates toward zero, so a point just above the list would count as row 0;
        // callers check insideList first. The index can also exceed the entry count, which callers
        // check as well.
        int row = (int) ((mouseY - (topPos + LIST_Y)) / ROW_HEIGHT);
        return (row >= 0 && row < VISIBLE_ROWS) ? scroll + row : -1;
    }

    /** The mode-bar segment under the cursor (0 enchant, 1 runes), or -1. */
    private int modeSegmentAt(double mouseX, double mouseY) {
        // Without a real choice the bar is inert, so clicks and hover over it fall through to the
        // other handlers.
        if (!canChooseMode()) {
            return -1;
        }
        double localX = mouseX - (leftPos + LIST_X);
        double localY = mouseY - (topPos + MODE_BAR_Y);
        if (localY < 0 || localY >= MODE_BAR_HEIGHT || localX < 0 || localX >= LIST_WIDTH) {
            return -1;
        }
        return localX < MODE_SEGMENT_WIDTH ? 0 : 1;
    }

    /** Plain enchantment rows need a blank slab; rune rows can always be extracted. */
    private boolean canExtract(RuneOps.Entry entry) {
        // Rune rows and a missing player both count as extractable; only plain rows are gated on
        // the slab check.
        if (entry.fromRune() || minecraft == null || minecraft.player == null) {
            return true;
        }
        return RuneOps.hasBlankSlab(minecraft.player);
    }

    @Override
    public void containerTick() {
        super.containerTick();
        ItemStack item = input();
        // matches compares item, count and components, so any change here turns the book's pages,
        // but only a change of item type resets mode and scroll.
        if (!ItemStack.matches(item, last)) {
            // Coming from an empty slot counts as a different item.
            boolean differentItem = last.isEmpty() || !ItemStack.isSameItem(item, last);
            last = item;
            if (differentItem) {
                runeMode = false; // a different item resets the mode choice
                scroll = 0;
            }
            // Each step moves the target by -3 to 3; the loop repeats until the target is more
            // than one page away from the current flip, so every change shows a visible page turn.
            do {
                flipT += random.nextInt(4) - random.nextInt(4);
            } while (flip <= flipT + 1.0F && flip >= flipT - 1.0F);
        }
        // Clamped every tick because an extraction can shrink the list: with 5 entries at scroll
        // 2, losing one gives maxScroll 1 and scroll 1.
        scroll = Mth.clamp(scroll, 0, maxScroll());

        // The book page-turn and open animation.
        time++;
        oFlip = flip;
        oOpen = open;
        // The book opens while the rune list shows or when any stock row has a nonzero cost.
        boolean open = showsRuneList();
        for (int i = 0; i < 3; ++i) {
            if (this.menu.costs[i] != 0) {
                open = true;
            }
        }
        // At 0.2 per tick, the book fully opens or closes in 5 ticks.
        this.open += open ? 0.2F : -0.2F;
        this.open = Mth.clamp(this.open, 0.0F, 1.0F);
        // Page velocity eases toward the target; each tick's step is capped at 0.2, and flipA
        // keeps most of the change so the turn speeds up and slows down smoothly.
        float diff = (flipT - flip) * 0.4F;
        diff = Mth.clamp(diff, -0.2F, 0.2F);
        flipA += (diff - flipA) * 0.9F;
        flip += flipA;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The mode bar is checked first, so it works in both row modes.
        int segment = modeSegmentAt(mouseX, mouseY);
        if (button == 0 && segment >= 0) {
            runeMode = segment == 1;
            // Switching mode returns to the top of the list.
            scroll = 0;
            return true;
        }
        if (showsRuneList()) {
            if (insideList(mouseX, mouseY)) {
                int index = rowAt(mouseY);
                List<RuneOps.Entry> entries = entries();
                // Rows past the end of the list are empty space and fall through to the drag logic
                // below.
                if (button == 0 && index >= 0 && index < entries.size()) {
                    RuneOps.Entry entry = entries.get(index);
                    if (canExtract(entry)) {
                        // Only the container id and entry id are sent; the list is not changed
                        // locally and updates when the server changes the slot.
                        PacketDistributor.sendToServer(new ExtractRunePayload(menu.containerId, entry.id()));
                    } else {
                        // The true flag shows the message above the hotbar instead of in chat.
                        minecraft.player.displayClientMessage(
                                Component.translatable("message.eltetor.needs_blank_slab"), true);
                    }
                    return true;
                }
                // Dragging starts only when there is something to scroll.
                if (maxScroll() > 0) { // empty space: grab the list to drag
                    dragging = true;
                    dragAnchorY = mouseY;
                    dragAnchorScroll = scroll;
                }
                return true; // swallowed: never a click into the table behind
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }
        // Vanilla enchant buttons: the menu decides whether the click is accepted.
        if (button == 0) {
            // clickMenuButton checks the click locally, and only an accepted click is forwarded to
            // the server through handleInventoryButtonClick.
            for (int row = 0; row < 3; ++row) {
                double localX = mouseX - (leftPos + LIST_X);
                double localY = mouseY - (topPos + LIST_Y + ROW_HEIGHT * row);
                if (localX >= 0 && localY >= 0 && localX < LIST_WIDTH && localY < ROW_HEIGHT
                        && this.menu.clickMenuButton(this.minecraft.player, row)) {
                    this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, row);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging && showsRuneList()) {
            // One row per 8 pixels of movement from the anchor; dragging down lowers scroll.
            // Example: anchor scroll 2 and 20 pixels down give 2 steps and scroll 0.
            int steps = (int) ((mouseY - dragAnchorY) / 8.0);
            scroll = Mth.clamp(dragAnchorScroll - steps, 0, maxScroll());
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Cleared on release of any button, even outside the list.
        dragging = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (showsRuneList() && insideList(mouseX, mouseY) && maxScroll() > 0 && scrollY != 0) {
            // Each wheel event moves exactly one row whatever its magnitude; a positive scrollY
            // moves up the list.
            scroll = Mth.clamp(scroll + (scrollY > 0 ? -1 : 1), 0, maxScroll());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // --- Rendering ---

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = leftPos;
        int top = topPos;
        graphics.blit(TEXTURE, left, top, 0, 0, imageWidth, imageHeight);
        // The book is drawn before the rows so they are layered over it.
        renderBook(graphics, left, top, partialTick);
        if (showsRuneList()) {
            renderRuneList(graphics, mouseX, mouseY);
        } else {
            renderVanillaCosts(graphics, left, top, mouseX, mouseY);
        }
        // Drawn in both modes; renderModeBar itself decides between the choice, the locked caption
        // and nothing.
        renderModeBar(graphics, mouseX, mouseY);
    }

    private void renderRuneList(GuiGraphics graphics, int mouseX, int mouseY) {
        List<RuneOps.Entry> entries = entries();
        for (int row = 0; row < VISIBLE_ROWS; ++row) {
            int index = scroll + row;
            // With fewer entries than rows, the remaining rows are left undrawn.
            if (index >= entries.size()) {
                break;
            }
            RuneOps.Entry entry = entries.get(index);
            boolean ready = canExtract(entry);
            int rowLeft = leftPos + LIST_X;
            int rowTop = topPos + LIST_Y + row * ROW_HEIGHT;
            // isHovering takes offsets relative to leftPos and topPos; a height of 17 leaves the
            // last 2 pixels of each row unhovered, matching the tint below.
            boolean hovered = isHovering(LIST_X, LIST_Y + row * ROW_HEIGHT, LIST_WIDTH, ROW_HEIGHT - 2, mouseX, mouseY);

            RenderSystem.enableBlend();
            if (hovered && ready) {
                graphics.blitSprite(SLOT_HIGHLIGHTED, rowLeft, rowTop, LIST_WIDTH, ROW_HEIGHT);
            } else if (ready) {
                graphics.blitSprite(SLOT, rowLeft, rowTop, LIST_WIDTH, ROW_HEIGHT);
            } else {
                graphics.blitSprite(SLOT_DISABLED, rowLeft, rowTop, LIST_WIDTH, ROW_HEIGHT);
            }
            // The row tint, drawn over the sprite.
            graphics.fill(rowLeft, rowTop, rowLeft + LIST_WIDTH, rowTop + ROW_HEIGHT - 2,
                    entry.fromRune() ? TINT_RUNE_ROW : TINT_PLAIN_ROW);
            // Level 1 maps to tier 0; levels below 1 also give 0, and anything above 3 gives 2.
            int tier = Mth.clamp(entry.level() - 1, 0, 2);
            graphics.blitSprite(ready ? ENABLED_LEVEL_SPRITES[tier] : DISABLED_LEVEL_SPRITES[tier],
                    rowLeft + 1, rowTop + 1, 16, 16);
            RenderSystem.disableBlend();

            Component name = Component.translatable(entry.fromRune()
                            ? "container.eltetor.row.rune" : "container.eltetor.row.enchant")
                    .append(" ").append(Enchantment.getFullname(entry.enchantment(), entry.level()));
            // Rune rows always use the rune colour; plain rows are yellow or grey depending on
            // whether a blank slab is available.
            int nameColour = !entry.fromRune() ? (ready ? COLOUR_PLAIN_READY_TEXT : COLOUR_PLAIN_BLOCKED_TEXT)
                    : COLOUR_RUNE_TEXT;
            graphics.drawString(font, name, rowLeft + 20, rowTop + 6, nameColour, true);
        }
        renderScrollbar(graphics);
    }

    private void renderScrollbar(GuiGraphics graphics) {
        int max = maxScroll();
        if (max <= 0) {
            return;
        }
        int barX = leftPos + LIST_X + LIST_WIDTH - 3;
        int barY = topPos + LIST_Y;
        int barHeight = ROW_HEIGHT * VISIBLE_ROWS;
        // The knob is proportional to the visible fraction, at least 8 pixels. Example: 6 entries
        // give 57 * 3 / 6 = 28.
        int knobHeight = Math.max(8, barHeight * VISIBLE_ROWS / entries().size());
        // With 6 entries (max 3) and scroll 3, knobTop is barY + 29 * 3 / 3 = barY + 29, flush
        // with the bottom of the bar; multiplying before dividing keeps integer precision.
        int knobTop = barY + (barHeight - knobHeight) * scroll / max;
        graphics.fill(barX, barY, barX + 2, barY + barHeight, 0x40000000);
        graphics.fill(barX, knobTop, barX + 2, knobTop + knobHeight, 0xFFC0C0C0);
    }

    /** The mode bar below the rows. */
    private void renderModeBar(GuiGraphics graphics, int mouseX, int mouseY) {
        int left = leftPos + LIST_X;
        int top = topPos + MODE_BAR_Y;
        // With an empty, unforced list nothing is drawn here.
        if (!canChooseMode()) {
            // A forced rune list gets a locked caption instead of the choice.
            if (forcedRuneList()) {
                Component caption = Component.translatable("container.eltetor.mode.locked");
                graphics.fill(left, top, left + LIST_WIDTH, top + MODE_BAR_HEIGHT, MODE_INACTIVE_BACKGROUND);
                // The caption is centred in the full bar width.
                graphics.drawString(font, caption, left + (LIST_WIDTH - font.width(caption)) / 2, top + 1,
                        COLOUR_CAPTION_TEXT, true);
            }
            return;
        }
        int hovered = modeSegmentAt(mouseX, mouseY);
        drawModeSegment(graphics, left, top, "container.eltetor.mode.enchant", !runeMode, hovered == 0);
        drawModeSegment(graphics, left + MODE_SEGMENT_WIDTH, top, "container.eltetor.mode.runes", runeMode, hovered == 1);
    }

    private void drawModeSegment(GuiGraphics graphics, int segmentLeft, int top, String key, boolean active, boolean hovered) {
        Component label = Component.translatable(key);
        // Each segment is 53 pixels wide.
        int width = MODE_SEGMENT_WIDTH - 1; // hairline gap between the halves
        // An active segment keeps its own background even when hovered.
        int background = active ? MODE_ACTIVE_BACKGROUND
                : (hovered ? MODE_HOVERED_BACKGROUND : MODE_INACTIVE_BACKGROUND);
        graphics.fill(segmentLeft, top, segmentLeft + width, top + MODE_BAR_HEIGHT, background);
        graphics.drawString(font, label, segmentLeft + (width - font.width(label)) / 2, top + 1,
                active ? MODE_ACTIVE_TEXT : MODE_INACTIVE_TEXT, true);
    }

    /** The stock enchant rows. */
    private void renderVanillaCosts(GuiGraphics graphics, int left, int top, int mouseX, int mouseY) {
        // Reseeding every frame makes the getRandomName calls below yield the same clue text on
        // each frame for the same seed.
        EnchantmentNames.getInstance().initSeed(this.menu.getEnchantmentSeed());
        int goldCount = this.menu.getGoldCount();
        for (int row = 0; row < 3; ++row) {
            int rowLeft = left + LIST_X;
            int textLeft = rowLeft + 20;
            int cost = this.menu.costs[row];
            if (cost == 0) {
                RenderSystem.enableBlend();
                graphics.blitSprite(SLOT_DISABLED, rowLeft, top + LIST_Y + ROW_HEIGHT * row, LIST_WIDTH, ROW_HEIGHT);
                RenderSystem.disableBlend();
                continue;
            }
            String costText = "" + cost;
            // The cost number is right-aligned 86 pixels past textLeft, and the clue wraps within
            // the width the number leaves free.
            int costWidth = 86 - this.font.width(costText);
            FormattedText clue = EnchantmentNames.getInstance().getRandomName(this.font, costWidth);
            int labelColour = 6839882;
            // && binds tighter than ||, so creative instabuild alone makes a row affordable.
            boolean affordable = goldCount >= row + 1 && this.minecraft.player.experienceLevel >= cost
                    || this.minecraft.player.getAbilities().instabuild;
            // A row whose clue is -1 is drawn disabled even when affordable.
            if (affordable && this.menu.enchantClue[row] != -1) {
                int localX = mouseX - (left + LIST_X);
                int localY = mouseY - (top + LIST_Y + ROW_HEIGHT * row);
                RenderSystem.enableBlend();
                if (localX >= 0 && localY >= 0 && localX < LIST_WIDTH && localY < ROW_HEIGHT) {
                    graphics.blitSprite(SLOT_HIGHLIGHTED, rowLeft, top + LIST_Y + ROW_HEIGHT * row, LIST_WIDTH, ROW_HEIGHT);
                    labelColour = 16777088;
                } else {
                    graphics.blitSprite(SLOT, rowLeft, top + LIST_Y + ROW_HEIGHT * row, LIST_WIDTH, ROW_HEIGHT);
                }
                graphics.blitSprite(ENABLED_LEVEL_SPRITES[row], rowLeft + 1, top + LIST_Y + 1 + ROW_HEIGHT * row, 16, 16);
                RenderSystem.disableBlend();
                graphics.drawWordWrap(this.font, clue, textLeft, top + LIST_Y + 2 + ROW_HEIGHT * row, costWidth, labelColour);
                // From here labelColour is reused as the colour of the cost number drawn below.
                labelColour = 0xFF80FF;
            } else {
                RenderSystem.enableBlend();
                graphics.blitSprite(SLOT_DISABLED, rowLeft, top + LIST_Y + ROW_HEIGHT * row, LIST_WIDTH, ROW_HEIGHT);
                graphics.blitSprite(DISABLED_LEVEL_SPRITES[row], rowLeft + 1, top + LIST_Y + 1 + ROW_HEIGHT * row, 16, 16);
                RenderSystem.disableBlend();
                graphics.drawWordWrap(this.font, clue, textLeft, top + LIST_Y + 2 + ROW_HEIGHT * row, costWidth, (labelColour & 16711422) >> 1);
                labelColour = 4226832;
            }
            // Right-aligned to the same 86-pixel edge used for costWidth.
            graphics.drawString(this.font, costText, textLeft + 86 - this.font.width(costText), top + LIST_Y + ROW_HEIGHT * row + 7, labelColour);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render calls renderBg and draws the slots, so the row tooltips come after and are
        // layered over them.
        super.render(graphics, mouseX, mouseY, partialTick);
        if (showsRuneList()) {
            renderRuneTooltips(graphics, mouseX, mouseY);
        } else {
            renderVanillaCostTooltips(graphics, mouseX, mouseY);
        }
        // Item tooltips come last so they sit above the row tooltips.
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderRuneTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        if (!insideList(mouseX, mouseY)) {
            return;
        }
        int index = rowAt(mouseY);
        List<RuneOps.Entry> entries = entries();
        if (index < 0 || index >= entries.size()) {
            return;
        }
        RuneOps.Entry entry = entries.get(index);
        boolean ready = canExtract(entry);
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable(entry.fromRune() ? "container.eltetor.row.rune"
                        : "container.eltetor.row.enchant")
                .append(" ").append(Enchantment.getFullname(entry.enchantment(), entry.level()))
                .withStyle(entry.fromRune() ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.YELLOW));
        // Blank spacer line between the name and the details.
        lines.add(CommonComponents.EMPTY);
        if (entry.fromRune()) {
            // entry.cost() fills the argument of the translated line in both branches.
            lines.add(Component.translatable("container.eltetor.rune.returns", entry.cost())
                    .withStyle(ChatFormatting.GRAY));
        } else {
            lines.add(Component.translatable("container.eltetor.rune.converts", entry.cost())
                    .withStyle(ChatFormatting.GRAY));
        }
        if (!ready) {
            lines.add(Component.translatable("container.eltetor.rune.needs_slab").withStyle(ChatFormatting.RED));
        }
        // The scroll hint appears only when there are more entries than rows.
        if (maxScroll() > 0) {
            lines.add(Component.translatable("container.eltetor.rune.scroll").withStyle(ChatFormatting.DARK_GRAY));
        }
        graphics.renderComponentTooltip(this.font, lines, mouseX, mouseY);
    }

    private void renderVanillaCostTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        boolean instabuild = this.minecraft.player.getAbilities().instabuild;
        int goldCount = this.menu.getGoldCount();
        for (int row = 0; row < 3; row++) {
            int cost = this.menu.costs[row];
            // Only the first hovered row with a positive cost gets a tooltip, after which the
            // method returns.
            if (isHovering(LIST_X, LIST_Y + ROW_HEIGHT * row, LIST_WIDTH, ROW_HEIGHT - 2, mouseX, mouseY) && cost > 0) {
                // The clue id is looked up by number; an id with no registered enchantment gives
                // an empty Optional.
                Optional<Holder.Reference<Enchantment>> enchantment = this.minecraft.level.registryAccess()
                        .registryOrThrow(Registries.ENCHANTMENT)
                        .getHolder(this.menu.enchantClue[row]);
                List<Component> lines = new ArrayList<>();
                lines.add(Component.translatable("container.enchant.clue", enchantment.isEmpty() ? "" : Enchantment.getFullname(enchantment.get(), this.menu.levelClue[row]))
                        .withStyle(ChatFormatting.WHITE));
                // With no resolvable enchantment the clue text is empty and only the red notice
                // follows.
                if (enchantment.isEmpty()) {
                    lines.add(Component.literal(""));
                    lines.add(Component.translatable("neoforge.container.enchant.limitedEnchantability").withStyle(ChatFormatting.RED));
                } else if (!instabuild) {
                    lines.add(CommonComponents.EMPTY);
                    // Below the required level only the level line is shown, not the lapis and
                    // level costs.
                    if (this.minecraft.player.experienceLevel < cost) {
                        lines.add(Component.translatable("container.enchant.level.requirement", cost).withStyle(ChatFormatting.RED));
                    } else {
                        // Row index plus one is both the lapis and the level count: row 0 reads
                        // one, row 2 reads three.
                        MutableComponent message = row == 0
                                ? Component.translatable("container.enchant.lapis.one")
                                : Component.translatable("container.enchant.lapis.many", row + 1);
                        // The lapis line turns red when the table holds too little lapis for this
                        // row.
                        lines.add(message.withStyle(goldCount >= row + 1 ? ChatFormatting.GRAY : ChatFormatting.RED));
                        MutableComponent levelMessage = row == 0
                                ? Component.translatable("container.enchant.level.one")
                                : Component.translatable("container.enchant.level.many", row + 1);
                        lines.add(levelMessage.withStyle(ChatFormatting.GRAY));
                    }
                }
                graphics.renderComponentTooltip(this.font, lines, mouseX, mouseY);
                return;
            }
        }
    }

    /** The stock enchanting book. */
    private void renderBook(GuiGraphics graphics, int left, int top, float partialTick) {
        // Both values are interpolated between the previous and current tick for smooth motion.
        float open = Mth.lerp(partialTick, oOpen, this.open);
        float flip = Mth.lerp(partialTick, oFlip, this.flip);
        Lighting.setupForEntityInInventory();
        graphics.pose().pushPose();
        graphics.pose().translate(left + 33.0F, top + 31.0F, 100.0F);
        // The negative x scale mirrors the model horizontally.
        graphics.pose().scale(-40.0F, 40.0F, 40.0F);
        graphics.pose().mulPose(Axis.XP.rotationDegrees(25.0F));
        // A closed book is shifted slightly; the offset vanishes when open is 1.
        graphics.pose().translate((1.0F - open) * 0.2F, (1.0F - open) * 0.1F, (1.0F - open) * 0.25F);
        // Example: open 1 gives -90 degrees and open 0 gives -180, so the book swings as it opens.
        float yaw = -(1.0F - open) * 90.0F - 90.0F;
        graphics.pose().mulPose(Axis.YP.rotationDegrees(yaw));
        graphics.pose().mulPose(Axis.XP.rotationDegrees(180.0F));
        // Example: flip 0 gives a left page of frac(0.25) * 1.6 - 0.3 = 0.1 and a right page of
        // frac(0.75) * 1.6 - 0.3 = 0.9.
        float leftTurn = Mth.clamp(Mth.frac(flip + 0.25F) * 1.6F - 0.3F, 0.0F, 1.0F);
        float rightTurn = Mth.clamp(Mth.frac(flip + 0.75F) * 1.6F - 0.3F, 0.0F, 1.0F);
        bookModel.setupAnim(0.0F, leftTurn, rightTurn, open);
        VertexConsumer buffer = graphics.bufferSource().getBuffer(bookModel.renderType(BOOK_TEXTURE));
        bookModel.renderToBuffer(graphics.pose(), buffer, 15728880, OverlayTexture.NO_OVERLAY);
        // Flushing here draws the book while this pose and entity lighting are still in effect.
        graphics.flush();
        graphics.pose().popPose();
        // Restores the lighting used for item rendering in the slots drawn after renderBg.
        Lighting.setupFor3DItems();
    }
}
