/*
 * Holds one sprite that a caller places, starts and steps through. start arms it as visible with a
 * frame limit, the caller counts frames with advanceFrame and polls isFinished, and markDetonating
 * switches update into a blink-then-hide phase. The image can be swapped among claw, arm, damaged
 * arm and two alternating explosion frames, each fetched from the shared ImageCache. Coordinates
 * are kept in FixedMath fixed point and converted only when drawn.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ClawArm {

    public byte frameCount;
    public int x, y;
    public boolean active;
    public DelayTimer hitTimer;
    public DelayTimer blinkTimer;
    public boolean visible;
    public byte explodeFrame;
    public Image image;
    public ImageCache loader;
    public boolean detonating;
    public int id;
    public byte maxFrames;

    public ClawArm(ImageCache loader, int id) {
        this.loader = loader;
        this.id = id;

        image = this.loader.getImage("/claw.png");

        x = 0;
        y = 0;
        active = false;
        detonating = false;
        visible = false;
        hitTimer = new DelayTimer(1500);
        blinkTimer = new DelayTimer(100);
        explodeFrame = 0;
        frameCount = 0;
    }

    /**
     * Does nothing unless the arm is both active and detonating. Each call feeds elapsedMs to
     * hitTimer (built with 1500) first. Only when that does not fire is blinkTimer (built with
     * 100) ticked to toggle visibility. Once hitTimer fires, the arm ends inactive, hidden and no
     * longer detonating.
     */
    public final void update(int elapsedMs) {
        if(! active)
            return;

        if (detonating)
        {
            if (hitTimer.tick(elapsedMs))
            {
                hitTimer.reset();
                active = false;
                visible = false;
                detonating = false;
            }
            else if (blinkTimer.tick(elapsedMs))
            {
                blinkTimer.reset();
                visible = ! visible;
            }
        }
    }

    public final void draw(GfxContext gfx)
    {
        if (! visible)
            return;

        gfx.drawImage(image, FixedMath.toInt(x), FixedMath.toInt(y));
    }

    /**
     * Expects cx and cy already in fixed point, since draw passes them through FixedMath.toInt.
     * explodeFrame, image and both timers keep their current state.
     */
    public final void reset(int cx, int cy)
    {
        x = cx;
        y = cy;
        active = false;
        detonating = false;
        visible = false;
        frameCount = 0;
    }

    public final void stop()
    {
        active = false;
        visible = false;
    }

    public final void markDetonating()
    {
        detonating = true;
    }

    public final void start(byte maxFrames)
    {
        frameCount = 0;
        this.maxFrames = maxFrames;
        active = true;
        visible = true;
        detonating = false;
        hitTimer.reset();
        blinkTimer.reset();
    }
    
    public final void advanceFrame()
    {
        frameCount++;
    }
    
    /**
     * True once frameCount reaches maxFrames, so with maxFrames 0 it is true right after start.
     * frameCount is a byte: counting up from 0, the 128th advanceFrame wraps it to -128.
     */
    public final boolean isFinished()
    {
    	if(frameCount >= maxFrames)
    		return true;
    	
    	return false;
    }

    public final boolean isActive()
    {
        return active;
    }

    public final void useArm()
    {
        image = loader.getImage("/Arm.png");
    }

    public final void useDamagedArm()
    {
        image = loader.getImage("/Arm_D.png");
    }

    public final void useClaw()
    {
        image = loader.getImage("/claw.png");
    }

    public final int getX()
    {
        return x;
    }

    public final int getY()
    {
        return y;
    }

    public final Image getImage()
    {
        return image;
    }

    public final int getId()
    {
        return id;
    }

    /**
     * Alternates the two explosion images on successive calls. Neither reset nor start clears
     * explodeFrame, so a new explosion continues with whichever frame would have come next.
     */
    public final void toggleExplodeFrame()
    {
        if (explodeFrame == 0)
        {
            image = loader.getImage("/Arm_eplode_00.png");
            explodeFrame = 1;
        }
        else
        {
            image = loader.getImage("/Arm_eplode_01.png");
            explodeFrame = 0;
        }
    }
}
