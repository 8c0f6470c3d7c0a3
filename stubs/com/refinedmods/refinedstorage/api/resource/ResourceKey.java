/* Stand-in for the host's ResourceKey: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.resource;

public interface ResourceKey {
}
