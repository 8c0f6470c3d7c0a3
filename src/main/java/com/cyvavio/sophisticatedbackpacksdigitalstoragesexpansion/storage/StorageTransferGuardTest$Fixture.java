/*
 * Builds a test storage from a dynamic proxy that implements IStorageWrapper for only a few
 * methods, backed by an UpgradeHandler whose wrapper lookup reads the providers list. The
 * constructor registers a RemoteDepositUpgradeWrapper first. io then appends one input-filter
 * provider per native filter and wraps the source handler with the input filters of every
 * provider. Providers accumulate across io calls, so a later call also carries filters added by
 * earlier ones.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.ModItems;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteDepositUpgradeWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IIOFilterUpgrade;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.inventory.FilteredItemHandler;
import net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

final class Fixture {

	private final List<IIOFilterUpgrade> providers = new ArrayList<>();
	private final IStorageWrapper storage;

	private Fixture(UUID id) {
		// The proxy must exist before the UpgradeHandler that takes it, yet must return that
		// handler, so the reference is filled in afterwards.
		var handler = new AtomicReference<UpgradeHandler>();
		storage = (IStorageWrapper) Proxy.newProxyInstance(
				IStorageWrapper.class.getClassLoader(), new Class<?>[] { IStorageWrapper.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "getContentsUuid" -> Optional.of(id);
					case "getUpgradeHandler" -> handler.get();
					case "getRenderInfo" -> renderInfo();
					// Identity hashCode and equals let the proxy serve as a map key, as in
					// StorageTransferGuard's lookup by wrapper.
					case "hashCode" -> System.identityHashCode(proxy);
					case "equals" -> proxy == args[0];
					case "toString" -> "Test storage " + id;
					// Any other call throws, so a test fails at once if the code under test needs
					// more of the wrapper.
					default -> throw new UnsupportedOperationException(method.getName());
				});
		handler.set(new UpgradeHandler(0, storage, new CompoundTag(), () -> {}, () -> {}) {
			@Override
			public <T> List<T> getWrappersThatImplement(Class<T> type) {
				// Streams the live list on each call, so providers added later by io are found.
				return providers.stream().filter(type::isInstance).map(type::cast).toList();
			}
		});
		providers.add(new RemoteDepositUpgradeWrapper(storage,
				new ItemStack(ModItems.REMOTE_DEPOSIT_UPGRADE.get()), provider -> {}));
	}

	private static net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo renderInfo() {
		return new RenderInfo(() -> () -> {}) {
			@Override
			protected void serializeRenderInfo(CompoundTag tag) {}

			@Override
			protected Optional<CompoundTag> getRenderInfoTag() {
				return Optional.empty();
			}
		};
	}

	private FilteredItemHandler<ItemStackHandler> io(ItemStackHandler source, List<FilterLogic> nativeFilters) {
		nativeFilters.forEach(filter -> providers.add(new IIOFilterUpgrade() {
			@Override
			public Optional<FilterLogic> getInputFilter() {
				return Optional.of(filter);
			}

			@Override
			public Optional<FilterLogic> getOutputFilter() {
				return Optional.empty();
			}
		}));
		// Filters come in provider order, the deposit wrapper's first if it has one; the output
		// filter list passed on is empty.
		List<FilterLogic> allFilters = providers.stream()
				.map(IIOFilterUpgrade::getInputFilter).flatMap(Optional::stream).toList();
		return new FilteredItemHandler<>(source, allFilters, List.of());
	}
}
