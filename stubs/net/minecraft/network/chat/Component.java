/* Stand-in for the host's Component: only the members this mod calls. */
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/** Literal text or a translation key with arguments, plus a style and appended siblings. */
public interface Component extends FormattedText {
    Style getStyle();

    MutableComponent copy();

    default FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(null, key, fallback, args);
    }
}
