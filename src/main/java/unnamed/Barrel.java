/*
 * Runs one barrel that crosses the screen horizontally in fixed-point units. spawn places it just
 * off one edge, moving toward the other. update then moves it, fires while it is fully on screen,
 * and retires it once it has left. Firing and retiring go through the shared EventDispatcher: type
 * 0 carries the barrel, and type 11 marks retirement. After explode, update stops moving the
 * barrel and blinks it through flashOn until the explode timer ends, then retires it. render draws
 * only while flashOn is set, so nothing appears before spawn.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Barrel {
    public ImageCache assets;
    public EventDispatcher events;
    public Image image;
    public DelayTimer fireTimer;
    public DelayTimer explodeTimer;
    public DelayTimer flashTimer;
    public boolean alive;
    public boolean flashOn;
    public boolean exploding;
    public int posX;
    public int posY;
    public int velX;
    public int screenWidth;
    public byte side;
    public byte variant;
    public byte kind;

    /**
     * Starts inactive and hidden until spawn runs. The fire, explode and flash timers are created
     * with 2000, 500 and 100, and spawn replaces the fire duration with its interval.
     */
    public Barrel(ImageCache imageCache, EventDispatcher eventBus, int slot, int width) {
        this.assets = imageCache;
        this.events = eventBus;
        this.image = imageCache.getImage("/Barrel.png");
        this.fireTimer = new DelayTimer(2000);
        this.explodeTimer = new DelayTimer(500);
        this.flashTimer = new DelayTimer(100);
        this.alive = false;
        this.flashOn = false;
        this.exploding = false;
        this.screenWidth = width;
    }

    public final void update(int deltaTime) {
        if (!this.alive) {
            return;
        }

        // While exploding, the barrel neither moves nor fires. The flash timer toggles flashOn
        // each time it elapses, so render blinks it, until the explode timer ends and the barrel
        // retires with event 11.
        if (this.exploding) {
            if (this.explodeTimer.tick(deltaTime)) {
                this.explodeTimer.reset();
                this.events.broadcast(11);
                this.alive = false;
                this.flashOn = false;
                this.exploding = false;
            } else if (this.flashTimer.tick(deltaTime)) {
                this.flashTimer.reset();
                this.flashOn = !this.flashOn;
            }
            return;
        }

        // Fires only while the image lies strictly between x 0 and screenWidth minus its width.
        // The fire timer is reset only when a shot is actually broadcast.
        if (this.fireTimer.tick(deltaTime)
            && this.posX > 0
            && this.posX < FixedMath.toFixed(this.screenWidth - this.image.getWidth())) {
            this.events.broadcastWithData(0, this);
            this.fireTimer.reset();
        }

        // Exit tests use the position from before this frame's move. A leftward barrel (side 0)
        // retires once it is entirely left of x 0, and a rightward one (side 1) once it is past
        // screenWidth.
        if (this.posX < FixedMath.toFixed(0 - this.image.getWidth()) && this.side == 0) {
            this.alive = false;
            this.flashOn = false;
            this.events.broadcast(11);
        }

        if (this.posX > FixedMath.toFixed(this.screenWidth) && this.side == 1) {
            this.alive = false;
            this.flashOn = false;
            this.events.broadcast(11);
        }

        // Dividing by 1000 turns a millisecond delta into fixed-point seconds, so velX is per
        // second. For example, deltaTime 50 moves the barrel by velX times 0.05.
        int dtFixed = FixedMath.toFixed(deltaTime) / 1000;
        this.posX = FixedMath.add(this.posX, FixedMath.multiply(dtFixed, this.velX));
    }

    public final void render(GfxContext gfx) {
        if (!this.flashOn) {
            return;
        }
        gfx.drawImage(this.image, FixedMath.toPixel(this.posX), FixedMath.toPixel(this.posY));
    }

    public final void spawn(int speed, int y, int interval, byte side, byte variant, byte kind) {
        this.kind = kind;
        this.variant = variant;

        // The image is picked before the side is applied because a side 1 start position depends
        // on its width.
        if (this.variant == 0) {
            this.image = this.assets.getImage("/Barrel.png");
        } else {
            this.image = this.assets.getImage("/Barrel_02.png");
        }

        this.side = side;
        // Side 0 starts at the right edge moving left. Side 1 starts one image width beyond the
        // left edge moving right. Any other side keeps the previous velX and posX.
        if (this.side == 0) {
            this.velX = -speed;
            this.posX = FixedMath.toFixed(this.screenWidth);
        } else if (this.side == 1) {
            this.velX = speed;
            this.posX = FixedMath.toFixed(0 - this.image.getWidth());
        }

        // y is stored as given and drawn through toPixel, so callers pass it in fixed-point.
        this.posY = y;
        this.fireTimer.setDuration(interval);
        this.alive = true;
        this.flashOn = true;
        this.exploding = false;
        this.fireTimer.reset();
        this.explodeTimer.reset();
        this.flashTimer.reset();
    }

    /**
     * Only sets the flag; the blinking and retirement happen over later update calls.
     */
    public final void explode() {
        this.exploding = true;
    }

    /**
     * Unlike retirement inside update, this broadcasts no event 11.
     */
    public final void deactivate() {
        this.alive = false;
        this.flashOn = false;
        this.exploding = false;
    }

    public final boolean isExploding() {
        return this.exploding;
    }

    public final int getX() {
        return this.posX;
    }

    public final int getY() {
        return this.posY;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final byte getVariant() {
        return this.variant;
    }

    public final boolean isAlive() {
        return this.alive;
    }

    public final Image getImage() {
        return this.image;
    }

    public final byte getSide() {
        return this.side;
    }
}
