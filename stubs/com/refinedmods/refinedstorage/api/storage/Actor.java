/* Stand-in for the host's Actor: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.storage;

@FunctionalInterface
public interface Actor {
    String getName();
}
