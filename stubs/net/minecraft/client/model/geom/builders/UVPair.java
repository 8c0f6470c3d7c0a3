/* Stand-in for the host's UVPair: only the members this mod calls. */
package net.minecraft.client.model.geom.builders;

public class UVPair {
    /** Packs u into the high 32 bits and v into the low 32 bits, both as raw float bits. */
    public static long pack(float u, float v) {
        return ((long) Float.floatToRawIntBits(u) << 32) | (Float.floatToRawIntBits(v) & 0xFFFFFFFFL);
    }

    public static float unpackU(long packed) { return Float.intBitsToFloat((int) (packed >>> 32)); }

    public static float unpackV(long packed) { return Float.intBitsToFloat((int) packed); }
}
