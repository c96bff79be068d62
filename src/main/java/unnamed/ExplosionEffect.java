/*
 * Plays a two-image burst at a fixed-point position. start shows the first image; after 150 ms of
 * updates it swaps to the second, and after another 150 ms the effect deactivates and stops
 * drawing. setPosition clears active, so start has to follow it for the effect to show.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ExplosionEffect
{
    public ImageCache resources;

    public Image frame;

    public int x;

    public int y;

    public boolean active;

    public DelayTimer frameTimer;

    public boolean secondFrame;

    public ExplosionEffect(ImageCache cache, int slotId)
    {
        this.resources = cache;
        frameTimer = new DelayTimer(150);

        frame = this.resources.getImage("/Arm_eplode_00.png");
        active = false;
    }

    public final void update(int delta)
    {
        if (!active)
        {
            return;
        }

        // secondFrame marks the first phase. Resetting the timer when that phase ends gives the
        // second image its own full 150 ms.
        if (secondFrame)
        {
            if (frameTimer.tick(delta))
            {
                frameTimer.reset();
                frame = resources.getImage("/Arm_eplode_01.png");
                secondFrame = false;
            }

            return;
        }

        if (frameTimer.tick(delta))
        {
            frameTimer.reset();
            active = false;
        }
    }

    public final void draw(GfxContext g)
    {
        if (!active)
        {
            return;
        }

        g.drawImage(frame, FixedMath.toPixel(x), FixedMath.toPixel(y));
    }

    public final void setPosition(int px, int py)
    {
        x = px;
        y = py;
        active = false;
    }

    public final void start()
    {
        secondFrame = true;
        frame = resources.getImage("/Arm_eplode_00.png");
        frameTimer.reset();
        active = true;
    }
}
