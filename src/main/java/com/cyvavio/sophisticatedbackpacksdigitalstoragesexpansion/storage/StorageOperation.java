/*
 * Lists the two storage operation kinds: inserting and extracting.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

public enum StorageOperation {
	INSERT,
	EXTRACT
}
