package com.eltetor.client;

import com.eltetor.ElteTor;
import com.eltetor.dev.ClientSelfTest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side glue for the Rune Forging System.
 *
 * <ul>
 *   <li>Swaps {@link EnchantmentScreen} for {@link RuneEnchantmentScreen}.</li>
 *   <li>Installs the client self-test when the {@code eltetor.clientSelfTest} system
 *       property is set.</li>
 * </ul>
 */
@Mod(value = ElteTor.MOD_ID, dist = Dist.CLIENT)
public class ElteTorClient {

    public ElteTorClient(IEventBus modEventBus, ModContainer modContainer) {
        // The listener goes on the game bus, since ScreenEvent fires there and not on the mod bus.
        // This class only loads on the client, so server code never touches screen types.
        NeoForge.EVENT_BUS.addListener(ElteTorClient::onScreenOpening);
        // Boolean.getBoolean is true only when the JVM property is exactly "true", ignoring case;
        // it is false when the property is absent.
        if (Boolean.getBoolean("eltetor.clientSelfTest")) {
            ElteTor.LOGGER.info("Client self-test mode is on, the client will quit when done.");
            ClientSelfTest.install(NeoForge.EVENT_BUS);
        }
    }

    // ---- Rune enchanting table screen ----

    /**
     * Replaces the vanilla enchanting screen with a {@link RuneEnchantmentScreen} that targets
     * the same {@link EnchantmentMenu} and the local player's inventory.
     */
    private static void onScreenOpening(ScreenEvent.Opening event) {
        Screen newScreen = event.getNewScreen();
        // The swap only happens when the screen is the plain vanilla enchanting screen. A
        // RuneEnchantmentScreen that is opened again is not an EnchantmentScreen unless it
        // subclasses one, so it passes through unchanged.
        if (newScreen instanceof EnchantmentScreen enchantingTable) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player == null) {
                return; // Not in a world yet - let vanilla handle it.
            }
            // The new screen reuses the existing menu, so server-side slot syncing stays intact.
            // The title is the vanilla translation key, so the screen keeps its usual name.
            event.setNewScreen(new RuneEnchantmentScreen(
                    enchantingTable.getMenu(),
                    player.getInventory(),
                    Component.translatable("container.enchant")));
        }

    }
}
