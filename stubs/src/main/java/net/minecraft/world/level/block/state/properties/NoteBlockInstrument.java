// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.NoteBlockInstrument: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument { HARP, BASS }
