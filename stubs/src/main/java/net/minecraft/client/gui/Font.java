// Stand-in for the host (Minecraft 1.21.1): the text renderer's metrics, a fixed advance per character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {

    /** The advance of every character, in pixels. */
    private static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public Font() {
    }

    public int width(String text) {
        // The width is fixed here, while real glyph widths vary.
        return text.length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }
}
