package graphics;

/**
 * Colour arithmetic for the list rows.
 */
public class ColorHelper {

    /**
     * The colour with its alpha replaced: withAlpha(0xFF112233, 80) is 0x50112233.
     */
    public static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
