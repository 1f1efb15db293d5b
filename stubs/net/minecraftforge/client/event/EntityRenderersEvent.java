// Stand-in for Minecraft/Forge's net.minecraftforge.client.event.EntityRenderersEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * RegisterRenderers keeps providers in its own map, where Forge puts them in the game's shared
 * renderer table; AddLayers offers no player skin renderers or context.
 */
public abstract class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                                                              EntityRendererProvider<T> provider) {
            providers.put(entityType, provider);
        }

        // Host-facing: the renderer factory registered for each entity type.
        public Map<EntityType<?>, EntityRendererProvider<?>> providers() {
            return providers;
        }
    }

    // Lets mods add layers to the renderers the game built.
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers;
        private final EntityModelSet entityModels;

        public AddLayers(Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers, EntityModelSet entityModels) {
            this.renderers = renderers;
            this.entityModels = entityModels;
        }

        @SuppressWarnings("unchecked")
        public <T extends LivingEntity, R extends LivingEntityRenderer<T, ? extends EntityModel<T>>> R getRenderer(
                EntityType<? extends T> entityType) {
            return (R) renderers.get(entityType);
        }

        public EntityModelSet getEntityModels() {
            return entityModels;
        }
    }
}
