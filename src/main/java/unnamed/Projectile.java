/*
 * Drives one shot through its life frame by frame. Event 5 launches it toward a random point on
 * the shield. Each update moves it by velocity times elapsed seconds and runs checkBounds, which
 * either ends the shot or bounces it. Once it has bounced, update also runs checkHit. Draw paints
 * either the explosion image centred on the shot or a red beam from the last launch or bounce
 * point.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A single shot that flies from a launcher toward the shield, may bounce off it, and can strike
 * the omnibot object or a claw arm only after bouncing. Positions and velocities are FixedMath
 * values, and velocities are in units per second.
 */
public class Projectile implements Listener {
    public ImageCache imageCache;
    /**
     * Start of the drawn beam; it is set at launch and moved to the current position when the shot
     * bounces.
     */
    public int launchX;
    public int launchY;
    public int posX;
    /**
     * Position before the latest step; checkBounds uses it to catch a shield crossing that fell
     * between two frames.
     */
    public int posY;
    public int prevX;
    public int prevY;
    public boolean active;
    public int speed;
    public int velX;
    public int velY;
    public EventDispatcher events;
    public ShieldPlayer shield;
    public OmnibotIntro omnibot;
    public int floorY;
    public int maxX;
    public LcgRandom random;
    public ClawArm[] arms;
    public Image explosionImage;
    public boolean reflected;
    public boolean exploded;
    public SoundPlayer sound;
    public GameSettings settings;

    public Projectile(ImageCache imageCache, EventDispatcher events, ShieldPlayer shield, OmnibotIntro omnibot,
            int maxX, int floorY, LcgRandom random, ClawArm[] arms, SoundPlayer sound, GameSettings settings) {
        this.imageCache = imageCache;
        this.events = events;
        this.shield = shield;
        this.omnibot = omnibot;
        this.maxX = maxX;
        this.floorY = floorY;
        this.random = random;
        this.arms = arms;
        this.sound = sound;
        this.settings = settings;
        launchX = 0;
        launchY = 0;
        posX = 0;
        posY = 0;
        prevX = 0;
        prevY = 0;
        velX = 0;
        velY = 0;
        active = false;
        exploded = false;
        speed = FixedMath.fromInt(35);
        reflected = false;
    }

    /**
     * The omnibot box is trimmed by 2 px on the right, 10 px at the top and omnibotBottomInset at
     * the bottom. On an omnibot hit the shot stays active but frozen, because update skips exploded
     * shots, while the two-frame explosion plays through events 27 and 28.
     */
    public final void checkHit() {
        // The omnibot is tested first, so a shot overlapping the omnibot and an arm at once counts
        // only as an omnibot hit.
        if ((posX > omnibot.getX()) && (posX < FixedMath.add(omnibot.getX(), FixedMath.fromInt(omnibot.getImage()
                .getWidth() - 2))) && (posY > FixedMath.add(omnibot.getY(), FixedMath.fromInt(10)))
                && (posY < FixedMath.add(omnibot.getY(), FixedMath.fromInt(omnibot.getImage().getHeight()
                        - GameConstants.omnibotBottomInset)))) {
            if (settings.soundOn) {
                sound.play("/plasma_pod_explosion.amr");
            }

            explosionImage = imageCache.getImage("/Arm_eplode_00.png");
            exploded = true;
            events.scheduleEvent(27, 100);
            events.broadcast(6);
        } else {
            for (int i = 0; i < 24; ++i) {
                // The loop reads exactly 24 entries, so arms must hold at least that many. Only
                // the first overlapping active enemy is hit.
                if (arms[i].isActive() && (posX > FixedMath.subtract(arms[i].getX(), 512))
                        && (posX < FixedMath.add(arms[i].getX(),
                                FixedMath.fromInt(arms[i].getImage().getWidth())))
                        && (posY > arms[i].getY())
                        && (posY < FixedMath.add(arms[i].getY(),
                                FixedMath.fromInt(arms[i].getImage().getHeight())))) {
                    if (settings.soundOn) {
                        sound.play("/plasma_ground_explosion.amr");
                    }

                    // An arm hit ends the shot at once with no explosion frames and broadcasts
                    // event 15 carrying that arm's id.
                    active = false;
                    exploded = false;
                    reflected = false;
                    events.broadcastWithValue(15, arms[i].getId());

                    return;
                }
            }
        }
    }

