// Stand-in for the host (NeoForge 21.1): screen events.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {

    /** Posted by Minecraft.setScreen before a screen opens; a listener may put another screen in its place. */
    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        /**
         * The current screen is dropped here; NeoForge keeps it for getCurrentScreen.
         */
        public Opening(Screen currentScreen, Screen newScreen) {
            this.newScreen = newScreen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }

        public void setNewScreen(Screen newScreen) {
            this.newScreen = newScreen;
        }
    }
}
