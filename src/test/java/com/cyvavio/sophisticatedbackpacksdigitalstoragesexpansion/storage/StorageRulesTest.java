/*
 * Tests storage rules with plain values and no world: nested StorageTransferGuard scopes, and the
 * coverage checks of InfinityBoosterCoverage and SccCoverage. The guard cases use two proxy
 * wrappers that share one contents UUID. This shows that a block is looked up by contents, not by
 * which wrapper object asks.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

class StorageRulesTest {
	/**
	 * Builds an IStorageWrapper proxy that answers getContentsUuid with the given UUID and uses
	 * identity for hashCode and equals, so two proxies over one UUID are distinct objects. Any
	 * other method returns null, which Proxy turns into a NullPointerException when the return
	 * type is primitive.
	 */
	private static IStorageWrapper storage(UUID contents) {
		return (IStorageWrapper) Proxy.newProxyInstance(IStorageWrapper.class.getClassLoader(), new Class<?>[] {IStorageWrapper.class},
				(proxy, method, args) -> switch (method.getName()) {
					case "getContentsUuid" -> Optional.of(contents);
					case "hashCode" -> System.identityHashCode(proxy);
					case "equals" -> proxy == args[0];
					default -> null;
				});
	}

	@Test
	void nestedGuardsReleaseOnlyWhenTheOutermostClosesAndOnlyForTheirDirection() {
		UUID contents = UUID.randomUUID();
		IStorageWrapper first = storage(contents);
		IStorageWrapper sameContents = storage(contents);
		StorageTransferGuard outer = StorageTransferGuard.blockExternalInsertion(first);
		try (StorageTransferGuard inner = StorageTransferGuard.blockExternalInsertion(first)) {
			// A different wrapper with the same contents sees the block. Blocking insertion leaves
			// extraction open.
			assertTrue(StorageTransferGuard.isExternalInsertionBlocked(sameContents));
			assertFalse(StorageTransferGuard.isExternalExtractionBlocked(first));
		}
		outer.close();
		assertFalse(StorageTransferGuard.isExternalInsertionBlocked(first));
		// Closing the outer guard a second time changes nothing: insertion stays unblocked.
		outer.close();
		assertFalse(StorageTransferGuard.isExternalInsertionBlocked(first));
	}

	@Test
	void coverageRulesOfBoosterCardsAndAntennas() {
		assertTrue(InfinityBoosterCoverage.covers(InfinityBoosterCoverage.Card.DIMENSION, false, false));
		// INFINITY is refused with these flags but covered with the flags swapped. NONE is refused
		// even when the first flag is set.
		assertFalse(InfinityBoosterCoverage.covers(InfinityBoosterCoverage.Card.INFINITY, false, true));
		assertTrue(InfinityBoosterCoverage.covers(InfinityBoosterCoverage.Card.INFINITY, true, false));
		assertFalse(InfinityBoosterCoverage.covers(InfinityBoosterCoverage.Card.NONE, true, false));

		// For the same range of 16, 256 is in range and 257 is out, so the limit is inclusive.
		assertTrue(SccCoverage.inRange(false, true, false, 256, 16));
		assertFalse(SccCoverage.inRange(false, true, false, 257, 16));
		assertFalse(SccCoverage.inRange(false, false, true, 0, 16));
		// With only the first flag set, even 1e12 counts as in range for 16.
		assertTrue(SccCoverage.inRange(true, false, false, 1e12, 16));
		assertTrue(SccCoverage.inRange(false, true, false, 4.0e18, Integer.MAX_VALUE));
	}
}
