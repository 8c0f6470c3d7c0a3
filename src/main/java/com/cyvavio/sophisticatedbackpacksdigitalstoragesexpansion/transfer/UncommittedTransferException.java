/*
 * Marks a stage failure that CheckpointedDelivery treats as having moved nothing.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer;

public final class UncommittedTransferException extends RuntimeException {
	public UncommittedTransferException(String message, Throwable cause) {
		super(message, cause);
	}
}
