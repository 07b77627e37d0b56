// Stand-in for Minecraft's net.minecraft.data.DataProvider: a generator step, plus the one JSON writer datagen uses.
package net.minecraft.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    /**
     * This writes at once on the calling thread and returns nothing. Minecraft's saveStable takes
     * a JsonElement and returns a future. Here a LinkedHashMap or SortedMap keeps its own key
     * order, where Minecraft sorts every object's keys with its key comparator.
     */
    static void saveStable(CachedOutput output, Object json, Path path) {
        StringBuilder sb = new StringBuilder();
        write(sb, json, "");
        try {
            output.writeIfNeeded(path, sb.append('\n').toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(StringBuilder sb, Object value, String indent) {
        String inner = indent + "  ";
        if (value instanceof Map<?, ?> map) {
            Map<?, ?> ordered = map;
            if (!(map instanceof LinkedHashMap || map instanceof SortedMap)) {
                TreeMap<Object, Object> sorted = new TreeMap<>(Comparator.comparing(String::valueOf));
                sorted.putAll(map);
                ordered = sorted;
            }
            sb.append('{');
            String sep = "\n";
            for (Map.Entry<?, ?> e : ordered.entrySet()) {
                sb.append(sep).append(inner);
                string(sb, String.valueOf(e.getKey()));
                sb.append(": ");
                write(sb, e.getValue(), inner);
                sep = ",\n";
            }
            sb.append(map.isEmpty() ? "}" : "\n" + indent + "}");
        } else if (value instanceof List<?> list) {
            sb.append('[');
            String sep = "\n";
            for (Object o : list) {
                sb.append(sep).append(inner);
                write(sb, o, inner);
                sep = ",\n";
            }
            sb.append(list.isEmpty() ? "]" : "\n" + indent + "]");
        } else if (value instanceof String s) {
            string(sb, s);
        } else {
            sb.append(value);
        }
    }

    private static void string(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\t' -> sb.append("\\t");
                default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        sb.append('"');
    }
}
