/* Stand-in for the host's StorageTerminalBlockEntity: only the members this mod calls. */
package com.tom.storagemod.block.entity;

public class StorageTerminalBlockEntity {
}
