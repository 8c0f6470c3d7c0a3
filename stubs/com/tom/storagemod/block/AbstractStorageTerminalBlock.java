/* Stand-in for the host's AbstractStorageTerminalBlock: only the members this mod calls. */
package com.tom.storagemod.block;

public class AbstractStorageTerminalBlock {
}
