// Stand-in for the host (Minecraft 1.21.1): a component with siblings and a style (its formattings).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {

    private final String text;
    /** Null for literal text, else the arguments of the translation key in {@link #text}. */
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Formats pile up in order here, while the host merges them into one style where a later color
     * replaces an earlier one.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    public List<ChatFormatting> getStyle() {
        return style;
    }

    public String getKey() {
        return args == null ? null : text;
    }

    @Override
    public MutableComponent copy() {
        var copy = new MutableComponent(text, args);
        copy.siblings.addAll(siblings);
        copy.style.addAll(style);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (args == null) {
            out.append(text);
        } else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = args[i] instanceof FormattedText formatted ? formatted.getString() : args[i];
            }
            String pattern = Language.getInstance().getOrDefault(text);
            // String.format accepts any Java format specifier here, while the host's translated
            // text parses only %s, %n$s and %%.
            out.append(pattern.contains("%") ? String.format(pattern, resolved) : pattern);
        }
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
