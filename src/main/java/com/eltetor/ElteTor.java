/*
 * Sets the mod up once, when NeoForge constructs it. Registries and the network attach to the
 * mod's own event bus, while the game event handlers and the optional self-test attach to the
 * global game bus. The common config is registered on the mod container in between.
 */
package com.eltetor;

import com.eltetor.event.ForgeEvents;
import com.eltetor.network.ModNetwork;
import com.eltetor.registry.ModCreativeTabs;
import com.eltetor.registry.ModDataComponents;
import com.eltetor.registry.ModItems;
import com.eltetor.registry.ModRecipes;
import com.eltetor.selftest.ForgingSelfTest;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Mod entry point. Registers the data components, items, recipes, creative tabs and network,
 * the common config and the game event handlers in {@link com.eltetor.event.ForgeEvents},
 * and installs the self-test when it is enabled.
 */
@Mod("eltetor")
public class ElteTor {

    public static final String MOD_ID = "eltetor";

    public static final Logger LOGGER = LogUtils.getLogger();

    public ElteTor(IEventBus modEventBus, ModContainer modContainer) {
        ModDataComponents.register(modEventBus);
        ModItems.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModNetwork.register(modEventBus);

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Passing the class rather than an instance subscribes only its static handler methods.
        NeoForge.EVENT_BUS.register(ForgeEvents.class);

        if (ForgingSelfTest.enabled()) {
            LOGGER.info("Self-test mode is on ({}), the server will stop once it has run.",
                    ForgingSelfTest.PROPERTY);
            ForgingSelfTest.install(NeoForge.EVENT_BUS);
        }

        LOGGER.info("Forging Legends loaded: rune forging at the smithing table, rune removal at the enchanting table.");
    }
}
