// Stand-in for the host (Minecraft 1.21.1): the GUI renderer, which draws nothing and records what it was asked to draw.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Positions are recorded as given, in screen coordinates; the pose is not applied to them. */
public class GuiGraphics {

    public record Text(String text, int x, int y, int colour, boolean shadow) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int colour) {
    }

    /** A texture region (blit) or a sprite (blitSprite), by id. */
    public record Sprite(ResourceLocation id, int x, int y, int width, int height) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }

    public record Tooltip(List<Component> lines, int x, int y) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Sprite> sprites = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();

    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public GuiGraphics() {
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return addText(font, text.getString(), x, y, colour, shadow);
    }

    public int drawString(Font font, String text, int x, int y, int colour) {
        return addText(font, text, x, y, colour, true);
    }

    private int addText(Font font, String text, int x, int y, int colour, boolean shadow) {
        texts.add(new Text(text, x, y, colour, shadow));
        return x + font.width(text);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int colour) {
        // Records the whole text as one entry at x, y and ignores width; the game splits it into
        // lines at most width wide, each a line height lower.
        texts.add(new Text(text.getString(), x, y, colour, false));
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        fills.add(new Fill(x1, y1, x2, y2, colour));
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        // u and v are dropped; the game uses them as the offset of the drawn region within the
        // texture.
        sprites.add(new Sprite(texture, x, y, width, height));
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        sprites.add(new Sprite(sprite, x, y, width, height));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(new Item(stack, x, y));
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        tooltips.add(new Tooltip(List.copyOf(lines), x, y));
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        renderComponentTooltip(font, stack.getTooltipLines(null), x, y);
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    /** Nothing is batched, so there is nothing to flush. */
    public void flush() {
    }
}
