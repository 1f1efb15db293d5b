// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.entity.EntityRendererProvider: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.ModelManager;

/**
 * Context gives each renderer a fresh empty ModelManager, not Minecraft's shared, loaded one.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityModelSet modelSet;
        private final ModelManager modelManager = new ModelManager();

        public Context(EntityModelSet modelSet) {
            this.modelSet = modelSet;
        }

        public ModelPart m_174023_(ModelLayerLocation layer) {
            return modelSet.m_171103_(layer);
        }

        public ModelManager m_266367_() {
            return modelManager;
        }
    }
}
