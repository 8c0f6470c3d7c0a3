/* Stand-in for the host's NumericTag: only the members this mod calls. */
package net.minecraft.nbt;

/** A tag holding a number. */
public interface NumericTag extends Tag {
    Number box();
}
