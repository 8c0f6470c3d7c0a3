/* Stand-in for the host's IBackpackWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

/** A backpack's storage, plus the two colours it is drawn with. */
public interface IBackpackWrapper extends IStorageWrapper {
	int getMainColor();

	int getAccentColor();
}
