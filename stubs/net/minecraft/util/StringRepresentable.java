/* Stand-in for the host's StringRepresentable: only the members this mod calls. */
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** Encodes a constant as its serialized name; unknown names fail to decode. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.STRING.xmap(name -> {
            for (E e : all) if (e.getSerializedName().equals(name)) return e;
            return null;
        }, StringRepresentable::getSerializedName);
    }
}
