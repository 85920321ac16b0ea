// Stand-in for Flutter's StandardMessageCodec (own encoding, not Flutter's wire format).
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Little endian; a tag byte, then the payload: 0 null, 1 true, 2 false, 3 Integer, 4 Long,
 * 6 Double, 7 String (size, UTF-8), 8 byte[] (size, bytes), 12 List (size, values), 13 Map
 * (size, keys and values); sizes are ints. Tags from 128 are the subclasses'. Null is no buffer.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, message);
        return ByteBuffer.wrap(out.toByteArray());
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) return null;
        // A duplicate keeps the caller's position, so a message can be decoded again.
        ByteBuffer b = message.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        Object value = readValue(b);
        if (b.hasRemaining()) throw new IllegalArgumentException("Message corrupted: trailing bytes");
        return value;
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        // Flutter's codec also takes Byte, Short, Float, BigInteger, any CharSequence and int,
        // long, float and double arrays; here those reach the last branch and throw.
        if (value == null || value instanceof Boolean) {
            stream.write(value == null ? 0 : (Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            stream.write(3);
            write(stream, (Integer) value, 4);
        } else if (value instanceof Long || value instanceof Double) {
            stream.write(value instanceof Long ? 4 : 6);
            write(stream, value instanceof Long ? (Long) value : Double.doubleToLongBits((Double) value), 8);
        } else if (value instanceof String || value instanceof byte[]) {
            byte[] b = value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
            stream.write(value instanceof String ? 7 : 8);
            // Sizes always take four bytes here, while Flutter's codec writes a size under 254 as
            // one byte.
            write(stream, b.length, 4);
            stream.write(b, 0, b.length);
        } else if (value instanceof List) {
            stream.write(12);
            write(stream, ((List<?>) value).size(), 4);
            for (Object item : (List<?>) value) writeValue(stream, item);
        } else if (value instanceof Map) {
            stream.write(13);
            write(stream, ((Map<?, ?>) value).size(), 4);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                writeValue(stream, e.getKey());
                writeValue(stream, e.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value + " of " + value.getClass());
        }
    }

    protected Object readValue(ByteBuffer buffer) {
        // An empty buffer makes get() throw BufferUnderflowException, where Flutter's codec throws
        // IllegalArgumentException.
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case 0: return null;
            case 1: return Boolean.TRUE;
            case 2: return Boolean.FALSE;
            case 3: return buffer.getInt();
            case 4: return buffer.getLong();
            case 6: return buffer.getDouble();
            case 7: return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case 8: return readBytes(buffer);
            case 12: {
                List<Object> list = new ArrayList<>();
                for (int i = readSize(buffer); i > 0; i--) list.add(readValue(buffer));
                return list;
            }
            case 13: {
                Map<Object, Object> map = new LinkedHashMap<>();
                for (int i = readSize(buffer); i > 0; i--) map.put(readValue(buffer), readValue(buffer));
                return map;
            }
            default: throw new IllegalArgumentException("Message corrupted: unknown type " + (type & 0xff));
        }
    }

    private static void write(ByteArrayOutputStream stream, long v, int bytes) {
        for (int i = 0; i < bytes; i++) stream.write((int) (v >>> (8 * i)));
    }

    /** Each element takes a byte or more, so a size beyond what is left means corruption. */
    private static int readSize(ByteBuffer buffer) {
        int n = buffer.getInt();
        // Flutter's codec does not check a size against the bytes left.
        if (n < 0 || n > buffer.remaining()) throw new IllegalArgumentException("Message corrupted: size " + n);
        return n;
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        byte[] b = new byte[readSize(buffer)];
        buffer.get(b);
        return b;
    }
}
