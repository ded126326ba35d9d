// Stand-in for the host (NeoForge 21.1): what a payload handler knows of the payload's arrival.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** The player who sent it, on the server. */
    Player player();

    /** Runs the task on the receiving side's main thread (the stand-in has one thread, so at once). */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
