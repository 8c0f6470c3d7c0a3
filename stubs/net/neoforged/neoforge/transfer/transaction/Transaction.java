/* Stand-in for the host's Transaction: only the members this mod calls. */
package net.neoforged.neoforge.transfer.transaction;

public class Transaction {
}
