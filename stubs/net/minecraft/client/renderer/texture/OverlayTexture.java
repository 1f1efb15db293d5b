// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.texture.OverlayTexture: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // no hurt tint (u 0) and no white flash (v 10), packed as u | v << 16
    public static final int f_118083_ = 10 << 16;
}
