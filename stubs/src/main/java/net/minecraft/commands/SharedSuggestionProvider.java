// Stand-in for Minecraft's net.minecraft.commands.SharedSuggestionProvider: only what Faerithia calls, plain behaviour.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /**
     * Prefix match only; Minecraft also matches from just after each underscore in a candidate.
     */
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String s : candidates) if (s.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(s);
        return builder.buildFuture();
    }
}
