/* Stand-in for the host's ByteBufCodecs: only the members this mod calls. */
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.VarInt;

public class ByteBufCodecs {
    /** A var-int byte length then UTF-8 bytes; more than maxLength characters fails either way. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            public String decode(ByteBuf buffer) {
                int length = VarInt.read(buffer);
                // Bad lengths throw IllegalArgumentException here, in both decode and encode,
                // where the game throws Netty's DecoderException and EncoderException.
                if (length < 0 || length > maxLength * 3)
                    throw new IllegalArgumentException("String byte length " + length + " exceeds " + maxLength * 3);
                if (length > buffer.readableBytes())
                    throw new IllegalArgumentException("String byte length " + length + " exceeds readable bytes");
                String value = buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
                if (value.length() > maxLength)
                    throw new IllegalArgumentException("String length " + value.length() + " exceeds " + maxLength);
                return value;
            }

            public void encode(ByteBuf buffer, String value) {
                if (value.length() > maxLength)
                    throw new IllegalArgumentException("String length " + value.length() + " exceeds " + maxLength);
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                VarInt.write(buffer, bytes.length);
                buffer.writeBytes(bytes);
            }
        };
    }
}
