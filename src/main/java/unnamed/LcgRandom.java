/*
 * Generates a repeatable pseudo-random sequence from seed zero, returning (seed / 65536) % 32768
 * after each multiply-add step.
 */
package unnamed;

// linear congruential pseudo-random generator
public class LcgRandom {
    public int seed;

    public LcgRandom() {
        this.seed = 0;
    }

    public final int nextValue() {
        this.seed = this.seed * 1103515245;
        this.seed = this.seed + 12345;
        this.seed = Math.abs(this.seed);
        int next = (this.seed / 65536) % 32768;
        return next;
    }
}
