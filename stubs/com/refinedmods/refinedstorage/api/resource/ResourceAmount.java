/* Stand-in for the host's ResourceAmount: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.resource;

public record ResourceAmount(ResourceKey resource, long amount) {
}
