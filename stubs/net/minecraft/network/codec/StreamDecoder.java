/* Stand-in for the host's StreamDecoder: only the members this mod calls. */
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
