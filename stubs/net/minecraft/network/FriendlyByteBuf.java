// Stand-in for Minecraft/Forge's net.minecraft.network.FriendlyByteBuf: only what DawnSword calls, with plain real behaviour.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

// wraps a netty ByteBuf; the netty-named methods delegate, the m_ ones are Minecraft's VarInt-prefixed UTF-8 strings
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeLong(long value) {
        source.writeLong(value);
        return this;
    }

    public long readLong() {
        return source.readLong();
    }

    public FriendlyByteBuf writeFloat(float value) {
        source.writeFloat(value);
        return this;
    }

    public float readFloat() {
        return source.readFloat();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public FriendlyByteBuf m_130070_(String value) {
        return m_130072_(value, MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            // This stub throws IllegalArgumentException; the real buffer throws netty's
            // EncoderException, so code catching that type will not catch this.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        return m_130136_(MAX_STRING_LENGTH);
    }

    public String m_130136_(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3) {
            // These checks throw IllegalArgumentException here, where the real buffer throws
            // netty's DecoderException.
            throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed ("
                    + length + " > " + maxLength * 3 + ")");
        }
        if (length < 0) {
            throw new IllegalArgumentException("The received encoded string buffer length is less than zero! Weird string!");
        }
        String value = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
        source.readerIndex(source.readerIndex() + length);
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("The received string length is longer than maximum allowed ("
                    + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    private void writeVarInt(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 128) != 0);
        return value;
    }
}
