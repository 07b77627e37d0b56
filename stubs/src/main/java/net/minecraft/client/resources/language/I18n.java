// Stand-in for Minecraft's net.minecraft.client.resources.language.I18n: only what Faerithia calls, plain behaviour.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    public static boolean exists(String key) {
        return Language.getInstance().has(key);
    }

    public static String get(String key, Object... args) {
        String pattern = Language.getInstance().getOrDefault(key);
        try {
            return String.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return "Format error: " + pattern;
        }
    }
}
