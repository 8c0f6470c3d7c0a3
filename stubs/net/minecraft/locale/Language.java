/* Stand-in for the host's Language: only the members this mod calls. */
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** Translation key -> text; starts empty, so keys (or fallbacks) are shown as they are. */
public class Language {
    private static final Language instance = new Language(new HashMap<>());

    private final Map<String, String> translations;

    protected Language(Map<String, String> translations) { this.translations = translations; }

    public static Language getInstance() { return instance; }

    public String getOrDefault(String key, String fallback) { return translations.getOrDefault(key, fallback); }

    public FormattedCharSequence getVisualOrder(FormattedText text) {
        String s = text.getString();
        return () -> s;
    }
}
