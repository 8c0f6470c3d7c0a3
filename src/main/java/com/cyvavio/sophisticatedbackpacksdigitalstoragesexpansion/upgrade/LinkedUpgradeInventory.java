/*
 * Minimal view of a linked upgrade: the storage that holds it and the endpoint it is bound to, if
 * any.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;

import java.util.Optional;

import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

interface LinkedUpgradeInventory {
	IStorageWrapper getStorageWrapper();

	Optional<StorageEndpoint> getEndpoint();
}
