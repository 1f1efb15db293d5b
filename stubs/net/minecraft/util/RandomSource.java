// Stand-in for Minecraft/Forge's net.minecraft.util.RandomSource: only what DawnSword calls, with plain real behaviour.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    public RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public RandomSource() {
        this.random = new Random();
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public double m_188583_() {
        return random.nextGaussian();
    }
}
