package app.util2;

/**
 * Writes an int as four big-endian bytes; for example, 258 gives {0, 0, 1, 2}.
 */
public class IntBytes {
    // 将整数转换为4字节的字节数组
    public static byte[] toBytes(int value) {
        byte[] buffer = new byte[4];
        
        // 依次提取最低8位、次低8位、次高8位和最高8位
        buffer[3] = (byte) (value % 256);
        // Negative inputs still encode correctly, because the byte cast keeps the low eight bits
        // even of a negative remainder.
        value = value >> 8;
        
        buffer[2] = (byte) (value % 256);
        value = value >> 8;
        
        buffer[1] = (byte) (value % 256);
        value = value >> 8;
        
        buffer[0] = (byte) (value % 256);
        
        return buffer;
    }
}
