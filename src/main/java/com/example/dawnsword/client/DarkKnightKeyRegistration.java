/*
 * Declares the six dark knight key mappings, with default keys Z, X, C, V, B and K under one
 * category, and registers them on the mod event bus, which is where RegisterKeyMappingsEvent is
 * fired. The static fields are the same objects that DarkKnightKeyInput polls each tick.
 */
package com.example.dawnsword.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DarkKnightKeyRegistration {

    /**
     * The first argument is the translation key and the last is the category used for grouping;
     * the GLFW constant is only the default binding.
     */
    public static final KeyMapping KEY_DARK_SCOUT = new KeyMapping(
            "key.dawnsword.dark_scout", GLFW.GLFW_KEY_Z, "key.categories.dark_knight");

    public static final KeyMapping KEY_CORROSIVE_GAS = new KeyMapping(
            "key.dawnsword.corrosive_gas", GLFW.GLFW_KEY_X, "key.categories.dark_knight");

    public static final KeyMapping KEY_NECRO_SUMMON = new KeyMapping(
            "key.dawnsword.necro_summon", GLFW.GLFW_KEY_C, "key.categories.dark_knight");

    public static final KeyMapping KEY_DARK_DESCENT = new KeyMapping(
            "key.dawnsword.dark_descent", GLFW.GLFW_KEY_V, "key.categories.dark_knight");

    public static final KeyMapping KEY_DARK_HOUR = new KeyMapping(
            "key.dawnsword.dark_hour", GLFW.GLFW_KEY_B, "key.categories.dark_knight");

    public static final KeyMapping KEY_EXIT_CLONE_CONTROL = new KeyMapping(
            "key.dawnsword.exit_clone_control", GLFW.GLFW_KEY_K, "key.categories.dark_knight");

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Every declared mapping is registered here; one left out would still be polled by
        // DarkKnightKeyInput without ever being registered.
        event.register(KEY_DARK_SCOUT);
        event.register(KEY_CORROSIVE_GAS);
        event.register(KEY_NECRO_SUMMON);
        event.register(KEY_DARK_DESCENT);
        event.register(KEY_DARK_HOUR);
        event.register(KEY_EXIT_CLONE_CONTROL);
    }
}
