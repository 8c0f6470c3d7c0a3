/*
 * Parses search text into lowercase terms: a word starting with @ targets the mod, one starting
 * with # targets tags, and any other word targets the name. An entry matches only if every term
 * holds as a substring test. Blank input, or input made only of bare markers, yields ALL, which
 * matches everything.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TerminalQuery {

	public static final TerminalQuery ALL = new TerminalQuery(List.of());
	private final List<Term> terms;

	private TerminalQuery(List<Term> terms) {
		this.terms = List.copyOf(terms);
	}

	public static TerminalQuery parse(String raw) {
		if (raw == null || raw.isBlank()) {
			return ALL;
		}
		List<Term> terms = new ArrayList<Term>();
		// Only the query is lowercased; matches compares fact strings as given, so a fact
		// containing upper-case letters will not match lowercase terms.
		for (String token : raw.strip().toLowerCase(Locale.ROOT).split("\\s+")) {
			if (token.startsWith("@")) {
				// A lone "@" or "#" adds no term.
				if (token.length() > 1) {
					terms.add(new Term(Kind.MOD, token.substring(1)));
				}
			} else if (token.startsWith("#")) {
				if (token.length() > 1) {
					terms.add(new Term(Kind.TAG, token.substring(1)));
				}
			} else {
				terms.add(new Term(Kind.NAME, token));
			}
		}
		// For example, "Sword @mine" parses to NAME "sword" and MOD "mine".
		return terms.isEmpty() ? ALL : new TerminalQuery(terms);
	}

	public boolean isEmpty() {
		return terms.isEmpty();
	}

	/**
	 * TAG is the only kind of term that reads tags().
	 */
	public boolean usesTags() {
		return terms.stream().anyMatch(term -> term.kind() == Kind.TAG);
	}

	public List<Term> terms() {
		return terms;
	}

	public boolean matches(Facts facts) {
		for (Term term : terms) {
			boolean matched = switch (term.kind()) {
				case NAME -> facts.name().contains(term.text());
				// A mod term matches either the mod id or the mod's display name.
				case MOD -> facts.modId().contains(term.text()) || facts.modName().contains(term.text());
				case TAG -> anyContains(facts.tags(), term.text());
			};
			if (!matched) {
				return false;
			}
		}
		return true;
	}

	private static boolean anyContains(Iterable<String> values, String text) {
		for (String value : values) {
			if (value.contains(text)) {
				return true;
			}
		}
		return false;
	}

	public enum Kind {
		NAME, MOD, TAG;
	}

	public record Term(Kind kind, String text) {
	}

	public interface Facts {
		String name();

		String modId();

		String modName();

		Iterable<String> tags();
	}
}
