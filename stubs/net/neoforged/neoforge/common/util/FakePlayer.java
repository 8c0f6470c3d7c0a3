/* Stand-in for the host's FakePlayer: only the members this mod calls. */
package net.neoforged.neoforge.common.util;

public class FakePlayer {
}
