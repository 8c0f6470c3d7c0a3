/* Stand-in for the host's FloatTag: only the members this mod calls. */
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    @Override public byte getId() { return TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public Number box() { return value; }
}
