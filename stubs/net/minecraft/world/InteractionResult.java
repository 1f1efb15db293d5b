// Stand-in for Minecraft/Forge's net.minecraft.world.InteractionResult: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public static InteractionResult m_19078_(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }
}
