/* Stand-in for the host's Holder: only the members this mod calls. */
package net.minecraft.core;

import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

/** Holds a registry entry's value and the tags it is in. */
public interface Holder<T> {
    T value();

    Stream<TagKey<T>> tags();

    default boolean is(TagKey<T> tag) {
        return tags().anyMatch(tag::equals);
    }

    static <T> Holder<T> direct(T value) {
        return direct(value, Set.of());
    }

    static <T> Holder<T> direct(T value, Set<TagKey<T>> tags) {
        return new Direct<>(value, Set.copyOf(tags));
    }

    record Direct<T>(T value, Set<TagKey<T>> tagSet) implements Holder<T> {
        @Override public Stream<TagKey<T>> tags() { return tagSet.stream(); }
    }
}
