/*
 * Pushes a value through ordered delivery stages, journaling the remainder before the first stage
 * and after each one. Each stage gets a copy of the remainder and returns what it could not place.
 * The loop stops once the remainder tests empty. A clean run returns the final remainder with no
 * failure. A stage throwing UncommittedTransferException yields a certain remainder, and any other
 * stage exception yields an uncertain one. Journal failures go through quarantine.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public final class CheckpointedDelivery {
	private CheckpointedDelivery() {
	}

	public record Step<T>(String stage, UnaryOperator<T> deliver) {
	}

	public record Result<T>(T remainder, boolean uncertain, RuntimeException failure) {
	}

	public static <T> Result<T> deliver(T offered, List<Step<T>> steps, Predicate<T> empty, UnaryOperator<T> copy, DeliveryJournal<T> journal) {
		T remaining = copy.apply(offered);
		journal.checkpoint(copy.apply(remaining));
		for (Step<T> step : steps) {
			if (empty.test(remaining)) {
				break;
			}
			try {
				journal.beginDelivery(step.stage());
			} catch (RuntimeException failure) {
				return quarantine(journal, remaining, step.stage(), failure);
			}
			T next;
			try {
				// Passing a copy keeps remaining intact if the stage throws partway.
				next = step.deliver().apply(copy.apply(remaining));
			} catch (UncommittedTransferException failure) {
				try {
					journal.checkpoint(copy.apply(remaining));
				} catch (RuntimeException checkpointFailure) {
					// addSuppressed rejects self-suppression, so the same exception arriving twice
					// is not attached to itself.
					if (checkpointFailure != failure) {
						failure.addSuppressed(checkpointFailure);
					}
					return quarantine(journal, remaining, step.stage(), failure);
				}
				return new Result<>(remaining, false, failure);
			} catch (RuntimeException failure) {
				return new Result<>(remaining, true, failure);
			}
			remaining = copy.apply(next);
			try {
				journal.checkpoint(copy.apply(remaining));
			} catch (RuntimeException failure) {
				return quarantine(journal, remaining, step.stage(), failure);
			}
		}
		return new Result<>(remaining, false, null);
	}

	// Leaves the journal in an in-flight marker state and reports the remainder as uncertain.
	private static <T> Result<T> quarantine(DeliveryJournal<T> journal, T remaining, String stage, RuntimeException failure) {
		try {
			journal.beginDelivery(stage + ".checkpoint");
		} catch (RuntimeException markerFailure) {
			if (markerFailure != failure) {
				failure.addSuppressed(markerFailure);
			}
		}
		return new Result<>(remaining, true, failure);
	}
}
