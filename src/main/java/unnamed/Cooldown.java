/*
 * Accumulates elapsed time against a limit; advance reports expiry on every call once the total
 * reaches the limit, until reset zeroes it.
 */
package unnamed;

public class Cooldown {

    public int limit;
    public int elapsed;

    public Cooldown(int limit) {
        this.limit = limit;
        this.elapsed = 0;
    }

    public final boolean advance(int delta) {
        elapsed += delta;
        return elapsed >= limit;
    }

    public final void reset() {
        elapsed = 0;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }
}
