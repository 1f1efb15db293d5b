// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.attributes.AttributeSupplier: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    private AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = new LinkedHashMap<>(baseValues);
    }

    /** A fresh instance of every attribute this supplier defines, at its base value. */
    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> map = new LinkedHashMap<>();
        baseValues.forEach((attribute, value) -> map.put(attribute, new AttributeInstance(attribute, value)));
        return map;
    }

    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        public Builder add(Attribute attribute) {
            return m_22268_(attribute, attribute.defaultValue());
        }

        /**
         * No freeze check here; the real builder throws when changed after building.
         */
        public Builder m_22268_(Attribute attribute, double value) {
            baseValues.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(baseValues);
        }
    }
}
