// Stand-in for NeoForge's net.neoforged.neoforge.client.event.EntityRenderersEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers;

        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
            this.providers = providers;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                                                              EntityRendererProvider<T> provider) {
            providers.put(entityType, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins;
        private final EntityModelSet entityModels;

        public AddLayers(Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins, EntityModelSet entityModels) {
            this.skins = skins;
            this.entityModels = entityModels;
        }

        public Set<PlayerSkin.Model> getSkins() {
            return skins.keySet();
        }

        public EntityRenderer<? extends Player> getSkin(PlayerSkin.Model model) {
            return skins.get(model);
        }

        public EntityModelSet getEntityModels() {
            return entityModels;
        }
    }
}
