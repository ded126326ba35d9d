// Stand-in for the host (Minecraft 1.21.1): a screen over a container menu, its image centred in the window.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {

    protected final T menu;
    protected final Inventory playerInventory;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }

    public void containerTick() {
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** The background, then the item in each non-empty slot. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        // The real screen also draws labels, slot highlights and the carried stack.
        for (Slot slot : menu.slots) {
            ItemStack item = slot.getItem();
            if (!item.isEmpty()) {
                graphics.renderItem(item, leftPos + slot.x, topPos + slot.y);
            }
        }
    }

    /** Whether the mouse is over the area (relative to the image), with a 1 px margin as in vanilla. */
    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double localX = mouseX - leftPos;
        double localY = mouseY - topPos;
        return localX >= x - 1 && localX < x + width + 1 && localY >= y - 1 && localY < y + height + 1;
    }

    /** The tooltip of the item in the slot under the mouse, if any. */
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null && !slot.getItem().isEmpty()) {
            graphics.renderTooltip(font, slot.getItem(), mouseX, mouseY);
        }
    }

    /** A click on a slot goes to the game; anything else is not handled here. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Slot slot = slotAt(mouseX, mouseY);
        if (slot == null) {
            return false;
        }
        // The real call also takes a click type, which this stub does not pass.
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, menu.slots.indexOf(slot), button, minecraft.player);
        return true;
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }
}
