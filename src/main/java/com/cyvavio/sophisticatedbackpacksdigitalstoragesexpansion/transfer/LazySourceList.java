/*
 * Joins two lists into one read-only view, fetching each list from its supplier only when first
 * needed and snapshotting it with List.copyOf. Indices past the first list continue into the
 * second: with a first list of 3, index 4 reads the second list at index 1.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Supplier;

public final class LazySourceList<T> extends AbstractList<T> {
	private final Supplier<List<T>> firstSupplier;
	private final Supplier<List<T>> secondSupplier;
	private List<T> first;
	private List<T> second;

	public LazySourceList(Supplier<List<T>> first, Supplier<List<T>> second) {
		this.firstSupplier = first;
		this.secondSupplier = second;
	}

	/**
	 * The snapshot is taken once and reused, so later changes to the source list are not seen.
	 */
	private List<T> first() {
		if (first == null) {
			first = List.copyOf(firstSupplier.get());
		}
		return first;
	}

	private List<T> second() {
		if (second == null) {
			second = List.copyOf(secondSupplier.get());
		}
		return second;
	}

	@Override
	public int size() {
		return first().size() + second().size();
	}

	@Override
	public T get(int index) {
		return index < first().size()
				? first().get(index)
				: second().get(index - first().size());
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<>() {
			int index;

			@Override
			public boolean hasNext() {
				// Short-circuiting means the second supplier is not called until iteration passes
				// the end of the first list.
				return index < first().size()
						|| index - first().size() < second().size();
			}

			@Override
			public T next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return get(index++);
			}
		};
	}

	@Override
	public Spliterator<T> spliterator() {
		return Spliterators.spliteratorUnknownSize(iterator(),
				Spliterator.ORDERED | Spliterator.NONNULL);
	}
}
