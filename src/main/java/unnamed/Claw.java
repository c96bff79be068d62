/*
 * Holds one sprite's fixed-point position, current image and visibility, plus a tick counter that
 * the caller advances and compares against a limit. activate shows the sprite and resets both
 * timers. startRetract makes update flicker it every 100 ms until 1500 ms have passed, then hides
 * and deactivates it. setPosition clears every flag, so calling it after activate turns the sprite
 * off again. The image can be swapped among arm, arm-down, claw and two alternating explosion
 * frames, each loaded through world.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Claw {

    public ResourceCache world;

    public Image image;
    public int x;
    public int y;

    public boolean active;
    public boolean visible;
    public boolean retracting;

    public Cooldown lifeTimer;
    public Cooldown flickerTimer;

    public int length;
    public byte frame;
    public byte tickCount;
    public byte maxTicks;

    public Claw(ResourceCache world, int length) {

        this.world = world;

        this.length = length;

        image = this.world.loadImage("/claw.png");

        x = 0;
        y = 0;

        active = false;
        retracting = false;
        visible = false;

        lifeTimer = new Cooldown(1500);
        flickerTimer = new Cooldown(100);

        frame = 0;

        tickCount = 0;
    }

    /**
     * Only an active, retracting sprite changes here; lifeTimer is checked first, so on the call
     * that ends the life the flicker timer is not advanced.
     */
    public final void update(int delta) {

        if (!active) {
            return;
        }

        if (retracting) {
            if (lifeTimer.advance(delta)) {
                lifeTimer.reset();
                active = false;
                visible = false;
                retracting = false;
            } else if (flickerTimer.advance(delta)) {
                flickerTimer.reset();
                visible = !visible;
            }
        }
    }

    public final void draw(ScreenGraphics g) {
        if (!visible) {
            return;
        }

        // x and y are fixed-point, so they are converted to whole pixels for drawing.
        g.drawImage(image, FixedMath.toInt(x), FixedMath.toInt(y));
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;

        active = false;
        retracting = false;
        visible = false;
        tickCount = 0;
    }

    public final void deactivate() {
        active = false;
        visible = false;
    }

    public final void startRetract() {
        retracting = true;
    }

    public final void activate(byte maxTicks) {
        tickCount = 0;
        this.maxTicks = maxTicks;

        active = true;
        visible = true;
        retracting = false;

        lifeTimer.reset();
        flickerTimer.reset();
    }

    /**
     * tickCount is a byte, so past 127 it wraps to -128.
     */
    public final void advanceTick() {
        tickCount++;
    }

    public final boolean isFinished() {

        // Finished once the caller has advanced as many ticks as activate set; with maxTicks 0 it
        // is finished at once.
        if (tickCount >= maxTicks) {
            return true;
        }

        return false;
    }

    public final boolean isActive() {
        return active;
    }

    public final void useArmImage() {
        image = world.loadImage("/Arm.png");
    }

    public final void useArmDownImage() {
        image = world.loadImage("/Arm_D.png");
    }

    public final void useClawImage() {
        image = world.loadImage("/claw.png");
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final Image getImage() {
        return image;
    }

    public final int getLength() {
        return length;
    }

    /**
     * frame records which explosion image was loaded last, so successive calls alternate between
     * the two.
     */
    public final void toggleExplodeFrame() {
        if (frame == 0) {
            image = world.loadImage("/Arm_eplode_00.png");
            frame = 1;
        } else {
            image = world.loadImage("/Arm_eplode_01.png");
            frame = 0;
        }
    }
}
