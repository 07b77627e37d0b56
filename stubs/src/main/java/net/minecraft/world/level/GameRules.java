// Stand-in for Minecraft's net.minecraft.world.level.GameRules: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level;

// The stand-in keeps every game rule at its default value.
public class GameRules {
    public static final Key RULE_MOBGRIEFING = new Key("mobGriefing", true);
    public static final Key RULE_DOMOBLOOT = new Key("doMobLoot", true);
    public static final Key RULE_KEEPINVENTORY = new Key("keepInventory", false);

    public boolean getBoolean(Key key) { return key.defaultValue(); }

    public record Key(String id, boolean defaultValue) {
    }
}
