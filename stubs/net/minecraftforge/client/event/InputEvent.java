// Stand-in for Minecraft/Forge's net.minecraftforge.client.event.InputEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;

public abstract class InputEvent extends net.minecraftforge.eventbus.api.Event {
    // The attack (button 0), use (1) or pick-block (2) key was triggered; canceled: the action does not happen.
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;

        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        public boolean isAttack() {
            return button == 0;
        }

        public boolean isUseItem() {
            return button == 1;
        }
    }
}
