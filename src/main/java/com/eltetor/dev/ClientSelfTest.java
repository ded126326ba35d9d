package com.eltetor.dev;

import com.eltetor.ElteTor;
import com.eltetor.client.RuneEnchantmentScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * The client half of the self-test, run once in a world: it checks that opening the vanilla
 * enchanting screen shows the rune screen over the same menu, and that a rune screen passes
 * through unchanged.
 *
 * <p>It is switched on with {@code -Deltetor.clientSelfTest=true} and it quits the client when it
 * finishes.
 */
public final class ClientSelfTest {

    /**
     * Static, so the test runs once per client, not once per world joined.
     */
    private static boolean done;

    private final List<String> lines = new ArrayList<>();
    private int checks;
    private int failures;

    private ClientSelfTest() {
    }

    public static void install(IEventBus gameBus) {
        gameBus.addListener(ClientSelfTest::onClientTick);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // The first tick with a player and a level runs the test; ticks before joining a world wait.
        if (done || minecraft.player == null || minecraft.level == null) {
            return;
        }
        // Set before running, so a run that throws or stops the client is never started again on a
        // later tick.
        done = true;
        run(minecraft);
    }

    public static void run(Minecraft minecraft) {
        var self = new ClientSelfTest();
        // Any throwable counts as one failed check, so the verdict is still logged and the client
        // still quits.
        try {
            self.execute(minecraft);
        } catch (Throwable throwable) {
            self.fail("the client self-test threw " + throwable);
            throwable.printStackTrace();
        }
        // The lines are logged together after the test, so they are not mixed with the log output
        // of the checks.
        for (String line : self.lines) {
            ElteTor.LOGGER.info("[client self-test] {}", line);
        }
        if (self.failures == 0) {
            ElteTor.LOGGER.info("[client self-test] CLIENT SELF-TEST PASSED ({} checks)", self.checks);
        } else {
            ElteTor.LOGGER.error("[client self-test] CLIENT SELF-TEST FAILED ({} of {} checks failed)",
                    self.failures, self.checks);
        }
        // The client quits whatever the verdict, as the server self-test stops its server.
        minecraft.stop();
    }

    private void execute(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        var menu = new EnchantmentMenu(1, player.getInventory());

        minecraft.setScreen(new EnchantmentScreen(menu, player.getInventory(), Component.translatable("container.enchant")));
        check("the vanilla enchanting screen is replaced by the rune screen",
                minecraft.screen instanceof RuneEnchantmentScreen);
        // The pattern variable is bound only when the screen is a rune screen, so a failed
        // instanceof fails this check without throwing.
        check("and the rune screen works on the same menu",
                minecraft.screen instanceof RuneEnchantmentScreen screen && screen.getMenu() == menu);

        var runeScreen = new RuneEnchantmentScreen(menu, player.getInventory(), Component.translatable("container.enchant"));
        minecraft.setScreen(runeScreen);
        // Reference equality: the exact screen must stay open, not a new rune screen wrapped
        // around it.
        check("a rune screen that is opened again passes through unchanged", minecraft.screen == runeScreen);

        // Closes the screen so the test leaves no screen open.
        minecraft.setScreen(null);
    }

    private void check(String what, boolean passed) {
        checks++;
        if (passed) {
            lines.add("ok   " + what);
        } else {
            failures++;
            lines.add("FAIL " + what);
        }
    }

    /**
     * A failure outside check() still counts as a check, so failures can never exceed checks.
     */
    private void fail(String message) {
        checks++;
        failures++;
        lines.add("FAIL " + message);
    }
}
