// Stand-in for Minecraft/Forge's net.minecraft.sounds.SoundEvents: only what DawnSword calls, with plain real behaviour.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

// Each sound is its own object, named after its field; sounds are counted by the level, never played.
public class SoundEvents {
    public static final SoundEvent f_11677_ = sound("f_11677_");
    public static final SoundEvent f_11679_ = sound("f_11679_");
    public static final SoundEvent f_11862_ = sound("f_11862_");
    public static final SoundEvent f_11868_ = sound("f_11868_");
    public static final SoundEvent f_11893_ = sound("f_11893_");
    public static final SoundEvent f_12018_ = sound("f_12018_");
    public static final SoundEvent f_12288_ = sound("f_12288_");
    public static final SoundEvent f_12317_ = sound("f_12317_");
    public static final SoundEvent f_12318_ = sound("f_12318_");
    public static final SoundEvent f_12507_ = sound("f_12507_");
    public static final SoundEvent f_12513_ = sound("f_12513_");
    public static final SoundEvent f_12611_ = sound("f_12611_");
    public static final SoundEvent f_12616_ = sound("f_12616_");
    public static final SoundEvent f_12619_ = sound("f_12619_");
    public static final SoundEvent f_12644_ = sound("f_12644_");
    public static final Holder.Reference<SoundEvent> f_12210_ = new Holder.Reference<>(sound("f_12210_"));

    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", name));
    }
}
