/*
 * Combines the antenna flags with a squared distance test. Dimensional antennas reach everywhere,
 * and all others need the same dimension.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

/// Decides whether a source lies within an antenna's bounded, infinite or cross-dimensional coverage.
final class SccCoverage {
	private SccCoverage() {
	}

	static boolean inRange(boolean dimensional, boolean sameDimension, boolean infinite, double distanceSquared, int range) {
		// Squares the range as a double to avoid int overflow, so a range of 16 accepts
		// distanceSquared up to 256.
		return dimensional || (sameDimension && (infinite || distanceSquared <= (double) range * range));
	}
}
