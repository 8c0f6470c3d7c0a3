/* Stand-in for the host's IntTag: only the members this mod calls. */
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    @Override public byte getId() { return TAG_INT; }
    @Override public IntTag copy() { return this; }
    @Override public Number box() { return value; }
}
