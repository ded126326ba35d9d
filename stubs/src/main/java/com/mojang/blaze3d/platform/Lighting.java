// Stand-in for the host (Mojang's blaze3d): the current GUI lighting setup.
package com.mojang.blaze3d.platform;

public final class Lighting {

    public enum Setup {
        NONE, ENTITY_IN_INVENTORY, ITEMS_3D
    }

    private static Setup setup = Setup.NONE;

    private Lighting() {
    }

    public static void setupForEntityInInventory() {
        // Only records the setup; Minecraft's sets shader light directions.
        setup = Setup.ENTITY_IN_INVENTORY;
    }

    public static void setupFor3DItems() {
        setup = Setup.ITEMS_3D;
    }

    public static Setup getSetup() {
        return setup;
    }
}
