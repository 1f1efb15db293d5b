// Stand-in for Minecraft/Forge's net.minecraft.world.InteractionResultHolder: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    public final InteractionResult result;
    public final T object;

    /**
     * Both values are public fields here, while the game keeps them private behind getters.
     */
    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> m_19090_(T object) {
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, object);
    }

    public static <T> InteractionResultHolder<T> m_19100_(T object) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, object);
    }
}
