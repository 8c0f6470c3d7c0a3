/* Stand-in for the host's Action: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.core;

public enum Action {
    SIMULATE,
    EXECUTE
}
