/*
 * Persistence hooks that CheckpointedDelivery calls to store remainders and mark stages started.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer;

public interface DeliveryJournal<T> {
	default String description() {
		return "backend=unspecified, endpoint=unspecified";
	}
	void checkpoint(T remainder);

	void beginDelivery(String stage);
}
