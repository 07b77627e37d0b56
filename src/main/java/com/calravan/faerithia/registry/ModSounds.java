/*
 * Registers the mod's sound events on one DeferredRegister through two helpers. far() makes
 * fixed-range events and normal() makes variable-range ones. Each name is both the register key
 * and the event's location, for example "boss.leviathan.roar". The holder fields call these
 * helpers during static initialization, after SOUNDS is set above them.
 */
package com.calravan.faerithia.registry;

import com.calravan.faerithia.Faerithia;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom sound events. */
public final class ModSounds {
    private ModSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "faerithia");

    // Boss roars—fixed 72-block range.
    public static final DeferredHolder<SoundEvent, SoundEvent> ROAR_TREANT = far("boss.ancient_treant.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> ROAR_COLOSSUS =
            far("boss.crystal_colossus.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> ROAR_HAG = far("boss.bog_hag_matriarch.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> ROAR_DRAKE = far("boss.ember_drake.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> ROAR_LEVIATHAN = far("boss.leviathan.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> ROAR_QUEEN = far("boss.fae_queen.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> ROAR_WYRM = far("boss.storm_wyrm.roar");

    // Storm Wyrm voice & flight, also with the fixed 72-block range.
    public static final DeferredHolder<SoundEvent, SoundEvent> WYRM_AMBIENT = far("boss.storm_wyrm.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> WYRM_HURT = far("boss.storm_wyrm.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> WYRM_DEATH = far("boss.storm_wyrm.death");
    public static final DeferredHolder<SoundEvent, SoundEvent> WYRM_FLAP = far("boss.storm_wyrm.flap");

    // Boss fight music; the Storm Wyrm has its own theme.
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_BOSS = normal("music.boss");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_STORM_WYRM = normal("music.storm_wyrm");

    // Wind sound of updrafts.
    public static final DeferredHolder<SoundEvent, SoundEvent> UPDRAFT = normal("block.updraft.wind");

    /**
     * Variable range: heard over 16 blocks at volume 1.0, and farther when played louder. The id
     * is built only when the register calls the supplier.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> normal(String name) {
        return SOUNDS.register(name,
                () -> SoundEvent.createVariableRangeEvent(Faerithia.id(name)));
    }

    /**
     * Fixed range: 72 blocks whatever the playback volume, so a roar is heard at that distance
     * even when played quietly.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> far(String name) {
        return SOUNDS.register(name,
                () -> SoundEvent.createFixedRangeEvent(Faerithia.id(name), 72.0f));
    }
}
