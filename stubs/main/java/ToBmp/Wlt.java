package ToBmp;

/**
 * Stand-in for the decoder of the ID card's compressed (wlt) photo, outside code that no registry
 * serves. It decodes nothing: whatever the card holds, it writes a plain grey 102x126 24-bit BMP,
 * the size that IdCardInterface expects, and answers its length.
 */
public class Wlt {

    private static final int WIDTH = 102;
    private static final int HEIGHT = 126;

    public int GetBmpByBuffNoLic(byte[] wlt, byte[] bmp) {
        int rowSize = (WIDTH * 3 + 3) / 4 * 4;
        int size = 54 + rowSize * HEIGHT;
        if (bmp.length < size)
            return -1;
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, size);
        putInt(bmp, 10, 54);       // pixel data offset
        putInt(bmp, 14, 40);       // info header size
        putInt(bmp, 18, WIDTH);
        putInt(bmp, 22, HEIGHT);
        bmp[26] = 1;               // planes
        bmp[28] = 24;              // bits per pixel
        putInt(bmp, 34, rowSize * HEIGHT);
        for (int y = 0; y < HEIGHT; y++)
            java.util.Arrays.fill(bmp, 54 + y * rowSize, 54 + y * rowSize + WIDTH * 3, (byte) 0xA0);
        return size;
    }

    private static void putInt(byte[] buf, int off, int value) {
        for (int i = 0; i < 4; i++)
            buf[off + i] = (byte) (value >> (8 * i));
    }
}
