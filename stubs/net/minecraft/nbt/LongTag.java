/* Stand-in for the host's LongTag: only the members this mod calls. */
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    @Override public byte getId() { return TAG_LONG; }
    @Override public LongTag copy() { return this; }
    @Override public Number box() { return value; }
}
