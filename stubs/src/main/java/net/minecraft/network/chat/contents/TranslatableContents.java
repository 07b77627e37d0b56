// Stand-in for Minecraft's net.minecraft.network.chat.contents.TranslatableContents: a key resolved through Language.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }

    @Override
    public String text() {
        String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%') {
                out.append(c);
                continue;
            }
            int k = i + 1;
            while (k < format.length() && Character.isDigit(format.charAt(k))) k++;
            boolean explicit = k > i + 1 && k < format.length() && format.charAt(k) == '$';
            int index = explicit ? Integer.parseInt(format.substring(i + 1, k)) - 1 : next;
            k = explicit ? k + 1 : i + 1;
            if (k >= format.length()) {
                out.append(format, i, format.length());
                break;
            }
            char type = format.charAt(k);
            if (type == '%') out.append('%');
            else if (type == 's' || type == 'd') {
                // Component arguments become plain text without their style, and an index past the
                // end adds nothing; Minecraft keeps the component and treats a missing argument as
                // a format error.
                if (index < args.length) out.append(args[index] instanceof Component comp ? comp.getString() : String.valueOf(args[index]));
                if (!explicit) next++;
            } else out.append(format, i, k + 1);
            i = k;
        }
        return out.toString();
    }
}
