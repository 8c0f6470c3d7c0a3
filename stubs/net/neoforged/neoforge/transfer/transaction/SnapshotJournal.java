/* Stand-in for the host's SnapshotJournal: only the members this mod calls. */
package net.neoforged.neoforge.transfer.transaction;

public class SnapshotJournal<T0> {
}
