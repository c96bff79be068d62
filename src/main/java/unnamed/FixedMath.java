package unnamed;

/**
 * 8.8 fixed point: a value holds its number shifted left by 8 bits, so 0x500 is 5 and 0x80 is 0.5.
 */
public class FixedMath {

    public static final int toFixed(int whole) {
        return whole << 8;
    }

    public static final int fromInt(int whole) {
        return whole << 8;
    }

    /**
     * The shift rounds toward negative infinity, so -0.5 gives -1.
     */
    public static final int toInt(int fixed) {
        return fixed >> 8;
    }

    public static final int toPixel(int fixed) {
        return fixed >> 8;
    }

    public static final int add(int a, int b) {
        return a + b;
    }

    public static final int subtract(int a, int b) {
        return a - b;
    }

    /**
     * The product has 16 fraction bits; the shift brings it back to 8.
     */
    public static final int multiply(int a, int b) {
        return (int) (((long) a * b) >> 8);
    }

    public static final int divide(int a, int b) {
        return (int) (((long) a << 8) / b);
    }

    /**
     * The square root of a fixed value is the integer square root of the value shifted left by 8.
     */
    public static final int sqrt(int fixed) {
        if (fixed <= 0) {
            return 0;
        }
        long n = (long) fixed << 8;
        long root = 0;
        long bit = 1L << 62;
        while (bit > n) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (n >= root + bit) {
                n -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
            bit >>= 2;
        }
        return (int) root;
    }

    public static final int min(int a, int b) {
        return a < b ? a : b;
    }

    public static final int max(int a, int b) {
        return a > b ? a : b;
    }
}
