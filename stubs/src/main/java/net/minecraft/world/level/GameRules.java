// Stand-in for Minecraft's net.minecraft.world.level.GameRules: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Boolean game rules, at their defaults until the gamerule command sets them.
public class GameRules {
    public static final Key RULE_MOBGRIEFING = new Key("mobGriefing", true);
    public static final Key RULE_DOMOBLOOT = new Key("doMobLoot", true);
    public static final Key RULE_KEEPINVENTORY = new Key("keepInventory", false);
    public static final Key RULE_DOMOBSPAWNING = new Key("doMobSpawning", true);
    public static final List<Key> ALL = List.of(RULE_MOBGRIEFING, RULE_DOMOBLOOT, RULE_KEEPINVENTORY, RULE_DOMOBSPAWNING);

    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) { return values.getOrDefault(key, key.defaultValue()); }

    public void set(Key key, boolean value) { values.put(key, value); }

    public record Key(String id, boolean defaultValue) {
    }
}
