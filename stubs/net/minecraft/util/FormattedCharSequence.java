/* Stand-in for the host's FormattedCharSequence: only the members this mod calls. */
package net.minecraft.util;

/** Text laid out for drawing; here just its characters. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
