/*
 * Moves one projectile in fixed-point units: it bounces off the side walls, explodes at the bottom
 * edge and is dropped once it leaves through the top. Each update saves the previous position,
 * then advances by velocity scaled to elapsed time, and moveShot tests the edges and the player. A
 * shot falling onto the player is sent back upward by fire, and from then on checkClawHits tests
 * it against the hooks; sticky shots instead end and report the landing x through event 26. The
 * ground explosion runs as two frames chained through scheduled events 21 and 22 that carry kind.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class Shot implements Updatable {

    public Image image;            // image rendered for the projectile
    public int x;                  // current horizontal position
    public int y;                  // current vertical position
    public int dx;                 // horizontal velocity component
    public int dy;                 // vertical velocity component

    public Player target;          // player that knocks the shot back
    public Barrel[] hooks;         // hooks tested for collisions once the shot is knocked back

    public boolean active;         // true when the shot is in flight
    public boolean exploding;      // true when the shot is in the explosion animation
    public boolean fired;          // true once the shot has been knocked back by the target
    public boolean homing;
    public boolean bounces;
    public boolean sticky;

    public ResourceCache map;
    public EventDispatcher claws;

    public RandomSource camera;

    public int speed;
    public int velX;
    public int velY;

    public int lastX;
    public int lastY;

    public int areaWidth;
    public int areaHeight;

    /**
     * Tag matched against the argument of events 21 and 22, so that only this shot's own explosion
     * events act on it.
     */
    public byte kind;

    public int power;

    /**
     * Set by fire; true for homing returns, which keep flying after striking hooks.
     */
    public boolean wrap;

    public Shot(ResourceCache map, RandomSource camera, EventDispatcher claws, Player target, Barrel[] hooks, int areaWidth, int areaHeight, byte kind, Display display, Settings settings) {

        this.map = map;
        this.camera = camera;
        this.claws = claws;

        this.target = target;
        this.hooks = hooks;

        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;

        this.kind = kind;

        this.image = this.map.loadImage("/shot.png");

        this.x = 0;
        this.y = 0;

        this.lastX = 0;
        this.lastY = 0;

        this.dx = 0;
        this.dy = 0;

        this.active = false;
        this.exploding = false;

        this.power = 0;

        this.fired = false;
        this.homing = false;
        this.bounces = false;
        this.sticky = false;
    }

    public final void update(int delta) {
        // An exploding shot stays frozen in place while the scheduled events play its explosion
        // frames.
        if (!active || exploding) {
            return;
        }

        // The position before this step lets computeTargetX interpolate where the path crossed the
        // player's top.
        lastX = x;
        lastY = y;

        // Velocity counts per 1000 units of delta; for delta 100 the step is one tenth of dx and
        // dy.
        int unit = FixedMath.toFixed(delta) / (1000);

        x = FixedMath.add(x, FixedMath.multiply(unit, dx));
        y = FixedMath.add(y, FixedMath.multiply(unit, dy));
        moveShot();

        if (fired) {
            checkClawHits();
        }
    }

    public final void draw(ScreenGraphics g) {
        if (!active) {
            return;
        }

        g.drawImage(image, FixedMath.toInt(x), FixedMath.toInt(y));
    }

    public final void launch(int startX, int startY, byte direction) {
        x = startX;
        y = startY;

        if (direction == 0) {
            // For a non-negative random value, direction 0 gives a horizontal part from -3 to 0
            // and any other direction 0 to 3, while the downward part is 4 to 6.
            velX = FixedMath.toFixed((camera.nextInt() % 4) - 3);
        } else {
            velX = FixedMath.toFixed(camera.nextInt() % 4);
        }
        velY = FixedMath.toFixed((camera.nextInt() % 3) + 4);
        // speed keeps the raw downward part, which fire reuses for the upward return when it does
        // not reset the position.
        speed = velY;

        // Both parts are squared, shifted right by 8 and summed, and the square root gives the
        // length alpha; dividing by alpha leaves a direction of unit length.
        int rr = FixedMath.add((velX * velX) >> 8, (velY * velY) >> 8);

        int alpha = FixedMath.sqrt(rr);
        velX = FixedMath.divide(velX, alpha);
        velY = FixedMath.divide(velY, alpha);

        if (bounces) {
            // Bouncing shots fall with power less 15, all others with the full power.
            dx = FixedMath.multiply(FixedMath.subtract(power, FixedMath.toFixed(15)), velX);
            dy = FixedMath.multiply(FixedMath.subtract(power, FixedMath.toFixed(15)), velY);
        } else {
            dx = FixedMath.multiply(power, velX);
            dy = FixedMath.multiply(power, velY);
        }

        image = map.loadImage("/shot.png");
        active = true;
        fired = false;
        exploding = false;

        // a fresh shot starts at a third of its speed
        dx /= 3;
        dy /= 3;
    }

    /**
     * A hook counts as hit when the shot's x lies strictly inside the hook's width and its
     * vertical span overlaps the band running from the hook's top down half the hook's width. The
     * loop does not stop at a hit, so each overlapping hook is notified in the same pass.
     */
    private final void checkClawHits() {
        for (int i = 0; i < GameConfig.clawReach; i++) {
            if (hooks[i].isActive() && x > hooks[i].getX()
                    && x < FixedMath.add(hooks[i].getX(), FixedMath.toFixed(hooks[i].getImage().getWidth()))
                    && FixedMath.add(y, FixedMath.toFixed(image.getHeight())) > hooks[i].getY()
                    && y < FixedMath.add(hooks[i].getY(), FixedMath.toFixed(hooks[i].getImage().getWidth() / 2))) {

                // the shot has collided with a hook
                if (!hooks[i].isDying()) {
                    // Hooks that are already dying get no second event 1.
                    claws.dispatch(1, hooks[i]);
                }

                // A non-homing return ends on its first hook; a homing one, with wrap set, keeps
                // going.
                if (!wrap) {
                    active = false;
                    fired = false;
                    exploding = false;
                }
            }
        }
    }

    public final void onEvent(int id, int arg, Object payload) {
        switch (id) {
            case 21:
                // second explosion frame after hitting the ground
                if (arg == kind) {
                    // The new frame is placed so its bottom rests on the bottom edge, since the
                    // two frames may differ in height.
                    y = FixedMath.toFixed(areaHeight - map.loadImage("/bullet_explode01.png").getHeight());
                    image = map.loadImage("/bullet_explode01.png");

                    claws.scheduleEventWithArg(22, kind, 100);
                }
                break;

            case 22:
                // deactivate shot after explosion animation
                if (arg == kind) {
                    this.fired = false;
                    this.active = false;
                }
                break;

            default:
                break;
        }
    }

    private final void moveShot() {
        // Only one of these edge cases runs per step, checked in the order bottom, left, right,
        // top.
        if (y >= FixedMath.toFixed(areaHeight - image.getHeight())) {
            ScreenManager2.playSound(1);

            // explode shot upon impact at the ground level
            y = FixedMath.toFixed(areaHeight - map.loadImage("/bullet_explode00.png").getHeight());
            image = map.loadImage("/bullet_explode00.png");

            // exploding stops any further movement; event 21 shows the second frame, and event 22
            // then removes the shot.
            exploding = true;
            claws.scheduleEventWithArg(21, kind, 100);
            claws.dispatch(9);
        } else if (x <= 0 && dx < 0) {
            // bounce off the left boundary
            dx = -dx;
            velX = -velX;
        } else if (x >= FixedMath.toFixed(areaWidth - image.getWidth()) && dx > 0) {
            // bounce shot off right boundary
            dx = -dx;
            velX = -velX;
        } else if (y <= 0 && dy < 0) {
            // deactivate shot upon reaching the top boundary
            active = false;
            fired = false;
        }

        // A top hit needs the shot to have crossed the player's top line during this step while
        // falling, with x inside the player's span widened on both sides.
        if ((lastY < target.getY()) && (y > target.getY() && x > FixedMath.subtract(target.getX(), 1280)) && (x < FixedMath.add(target.getX(), FixedMath.toFixed(target.getImage().getWidth() + 5))) && (dy > 0)) {
            // The interpolated x where the path crossed that line, which fire turns into the
            // return angle.
            int launch = computeTargetX();

            ScreenManager2.playSound(0);

            // shot came down onto the top of the target
            if (!sticky) {
                fire(launch, false);
            } else {
                active = false;
                fired = false;
                claws.dispatch(26, launch);
            }
        } else if (y >= FixedMath.subtract(target.getY(), FixedMath.toFixed(image.getHeight()))
                && y <= FixedMath.toFixed(areaHeight - image.getHeight() - 2)
                && x > FixedMath.subtract(target.getX(), FixedMath.toFixed(5)) && x < FixedMath.add(target.getX(), FixedMath.toFixed(target.getImage().getWidth() + 4)) && (dy > 0)) {
            // hit on body
            int centerX = FixedMath.add(target.getX(), FixedMath.toFixed(target.getImage().getWidth() / 2));
            ScreenManager2.playSound(0);

            // low hits are knocked back from the nearer side of the target
            if (!sticky) {
                // A hit in the lower half of the player, measured up from the bottom edge, starts
                // the return just past the nearer side, giving a wide sideways angle; higher hits
                // return from the shot's own x.
                if (y > FixedMath.toFixed(areaHeight - target.getImage().getHeight() / 2 - image.getHeight())) {
                    if (x > centerX) {
                        // For a player 20 wide, this start lies 32 past the left edge, so fire
                        // gets a horizontal part of 32/20*6-3 = 6.6; the left start at -13 gives
                        // -6.9.
                        fire(FixedMath.add(target.getX(), FixedMath.toFixed(target.getImage().getWidth()
                                + 12)), false);
                    } else {
                        fire(FixedMath.subtract(target.getX(),
                                FixedMath.toFixed(13)), false);
                    }
                } else {
                    fire(x, false);
                }
            } else {
                active = false;
                fired = false;
                claws.dispatch(26, x);
            }
        }
    }

    /**
     * Interpolates along the last step to find x where y equals the player's top. With last
     * (10,0), current (14,8) and top 4, the ratio -4/-8 = 0.5, times 4, plus 10 gives 12. The
     * top-hit test guarantees the step's change in y is never zero.
     */
    private final int computeTargetX() {
        int lastDeltaX = FixedMath.subtract(lastX, x);
        int lastDeltaY = FixedMath.subtract(lastY, y);

        int deltaY = FixedMath.subtract(target.getY(), lastY);

        int testX = FixedMath.add(FixedMath.multiply(
                FixedMath.divide(lastDeltaX, lastDeltaY), deltaY), lastX);
        return testX;
    }

    /**
     * Starts an upward return whose horizontal part, before normalizing, grows with startX's
     * distance from the player's left edge: -3 at that edge and +3 at the right edge. With
     * resetPos the shot is also placed at the player's top with speed 3 and made active; otherwise
     * it keeps its position and the speed set by launch.
     */
    public final void fire(int startX, boolean resetPos) {
        if (resetPos) {
            x = startX;
            y = target.getY();
            speed = FixedMath.toFixed(3);
        }

        velX = FixedMath.subtract(FixedMath.multiply(
                FixedMath.divide(FixedMath.subtract(startX, target.getX()), FixedMath.toFixed(target.getImage().getWidth())), FixedMath.toFixed(6)), FixedMath.toFixed(3));
        velY = -speed;

        int rr = FixedMath.add((velX * velX) >> 8, (velY * velY) >> 8);

        int alpha = FixedMath.sqrt(rr);
        velX = FixedMath.divide(velX, alpha);
        velY = FixedMath.divide(velY, alpha);

        if (homing) {
            // Homing returns use power plus 15 and set wrap so hooks don't end them; others add
            // the constant 1280 and clear wrap.
            dx = FixedMath.multiply(velX, FixedMath.add(power, FixedMath.toFixed(15)));
            dy = FixedMath.multiply(velY, FixedMath.add(power, FixedMath.toFixed(15)));
            wrap = true;
        } else {
            dx = FixedMath.multiply(velX, FixedMath.add(power, 1280));
            dy = FixedMath.multiply(velY, FixedMath.add(power, 1280));
            wrap = false;
        }

        if (resetPos) {
            active = true;
        }
        // fired turns on the hook checks in update.
        fired = true;
    }

    /**
     * Returns the shot to idle and clears every trait; wrap, image and the saved last position are
     * left unchanged.
     */
    public final void reset() {
        x = 0;
        y = 0;
        dx = 0;
        dy = 0;
        power = 0;
        velX = 0;
        velY = 0;
        active = false;
        exploding = false;

        fired = false;
        homing = false;
        bounces = false;
        sticky = false;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setPower(int power) {
        // power is stored fixed-point, so callers pass whole units.
        this.power = FixedMath.toFixed(power);
    }

    public final void setHoming(boolean trait) {
        homing = trait;
    }

    public final void setBounce(boolean trait) {
        bounces = trait;
    }

    public final void setSticky(boolean trait) {
        sticky = trait;
    }
}
