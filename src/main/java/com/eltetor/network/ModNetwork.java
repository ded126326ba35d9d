package com.eltetor.network;

import com.eltetor.enchant.RuneExtraction;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Registers the mod's payloads: the client's request to extract a rune at the enchanting table. */
public final class ModNetwork {

    private ModNetwork() {}

    /**
     * This must be called with the mod event bus during construction, or the payload is never
     * registered and the server drops it.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ModNetwork::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string, "1", for the payload to be
        // accepted. The payload only goes from client to server, where RuneExtraction::handle runs
        // it.
        event.registrar("1").playToServer(ExtractRunePayload.TYPE, ExtractRunePayload.STREAM_CODEC, RuneExtraction::handle);
    }
}
