/*
 * Adds elapsed milliseconds toward a duration; once the duration is reached, tick keeps returning
 * true until reset clears the count.
 */
package unnamed;

public class DelayTimer
{
    public int duration;
    public int elapsed;

    public DelayTimer(int duration)
    {
        this.duration = duration;
        this.elapsed = 0;
    }

    public final boolean tick(int delta)
    {
        this.elapsed += delta;

        if (this.elapsed >= this.duration)
        {
            return true;
        }

        return false;
    }

    public final void reset()
    {
        this.elapsed = 0;
    }

    public final void setDuration(int ms)
    {
        this.duration = ms;
    }
}
