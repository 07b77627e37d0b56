// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.PlayerInteractEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Player interaction events; EntityInteract holds the target entity and can be cancelled.
 */
public abstract class PlayerInteractEvent extends PlayerEvent {
    protected PlayerInteractEvent(Player player) {
        super(player);
    }

    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;

        public EntityInteract(Player player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }
}
