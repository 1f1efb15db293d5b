/*
 * Declares five client-side key mappings, one per skill, all in the key.categories.dawnsword
 * category, and hands them to Forge when the mod bus fires RegisterKeyMappingsEvent. The mappings
 * are static finals built when the class loads, so other client code can read them directly, but
 * they only show up in the controls screen once the handler below has registered them.
 */
package com.example.dawnsword.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 逐光骑士套装按键注册
 *
 * 5个技能各自独立绑定一个按键。
 * 默认绑定：Z(90)/X(88)/C(67)/V(86)/B(66)，
 * 玩家可在设置-控制中自行修改。
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DawnKnightKeyRegistration {

    /** 神圣之光 (Z) */
    public static final KeyMapping KEY_HOLY_LIGHT =
            new KeyMapping("key.dawnsword.holy_light", GLFW.GLFW_KEY_Z,
                    "key.categories.dawnsword");

    /** 祝福 (X) */
    public static final KeyMapping KEY_BLESSING =
            new KeyMapping("key.dawnsword.blessing", GLFW.GLFW_KEY_X,
                    "key.categories.dawnsword");

    /** 静默 (C) */
    public static final KeyMapping KEY_SILENCE =
            new KeyMapping("key.dawnsword.silence", GLFW.GLFW_KEY_C,
                    "key.categories.dawnsword");

    /** 爱 (V) */
    public static final KeyMapping KEY_LOVE =
            new KeyMapping("key.dawnsword.love", GLFW.GLFW_KEY_V,
                    "key.categories.dawnsword");

    /** 晨曦 (B) */
    public static final KeyMapping KEY_DAWN =
            new KeyMapping("key.dawnsword.dawn", GLFW.GLFW_KEY_B,
                    "key.categories.dawnsword");

    /**
     * Forge calls this on the mod bus because of the class-level subscriber annotation; a mapping
     * left out here is not listed in the controls menu.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEY_HOLY_LIGHT);
        event.register(KEY_BLESSING);
        event.register(KEY_SILENCE);
        event.register(KEY_LOVE);
        event.register(KEY_DAWN);
    }
}
