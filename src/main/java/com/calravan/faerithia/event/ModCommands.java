/*
 * Builds the /faerithia command tree and its handlers, turning chat input into chat cards and
 * common-config edits. register wires the literal and argument nodes to about, help, listOptions,
 * showOption and setOption, and mayConfigure gates the config branch. The config handlers keep no
 * stored state: options() walks the common spec on each call, find matches names against that map,
 * and allowed describes an option's span for both listings and error messages. setOption parses
 * the text by option type, checks it against the spec, then sets and saves it.
 */
package com.calravan.faerithia.event;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.config.FaerithiaConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * {@code /faerithia}: an about card with story progress, a help page, and in-game listing,
 * viewing and editing of every common-config option with its value, allowed range and hover
 * text. Changed values are saved to the config file right away.
 */
public final class ModCommands {

    /** Shown on the about card. */
    private static final String AUTHOR = "ExampleAuthor";

    private ModCommands() {}

    public static void register(RegisterCommandsEvent event) {
        // The requires() on the config branch hides the listing and its option and value
        // sub-commands from sources that mayConfigure rejects. Value suggestions depend on the
        // option already typed.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("faerithia")
                .executes(c -> about(c.getSource()))
                .then(Commands.literal("help").executes(c -> help(c.getSource())))
                .then(Commands.literal("config")
                        .requires(ModCommands::mayConfigure)
                        .executes(c -> listOptions(c.getSource()))
                        .then(Commands.argument("option", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                        options().keySet(), b))
                                .executes(c -> showOption(c.getSource(),
                                        StringArgumentType.getString(c, "option")))
                                .then(Commands.argument("value", StringArgumentType.word())
                                        .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                                valueSuggestions(StringArgumentType.getString(c, "option")), b))
                                        .executes(c -> setOption(c.getSource(),
                                                StringArgumentType.getString(c, "option"),
                                                StringArgumentType.getString(c, "value"))))));
        event.getDispatcher().register(root);
    }

    /** Operators configure anywhere; a solo host configures their own world's config. */
    private static boolean mayConfigure(CommandSourceStack source) {
        // Permission level 2 is the usual operator level. Without it, only the player who owns the
        // integrated-server world passes.
        if (source.hasPermission(2)) return true;
        return source.getEntity() instanceof ServerPlayer player
                && source.getServer().isSingleplayerOwner(player.getGameProfile());
    }

    private static String version() {
        // Falls back to "?" when no mod container with that id is loaded.
        return ModList.get().getModContainerById("faerithia")
                .map(mod -> mod.getModInfo().getVersion().toString())
                .orElse("?");
    }

    /** The strikethrough rule that frames the card. */
    private static Component rule() {
        // A run of spaces struck through renders as a solid line in chat.
        return Component.literal("                                                  ")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.STRIKETHROUGH);
    }

    /** A command line on the card: the command (typed into chat on click) + what it does. */
    private static MutableComponent command(String text, String descriptionKey) {
        // Clicking fills the chat box with the command without running it. The description follows
        // in gray after two spaces.
        return Component.literal("  " + text)
                .withStyle(style -> style.withColor(ChatFormatting.AQUA)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, text))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                Component.translatable("faerithia.command.click_to_type"))))
                .append(Component.literal("  ")
                        .append(Component.translatable(descriptionKey))
                        .withStyle(ChatFormatting.GRAY));
    }

    /** {@code /faerithia} card: the version, author, storyline progress, and the command list. */
    private static int about(CommandSourceStack source) {
        // The card is built top to bottom: header, description, the optional progress block, the
        // command list, then the closing rule.
        List<Component> lines = new ArrayList<>();
        lines.add(rule());
        lines.add(Component.literal("  ")
                .append(Component.translatable("itemGroup.faerithia")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD))
                .append(Component.literal("  " + version()).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("   ")
                        .append(Component.translatable("faerithia.command.by",
                                Component.literal(AUTHOR).withStyle(ChatFormatting.GOLD)))
                        .withStyle(ChatFormatting.GRAY)));
        lines.add(Component.literal("  ")
                .append(Component.translatable("faerithia.command.description"))
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // Progress lines need a player, so console or command-block sources get the card without
        // them.
        if (source.getEntity() instanceof ServerPlayer player) {
            // Index 0 holds the advancements earned and index 1 the total, passed below as done
            // and total.
            int[] advancements = StoryProgress.advancements(player);
            lines.add(Component.empty());
            lines.add(Component.literal("  ")
                    .append(Component.translatable("faerithia.command.progress").withStyle(ChatFormatting.YELLOW)));
            lines.add(tally("faerithia.command.progress_bosses",
                    StoryProgress.bossesBeaten(player), StoryProgress.bossTotal()));
            lines.add(tally("faerithia.command.progress_advancements",
                    advancements[0], advancements[1]));
            lines.add(tally("faerithia.command.progress_bestiary",
                    StoryProgress.bestiarySeen(player), StoryProgress.bestiaryTotal()));
            if (StoryProgress.finished(player)) {
                lines.add(Component.literal("    ")
                        .append(Component.translatable("faerithia.finished.short"))
                        .withStyle(ChatFormatting.GOLD));
            }
        }
        lines.add(Component.empty());
        lines.add(Component.literal("  ")
                .append(Component.translatable("faerithia.command.commands").withStyle(ChatFormatting.YELLOW)));
        lines.add(command("/faerithia", "faerithia.command.about_hint"));
        lines.add(command("/faerithia help", "faerithia.command.help_hint"));
        // The config hint appears only to sources that could run it, using the same check as the
        // command node.
        if (mayConfigure(source)) {
            lines.add(command("/faerithia config", "faerithia.command.config_hint"));
        }
        lines.add(rule());
        // Each line is sent as a separate chat message. Passing false keeps the card from being
        // echoed to other operators.
        lines.forEach(line -> source.sendSuccess(() -> line, false));
        return 1;
    }

    /** One progress line, with the count colored green once it reaches the total. */
    private static Component tally(String key, int done, int total) {
        return Component.literal("    ")
                .append(Component.translatable(key,
                        Component.literal(String.valueOf(done))
                                .withStyle(done >= total ? ChatFormatting.GREEN : ChatFormatting.WHITE),
                        total))
                .withStyle(ChatFormatting.GRAY);
    }

    /** {@code /faerithia help}: the full command list. */
    private static int help(CommandSourceStack source) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("faerithia.command.help_title")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        lines.add(command("/faerithia", "faerithia.command.about_hint"));
        lines.add(command("/faerithia help", "faerithia.command.help_hint"));
        // Unlike the about card, help lists the config commands regardless of permission.
        lines.add(command("/faerithia config", "faerithia.command.config_hint"));
        lines.add(command("/faerithia config <option>", "faerithia.command.config_show_hint"));
        lines.add(command("/faerithia config <option> <value>", "faerithia.command.config_set_hint"));
        lines.add(Component.translatable("faerithia.command.help_operators").withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("faerithia.command.help_client").withStyle(ChatFormatting.GRAY));
        lines.forEach(line -> source.sendSuccess(() -> line, false));
        return 1;
    }

    /** Every common-config option, keyed by its dotted path in config order. */
    private static Map<String, ModConfigSpec.ConfigValue<?>> options() {
        Map<String, ModConfigSpec.ConfigValue<?>> map = new LinkedHashMap<>();
        // The map is rebuilt from the spec on every call, so each lookup and suggestion sees the
        // current tree. LinkedHashMap keeps the spec's iteration order.
        collect(FaerithiaConfig.COMMON_SPEC.getValues().valueMap().values(), map);
        return map;
    }

    /**
     * Walks the config tree depth-first. Leaf values are stored under their joined path, so a
     * value at path [a, b] becomes "a.b", and nested sections recurse. Entries that are neither
     * are skipped.
     */
    private static void collect(Iterable<Object> values, Map<String, ModConfigSpec.ConfigValue<?>> into) {
        for (Object value : values) {
            if (value instanceof ModConfigSpec.ConfigValue<?> option) {
                into.put(String.join(".", option.getPath()), option);
            } else if (value instanceof UnmodifiableConfig section) {
                collect(section.valueMap().values(), into);
            }
        }
    }

    /**
     * Scans a freshly rebuilt option map on each call. Matching ignores case, so "Foo.Bar" finds
     * "foo.bar"; the first match in config order wins, and null means nothing matched.
     */
    private static Map.Entry<String, ModConfigSpec.ConfigValue<?>> find(String name) {
        for (Map.Entry<String, ModConfigSpec.ConfigValue<?>> entry : options().entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) return entry;
        }
        return null;
    }

    /** Whether {@code name} is a top-level client-config option, which this command cannot change. */
    private static boolean isClientOption(String name) {
        // Only the client spec's top-level values are checked. Options nested in client sections
        // are not recognized here and get the unknown-option message instead.
        for (Object value : FaerithiaConfig.CLIENT_SPEC.getValues().valueMap().values()) {
            if (value instanceof ModConfigSpec.ConfigValue<?> option
                    && String.join(".", option.getPath()).equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /** The allowed values for an option: true/false for booleans, the configured span for
     *  ranged numbers, otherwise any whole number (ints/longs) or any number (doubles). */
    private static Component allowed(ModConfigSpec.ConfigValue<?> option) {
        if (option instanceof ModConfigSpec.BooleanValue) {
            return Component.translatable("faerithia.command.allowed_boolean");
        }
        // Booleans return before the range lookup. Other options report a span only when the spec
        // defines a range.
        ModConfigSpec.Range<?> range = option.getSpec().getRange();
        boolean whole = (option instanceof ModConfigSpec.IntValue) || (option instanceof ModConfigSpec.LongValue);
        if (range == null) {
            return Component.translatable(whole ? "faerithia.command.allowed_whole" : "faerithia.command.allowed_any");
        }
        // For a whole-number option ranged 1 to 20, this passes "1" and "20" to the ranged key.
        return Component.translatable(whole ? "faerithia.command.allowed_whole_range" : "faerithia.command.allowed_range",
                String.valueOf(range.getMin()), String.valueOf(range.getMax()));
    }

    private static List<String> valueSuggestions(String name) {
        Map.Entry<String, ModConfigSpec.ConfigValue<?>> entry = find(name);
        if (entry == null) return List.of();
        // Only booleans get their two literals. Other types suggest just their default, such as
        // "5" for an int defaulting to 5, and an unknown option suggests nothing.
        if (entry.getValue() instanceof ModConfigSpec.BooleanValue) return List.of("true", "false");
        return List.of(String.valueOf(entry.getValue().getDefault()));
    }

    /** The config verbs need the common config to be loaded; otherwise they report failure. */
    private static boolean ready(CommandSourceStack source) {
        // Each of the three config verbs calls this first, so option.get() and save() are not
        // reached while the spec is unloaded.
        if (FaerithiaConfig.COMMON_SPEC.isLoaded()) return true;
        source.sendFailure(Component.translatable("faerithia.command.config_not_loaded"));
        return false;
    }

    /** {@code /faerithia config}: every option with its current value and allowed range. */
    private static int listOptions(CommandSourceStack source) {
        if (!ready(source)) return 0;
        source.sendSuccess(() -> Component.translatable("faerithia.command.config_title")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
        options().forEach((name, option) -> {
            // The current value and the default are compared as strings, and a changed value shows
            // yellow. For example, 5 against a default of 5 stays white.
            boolean changed = !String.valueOf(option.get()).equals(String.valueOf(option.getDefault()));
            // Clicking a name pre-types "/faerithia config <name> " with a trailing space, ready
            // for a value. Hovering shows the spec comment, or the name when there is none.
            Component line = Component.literal("  " + name)
                    .withStyle(style -> style.withColor(ChatFormatting.AQUA)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                                    "/faerithia config " + name + " "))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.literal(option.getSpec().getComment() == null
                                            ? name : option.getSpec().getComment()))))
                    .append(Component.literal(" = ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(String.valueOf(option.get()))
                            .withStyle(changed ? ChatFormatting.YELLOW : ChatFormatting.WHITE))
                    .append(Component.literal("  (").append(allowed(option)).append(")").withStyle(ChatFormatting.GRAY));
            source.sendSuccess(() -> line, false);
        });
        source.sendSuccess(() -> Component.translatable("faerithia.command.config_footer")
                .withStyle(ChatFormatting.GRAY), false);
        // The command result is the number of options listed, read from another freshly rebuilt
        // map.
        return options().size();
    }

    private static int unknownOption(CommandSourceStack source, String name) {
        // A top-level client option gets its own message, because find only searches the common
        // config.
        String key = isClientOption(name) ? "faerithia.command.config_client_only"
                : "faerithia.command.config_unknown";
        source.sendFailure(Component.translatable(key, name));
        return 0;
    }

    private static int showOption(CommandSourceStack source, String name) {
        if (!ready(source)) return 0;
        Map.Entry<String, ModConfigSpec.ConfigValue<?>> entry = find(name);
        if (entry == null) return unknownOption(source, name);
        ModConfigSpec.ConfigValue<?> option = entry.getValue();
        String comment = option.getSpec().getComment();
        source.sendSuccess(() -> Component.literal(entry.getKey())
                .withStyle(ChatFormatting.AQUA)
                .append(Component.literal(" = ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(String.valueOf(option.get())).withStyle(ChatFormatting.WHITE)), false);
        // A blank or missing comment is skipped rather than printed as an empty gray line.
        if (comment != null && !comment.isBlank()) {
            source.sendSuccess(() -> Component.literal("  " + comment).withStyle(ChatFormatting.GRAY), false);
        }
        // The last line pairs the allowed values with the default, reusing allowed() as the
        // listing does.
        source.sendSuccess(() -> Component.literal("  ")
                .append(Component.translatable("faerithia.command.config_allowed",
                        allowed(option), String.valueOf(option.getDefault())))
                .withStyle(ChatFormatting.GRAY), false);
        return 1;
    }

    private static int setOption(CommandSourceStack source, String name, String text) {
        if (!ready(source)) return 0;
        Map.Entry<String, ModConfigSpec.ConfigValue<?>> entry = find(name);
        if (entry == null) return unknownOption(source, name);
        ModConfigSpec.ConfigValue<?> option = entry.getValue();
        Object value;
        try {
            if (option instanceof ModConfigSpec.BooleanValue) {
                // Booleans accept true/on/yes and false/off/no in any case.
                switch (text.toLowerCase(Locale.ROOT)) {
                    case "true", "on", "yes" -> value = Boolean.TRUE;
                    case "false", "off", "no" -> value = Boolean.FALSE;
                    // Any other word throws NumberFormatException, so it shares the bad-value
                    // message with unparseable numbers.
                    default -> throw new NumberFormatException();
                }
            } else if (option instanceof ModConfigSpec.IntValue) {
                // Integer.parseInt rejects decimals and values beyond int range, so "1.5" or
                // "3000000000" ends at the bad-value message.
                value = Integer.parseInt(text);
            } else if (option instanceof ModConfigSpec.LongValue) {
                value = Long.parseLong(text);
            } else if (option instanceof ModConfigSpec.DoubleValue) {
                double number = Double.parseDouble(text);
                // Text such as "NaN" or "Infinity" parses successfully but is turned into a bad
                // value here.
                if (Double.isNaN(number) || Double.isInfinite(number)) throw new NumberFormatException();
                value = number;
            } else {
                // Option types other than the four handled above are reported as unsupported and
                // left unchanged.
                source.sendFailure(Component.translatable("faerithia.command.config_unsupported", entry.getKey()));
                return 0;
            }
        } catch (NumberFormatException bad) {
            source.sendFailure(Component.translatable("faerithia.command.config_bad_value",
                    text, entry.getKey(), allowed(option)));
            return 0;
        }
        // The spec's own test enforces the range. With a range of 0 to 10, "12" parses to 12,
        // fails here, and nothing is changed.
        if (!option.getSpec().test(value)) {
            source.sendFailure(Component.translatable("faerithia.command.config_out_of_range",
                    text, entry.getKey(), allowed(option)));
            return 0;
        }
        // Captured before set so the success message can show the old value.
        String before = String.valueOf(option.get());
        try {
            // The wildcard type is cast so the value, already parsed to the option's type, can be
            // passed to set.
            @SuppressWarnings("unchecked")
            ModConfigSpec.ConfigValue<Object> typed = (ModConfigSpec.ConfigValue<Object>) option;
            typed.set(value);
            // Saving right after set writes the new value to the config file. A runtime failure in
            // either step is logged and reported, and the command returns 0.
            option.save(); // write the config file now
        } catch (RuntimeException saveFailed) {
            Faerithia.LOGGER.error("Could not save the Faerithia config", saveFailed);
            source.sendFailure(Component.translatable("faerithia.command.config_save_failed", entry.getKey()));
            return 0;
        }
        // Passing true lets this change be broadcast to other operators, unlike the read-only
        // messages.
        source.sendSuccess(() -> Component.translatable("faerithia.command.config_set",
                Component.literal(entry.getKey()).withStyle(ChatFormatting.AQUA),
                Component.literal(before).withStyle(ChatFormatting.GRAY),
                Component.literal(String.valueOf(value)).withStyle(ChatFormatting.GREEN)), true);
        // Returns 1 only after the value was set and saved; each failure path above returns 0.
        return 1;
    }
}
