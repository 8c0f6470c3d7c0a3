/*
 * Three kinds of fluid storage operation: query, insert and extract.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

public enum FluidStorageAccess {
	QUERY,
	INSERT,
	EXTRACT
}
