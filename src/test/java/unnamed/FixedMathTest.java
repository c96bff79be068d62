/*
 * Checks the 8.8 fixed-point helpers: conversion both ways, the four operations with their sign
 * rules, the square root, and min and max.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class FixedMathTest {

    @Test
    public void wholeNumbersGoInAndOutOfEightFractionBits() {
        assertEquals(0x500, FixedMath.toFixed(5));
        assertEquals(FixedMath.toFixed(-3), FixedMath.fromInt(-3));
        // 0x5ff is 5 + 255/256. The shift drops the fraction, giving 5.
        assertEquals(5, FixedMath.toInt(0x500 + 0xff));
        // -0x80 is -0.5. The arithmetic shift floors it to -1, not 0.
        assertEquals(-1, FixedMath.toPixel(-0x80));
    }

    @Test
    public void arithmeticKeepsTheFormat() {
        int half = 0x80;
        assertEquals(FixedMath.toFixed(7), FixedMath.add(FixedMath.toFixed(5), FixedMath.toFixed(2)));
        assertEquals(FixedMath.toFixed(-2), FixedMath.subtract(FixedMath.toFixed(1), FixedMath.toFixed(3)));
        assertEquals(FixedMath.toFixed(15), FixedMath.multiply(FixedMath.toFixed(5), FixedMath.toFixed(3)));
        // -1 times 0.5: the long product -0x8000 shifted back by 8 gives -0x80.
        assertEquals(-half, FixedMath.multiply(FixedMath.toFixed(-1), half));
        assertEquals(half, FixedMath.divide(FixedMath.toFixed(1), FixedMath.toFixed(2)));
        // The dividend is widened and shifted before dividing, so 0xC00 / -0x300 keeps its
        // fraction bits and gives -4.
        assertEquals(FixedMath.toFixed(-4), FixedMath.divide(FixedMath.toFixed(12), FixedMath.toFixed(-3)));
        // a 120 px/s speed over 20 ms, as the movers step it
        assertEquals(600, FixedMath.multiply(FixedMath.toFixed(20) / 1000, FixedMath.toFixed(120)));
        // products past 16 bits must not overflow before the shift
        assertEquals(FixedMath.toFixed(40000), FixedMath.multiply(FixedMath.toFixed(200), FixedMath.toFixed(200)));
    }

    @Test
    public void squareRootOfAFixedValue() {
        assertEquals(FixedMath.toFixed(5), FixedMath.sqrt(FixedMath.toFixed(25)));
        // √2 ≈ 1.414, which truncates to 362/256, that is 0x16a.
        assertEquals(0x16a, FixedMath.sqrt(FixedMath.toFixed(2)));
        // 0x40 is 0.25, whose root 0.5 is 0x80: fractions below one still work.
        assertEquals(0x80, FixedMath.sqrt(0x40));
        // Zero and negative inputs both return 0 without entering the loop.
        assertEquals(0, FixedMath.sqrt(0));
        // Each product is shifted back by hand: 9 + 16 is 25 in fixed point, and its root is 5.
        assertEquals(FixedMath.toFixed(5), FixedMath.sqrt(FixedMath.add(FixedMath.toFixed(3) * FixedMath.toFixed(3) >> 8,
                FixedMath.toFixed(-4) * FixedMath.toFixed(-4) >> 8)));
    }

    @Test
    public void minAndMax() {
        assertEquals(-1, FixedMath.min(-1, 3));
        assertEquals(3, FixedMath.max(-1, 3));
    }
}
