/* Stand-in for the host's BuiltinPermission: only the members this mod calls. */
package com.refinedmods.refinedstorage.common.security;

public enum BuiltinPermission {
    INSERT,
    EXTRACT,
    OPEN
}