    private final void checkBounds() {
        // Reaching the floor ends the shot whatever its direction. The three edge checks end it
        // only when it is moving outward, so a shot on an edge heading back in keeps flying.
        if (posY >= FixedMath.fromInt(floorY)) {
            active = false;
            exploded = false;
            reflected = false;
        } else if ((posX <= 0) && (velX < 0)) {
            active = false;
            exploded = false;
            reflected = false;
        } else if ((posX >= FixedMath.fromInt(maxX)) && (velX > 0)) {
            active = false;
            exploded = false;
            reflected = false;
        } else if ((posY <= 0) && (velY < 0)) {
            active = false;
            exploded = false;
            reflected = false;
        } else if ((prevY < shield.getY()) && (posY > shield.getY()) && (posX > shield.getX())
                && (posX < FixedMath.add(shield.getX(), FixedMath.fromInt(shield.getImage().getWidth()))) && (velY > 0)) {
            // This branch runs only when the shot was above the shield's top edge last frame, is
            // below it now, lies inside the shield's width and is moving down.
            if (settings.soundOn) {
                sound.play("/omni_laser_reflection.amr");
            }

            // find where the path crossed the shield and bounce back with a horizontal speed from that spot
            int diffX = FixedMath.subtract(prevX, posX);
            int diffY = FixedMath.subtract(prevY, posY);
            int diffYFromShield = FixedMath.subtract(shield.getY(), prevY);
            // Slope is dx per unit of dy along the last step, so curX = prevX + slope * (shieldY -
            // prevY) is the x on the shield line even when the step jumped well past it.
            int slope = FixedMath.divide(diffX, diffY);
            int curX = FixedMath.add(FixedMath.multiply(slope, diffYFromShield), prevX);
            launchX = posX;
            launchY = posY;
            // Maps the crossing point across the shield's width to a horizontal speed from -180 to
            // +180. For example, a hit 10 px into a 40 px shield gives 10/40 * 360 - 180 = -90,
            // and the centre gives 0. Flipping velY keeps the vertical speed, so speed after a
            // bounce is not held at the launch speed.
            velX = FixedMath.subtract(
                    FixedMath.multiply(
                            FixedMath.divide(FixedMath.subtract(curX, shield.getX()),
                                    FixedMath.fromInt(shield.getImage().getWidth())),
                            FixedMath.fromInt(360)), FixedMath.fromInt(180));
            velY = -velY;
            reflected = true;
        }
    }

    public final void draw(GfxContext g) {
        if (!active) {
            return;
        }

        if (exploded) {
            g.drawImage(explosionImage, FixedMath.toInt(posX) - (explosionImage.getWidth() / 2),
                    FixedMath.toInt(posY) - (explosionImage.getHeight() / 2));
        } else {
            g.setColor(0xFF0000);
            // Three lines, each offset one pixel to the right of the last, form a 3 px wide beam.
            g.drawLine(FixedMath.toInt(launchX), FixedMath.toInt(launchY), FixedMath.toInt(posX),
                    FixedMath.toInt(posY));
            g.drawLine(FixedMath.toInt(launchX) + 1, FixedMath.toInt(launchY), FixedMath.toInt(posX) + 1,
                    FixedMath.toInt(posY));
            g.drawLine(FixedMath.toInt(launchX) + 2, FixedMath.toInt(launchY), FixedMath.toInt(posX) + 2,
                    FixedMath.toInt(posY));
        }
    }

    public final void onEvent(int event, int param, Object payload) {
        switch (event) {
            case 5:
                // The payload must be an OmnibotIntro. The shot starts at its horizontal centre,
                // with 768 FixedMath units added to its y.
                final OmnibotIntro launcher = (OmnibotIntro) payload;
                final int launchPosX = FixedMath.add(launcher.getX(),
                        FixedMath.fromInt(launcher.getImage().getWidth() / 2));
                final int launchPosY = FixedMath.add(launcher.getY(), 768);
                // A launch request is ignored while a shot is flying or exploding, so this object
                // holds at most one shot.
                if (!active) {
                    launch(launchPosX, launchPosY);
                }
                break;
            case 27:
                explosionImage = imageCache.getImage("/Arm_eplode_01.png");
                events.scheduleEvent(28, 100);
                break;
            case 28:
                active = false;
                reflected = false;
                exploded = false;
                break;
            default:
                break;
        }
    }

    public final void update(int delta) {
        if (!active || exploded) {
            return;
        }

        prevX = posX;
        prevY = posY;
        // fromInt(delta) / 1000 is the step in seconds as a FixedMath value, truncated by integer
        // division; multiplying it by a per-second velocity gives this frame's distance.
        posX = FixedMath.add(posX, FixedMath.multiply(FixedMath.fromInt(delta) / 1000, velX));
        posY = FixedMath.add(posY, FixedMath.multiply(FixedMath.fromInt(delta) / 1000, velY));
        checkBounds();
        // checkBounds clears reflected whenever it ends the shot, so checkHit is skipped for a
        // shot that just left; a bounce sets the flag, so checkHit runs in that same frame.
        if (reflected) {
            checkHit();
        }
    }

    private final void launch(int startX, int startY) {
        launchX = startX;
        launchY = startY;
        posX = startX;
        posY = startY;
        // The target x is random within the shield's width less 16 and lies 2048 FixedMath units
        // to the right of the shield's x; the target y is the shield's top.
        final int targetX = FixedMath.add(FixedMath.fromInt(random.nextValue()
                % (shield.getImage().getWidth() - 16)), shield.getX() + 2048);
        final int targetY = shield.getY();
        velX = FixedMath.subtract(targetX, posX);
        velY = FixedMath.subtract(targetY, posY);
        // normalise the direction, then scale it to the launch speed
        final int length = FixedMath.sqrt(FixedMath.add(FixedMath.multiply(velX, velX), FixedMath.multiply(velY, velY)));
        velX = FixedMath.divide(velX, length);
        velY = FixedMath.divide(velY, length);
        // Speed is set to 100 on every launch, so the shot moves at 100 units per second whatever
        // its distance to the target.
        speed = FixedMath.fromInt(100);
        velX = FixedMath.multiply(speed, velX);
        velY = FixedMath.multiply(speed, velY);
        active = true;
        exploded = false;
        reflected = false;
    }
}
