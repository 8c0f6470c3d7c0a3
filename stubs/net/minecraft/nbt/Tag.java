/* Stand-in for the host's Tag: only the members this mod calls. */
package net.minecraft.nbt;

/** One NBT value; getId() gives its type id. */
public interface Tag {
    int TAG_BYTE = 1;
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_FLOAT = 5;
    int TAG_STRING = 8;
    int TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
