// Stand-in for the host (Minecraft 1.21.1): the enchanting table's random clue names.
package net.minecraft.client.gui.screens.inventory;

import java.util.Random;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public final class EnchantmentNames {

    private static final EnchantmentNames INSTANCE = new EnchantmentNames();
    /** Made-up words; the clue is a few of them. */
    private static final String[] WORDS = {
            "thar", "veskel", "oumbra", "krinn", "lazo", "murrel", "pethra", "sollin", "duvak", "ixen"
    };

    private final Random random = new Random();

    private EnchantmentNames() {
    }

    public static EnchantmentNames getInstance() {
        return INSTANCE;
    }

    public void initSeed(long seed) {
        random.setSeed(seed);
    }

    /** 2 to 4 random words, cut so that the text is at most maxWidth wide. */
    public FormattedText getRandomName(Font font, int maxWidth) {
        int count = 2 + random.nextInt(3);
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                name.append(' ');
            }
            name.append(WORDS[random.nextInt(WORDS.length)]);
        }
        while (name.length() > 0 && font.width(name.toString()) > maxWidth) {
            name.setLength(name.length() - 1);
        }
        // The style is plain here, while the real names use the alternate glyph font.
        return Component.literal(name.toString().strip());
    }
}
