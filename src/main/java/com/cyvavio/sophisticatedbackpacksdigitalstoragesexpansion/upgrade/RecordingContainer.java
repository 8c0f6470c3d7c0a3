/*
 * Keeps the tag built by each sendDataToServer call in a field instead of sending it, and ignores
 * actions passed to handleAction.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;

final class RecordingContainer extends PriorityLinkedStorageUpgradeContainer<RemoteFeedingUpgradeWrapper, RecordingContainer> {
	private CompoundTag packet;

	private RecordingContainer(RemoteFeedingUpgradeWrapper wrapper) {
		super(null, 0, wrapper, null);
	}

	@Override
	public void sendDataToServer(Supplier<CompoundTag> dataCreator) {
		// Each call replaces the previous tag, so only the latest one is kept.
		packet = dataCreator.get();
	}

	@Override
	protected void handleAction(String action, UpgradeOperationContext context) {
	}
}
