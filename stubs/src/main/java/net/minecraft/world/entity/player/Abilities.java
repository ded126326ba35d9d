// Stand-in for the host (Minecraft 1.21.1): a player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {

    /** Creative building: nothing is used up. */
    public boolean instabuild;
}
