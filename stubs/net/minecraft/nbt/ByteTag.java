/* Stand-in for the host's ByteTag: only the members this mod calls. */
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    @Override public byte getId() { return TAG_BYTE; }
    @Override public ByteTag copy() { return this; }
    @Override public Number box() { return value; }
}
