/* Stand-in for the host's FMLClientSetupEvent: only the members this mod calls. */
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
	/** Work runs at once on the posting thread; the stand-in has no separate main thread. */
	public CompletableFuture<Void> enqueueWork(Runnable work) {
		work.run();
		return CompletableFuture.completedFuture(null);
	}
}
