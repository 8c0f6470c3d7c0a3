/* Stand-in for the host's MutableComponent: only the members this mod calls. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    /** Exactly one of text (literal) or key (translatable) is set. */
    protected MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args.clone();
    }

    public MutableComponent append(Component sibling) {
        siblings.add(Objects.requireNonNull(sibling));
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    /**
     * Only colours and italic stick here, because Style.applyFormat returns the same style for
     * bold, underline and the like, which the game's Style keeps.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    @Override public Style getStyle() { return style; }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, fallback, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    /** This part's own text, then the siblings'; translations come from Language with %s / %n$s args. */
    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(text != null ? text : translate());
        for (Component sibling : siblings) b.append(sibling.getString());
        return b.toString();
    }

    private String translate() {
        String template = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < template.length(); i++) {
            char c = template.charAt(i);
            if (c != '%' || i + 1 >= template.length()) { out.append(c); continue; }
            char d = template.charAt(i + 1);
            if (d == '%') { out.append('%'); i++; continue; }
            if (d == 's') { out.append(arg(next++)); i++; continue; }
            int dollar = template.indexOf("$s", i);
            if (Character.isDigit(d) && dollar > 0 && template.substring(i + 1, dollar).chars().allMatch(Character::isDigit)) {
                out.append(arg(Integer.parseInt(template.substring(i + 1, dollar)) - 1));
                i = dollar + 1;
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }

    private String arg(int index) {
        // An out-of-range argument index yields an empty string here; the game's translatable text
        // instead fails to format and shows the raw key.
        if (index < 0 || index >= args.length) return "";
        Object a = args[index];
        return a instanceof Component c ? c.getString() : String.valueOf(a);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key)
                && Objects.equals(fallback, m.fallback) && Arrays.equals(args, m.args)
                && siblings.equals(m.siblings) && style.equals(m.style);
    }

    @Override
    public int hashCode() { return Objects.hash(text, key, fallback, Arrays.hashCode(args), siblings, style); }

    @Override
    public String toString() { return getString(); }
}
