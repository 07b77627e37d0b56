// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist: only what Faerithia calls, plain behaviour.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
