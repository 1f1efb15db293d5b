// Stand-in for Minecraft/Forge's net.minecraft.core.Holder: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core;

public interface Holder<T> {
    T m_203334_();

    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }
    }
}
