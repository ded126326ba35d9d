// Stand-in for the host (Minecraft 1.21.1): shared components.
package net.minecraft.network.chat;

public final class CommonComponents {

    private CommonComponents() {}

    public static final Component EMPTY = Component.empty();
}
