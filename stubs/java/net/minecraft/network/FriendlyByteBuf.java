// Stand-in for Minecraft's packet buffer.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private final ByteBuffer buf = ByteBuffer.allocate(256);
    private int read;

    public void writeInt(int value) { buf.putInt(value); }
    public void writeFloat(float value) { buf.putFloat(value); }
    /**
     * Four bytes here, not Minecraft's single byte; enums likewise skip its VarInt.
     */
    public void writeBoolean(boolean value) { writeInt(value ? 1 : 0); }
    public void writeEnum(Enum<?> value) { writeInt(value.ordinal()); }
    public boolean readBoolean() { return readInt() != 0; }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readInt()]; }

    public int readInt() {
        read += 4;
        return buf.getInt(read - 4);
    }

    public float readFloat() {
        read += 4;
        return buf.getFloat(read - 4);
    }
}
