/* Stand-in for the host's AutoCompress: only the members this mod calls. */
package de.scc.calculator.network;

import de.scc.calculator.calc.StackKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Compression rules (ratio base items make one compressed item) and the amounts they make available. */
public final class AutoCompress {
    private static final Map<String, Rule> RULES = new LinkedHashMap<>();

    private AutoCompress() {
    }

    public record Rule(String id, StackKey base, StackKey compressed, int ratio) {
    }

    private static void register(Rule rule) {
        RULES.put(rule.id(), rule);
    }

    /** The network's rule ids, separated by ';'. */
    public static String syncText(NetworkView view) {
        List<String> ids = new ArrayList<>();
        for (Rule rule : view.compressions) {
            register(rule);
            ids.add(rule.id());
        }
        return String.join(";", ids);
    }

    public static List<Rule> parse(String text) {
        List<Rule> rules = new ArrayList<>();
        for (String id : text.split(";")) {
            Rule rule = RULES.get(id);
            if (rule != null) {
                rules.add(rule);
            }
        }
        return rules;
    }

    /** Adds the amounts obtainable by compressing or decompressing what is already stored. */
    public static void expand(Map<StackKey, Long> contents, List<Rule> rules) {
        for (Rule rule : rules) {
            long base = contents.getOrDefault(rule.base(), 0L);
            long compressed = contents.getOrDefault(rule.compressed(), 0L);
            if (base / rule.ratio() > 0) {
                contents.merge(rule.compressed(), base / rule.ratio(), Long::sum);
            }
            if (compressed > 0) {
                contents.merge(rule.base(), compressed * rule.ratio(), Long::sum);
            }
        }
    }
}
