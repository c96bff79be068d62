/*
 * Moves one shot in fixed-point units. fire starts it falling from a barrel in a random direction;
 * it reflects off the side walls, and reaching the ground plays a two-frame explosion through
 * events 21 and 22 keyed by id. A falling shot that meets the ShieldPlayer is relaunched upward
 * through launch. With a split shield it is retired instead and event 26 is broadcast with its x.
 * Only after launch (moving set) can it hit the shared barrels, broadcasting event 1 for each.
 * setPower, setGold, setRed and setSplit must come before fire or launch, which compute the steps.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class PlayerShot implements Listener {
    public ImageCache assets;
    public SoundPlayer sound;
    public EventDispatcher events;
    public LcgRandom rng;
    public ShieldPlayer shield;
    public Barrel[] barrels;
    public GameSettings settings;
    public Image image;
    public boolean active;
    /**
     * Set only by launch, so a freshly fired shot cannot hit barrels until it has come back off
     * the shield.
     */
    public boolean moving;
    /**
     * Freezes update after a ground hit while the explosion frames play; fire or reset clears it.
     */
    public boolean exploded;
    public boolean gold;
    /**
     * Decided by launch from gold; it lets the shot fly on through barrels it hits.
     */
    public boolean piercing;
    public boolean red;
    public boolean splitShield;
    public int posX;
    public int posY;
    /**
     * Position before the latest move, used to find where the path crossed the shield top.
     */
    public int prevX;
    public int prevY;
    public int power;
    public int velX;
    public int velY;
    /**
     * Fixed-point vertical magnitude from fire. A bounce relaunch reuses it as the upward speed,
     * while a launch from the shield sets it to 3.
     */
    public int speed;
    /**
     * Per-second fixed-point displacement; velX and velY hold the unit direction after fire or
     * launch.
     */
    public int stepX;
    public int stepY;
    /**
     * groundY and screenWidth are in pixels and are converted with toFixed before each comparison.
     */
    public int groundY;
    public int screenWidth;
    public byte id;

    public PlayerShot(ImageCache imageCache, LcgRandom random, EventDispatcher eventBus,
               ShieldPlayer shieldRef, Barrel[] barrelList,
               int width, int ground, byte shotId, SoundPlayer audio, GameSettings config) {
        this.assets = imageCache;
        this.rng = random;
        this.events = eventBus;
        this.shield = shieldRef;
        this.barrels = barrelList;
        this.screenWidth = width;
        this.groundY = ground;
        this.id = shotId;
        this.sound = audio;
        this.settings = config;
        this.image = imageCache.getImage("/shot.png");
        this.posX = 0;
        this.posY = 0;
        this.prevX = 0;
        this.prevY = 0;
        this.stepX = 0;
        this.stepY = 0;
        this.active = false;
        this.exploded = false;
        this.power = 0;
        this.moving = false;
        this.gold = false;
        this.red = false;
        this.splitShield = false;
    }

    public final void update(int deltaTime) {
        if (!this.active || this.exploded) {
            return;
        }
        // The previous position is saved before moving so computeBounceX can interpolate the
        // shield crossing.
        this.prevX = this.posX;
        this.prevY = this.posY;
        // Turns the millisecond delta into fixed-point seconds, since the steps are per second.
        int dtFixed = FixedMath.toFixed(deltaTime) / 1000;
        this.posX = FixedMath.add(this.posX, FixedMath.multiply(dtFixed, this.stepX));
        this.posY = FixedMath.add(this.posY, FixedMath.multiply(dtFixed, this.stepY));
        // Ground, wall and shield tests run first, so a relaunch this frame is in place before
        // barrels are tested.
        this.checkCollisions();
        if (this.moving) {
            this.checkBarrelHits();
        }
    }

    public final void render(GfxContext gfx) {
        if (!this.active) {
            return;
        }
        gfx.drawImage(this.image, FixedMath.toPixel(this.posX), FixedMath.toPixel(this.posY));
    }

    private final void checkBarrelHits() {
        int i = 0;
        // Expects barrels to hold at least 16 entries, all non-null.
        while (i < 16) {
            Barrel barrel = this.barrels[i];
            // A hit needs the shot's x strictly inside the barrel image's x span. Its vertical
            // extent must also overlap the band from the barrel's y down by half the barrel
            // image's width.
            if (!barrel.isAlive()
                || this.posX <= barrel.getX()
                || this.posX >= FixedMath.add(barrel.getX(), FixedMath.toFixed(barrel.getImage().getWidth()))
                || FixedMath.add(this.posY, FixedMath.toFixed(this.image.getHeight())) <= barrel.getY()
                || this.posY >= FixedMath.add(barrel.getY(), FixedMath.toFixed(barrel.getImage().getWidth() / 2))) {
                i++;
                continue;
            }
            // Barrels already exploding are not reported again, and the sound is not replayed for
            // them.
            if (!barrel.isExploding()) {
                this.events.broadcastWithData(1, barrel);
                if (this.settings.soundOn) {
                    this.sound.play("/plasma_pod_explosion.amr");
                }
            }
            // A piercing shot keeps flying. Otherwise the shot stops, but the loop goes on, so
            // every other barrel it overlaps this frame is still reported.
            if (this.piercing) {
                i++;
                continue;
            }
            this.active = false;
            this.moving = false;
            this.exploded = false;
            i++;
        }
    }

    public final void onEvent(int eventType, int eventData, Object payload) {
        switch (eventType) {
            // Events carry the shot id because all shots share one dispatcher. Event 21 arrives
            // 100 after the ground hit, swaps in the second explosion frame and schedules 22.
            // Event 22 retires the shot another 100 later.
            case 21:
                if (eventData == this.id) {
                    this.posY = FixedMath.toFixed(this.groundY - this.assets.getImage("/bullet_explode01.png").getHeight());
                    this.image = this.assets.getImage("/bullet_explode01.png");
                    this.events.scheduleEventWithData(22, this.id, 100);
                    break;
                }
                break;
            case 22:
                if (eventData == this.id) {
                    this.moving = false;
                    this.active = false;
                    break;
                }
                break;
        }
    }

    private final void checkCollisions() {
        // Ground comes first. The shot is pinned so the explosion image sits on the ground,
        // exploded stops further movement, and event 9 is broadcast at once.
        if (this.posY >= FixedMath.toFixed(this.groundY - this.image.getHeight())) {
            if (this.settings.soundOn) {
                this.sound.play("/plasma_ground_explosion.amr");
            }
            this.posY = FixedMath.toFixed(this.groundY - this.assets.getImage("/bullet_explode00.png").getHeight());
            this.image = this.assets.getImage("/bullet_explode00.png");
            this.exploded = true;
            this.events.scheduleEventWithData(21, this.id, 100);
            this.events.broadcast(9);
        } else if (this.posX <= 0 && this.stepX < 0) {
            this.stepX = -this.stepX;
            this.velX = -this.velX;
        } else if (this.posX >= FixedMath.toFixed(this.screenWidth - this.image.getWidth()) && this.stepX > 0) {
            this.stepX = -this.stepX;
            this.velX = -this.velX;
        } else if (this.posY <= 0 && this.stepY < 0) {
            this.active = false;
            this.moving = false;
        }

        // There are two shield cases. The first catches a downward step that crossed the shield's
        // top line between frames and uses the interpolated x. The second catches a falling shot
        // already inside the band from one shot height above the shield top to 2 px above its
        // ground rest position.
        int shieldTop = this.shield.getY();
        if (this.prevY < shieldTop && this.posY > shieldTop
            && this.posX > this.shield.getX()
            && this.posX < FixedMath.add(this.shield.getX(), FixedMath.toFixed(this.shield.getImage().getWidth()))
            && this.stepY > 0) {
            int bounceX = this.computeBounceX();
            if (this.settings.soundOn) {
                if (this.splitShield) {
                    this.sound.play("/shield_split.amr");
                } else if (this.gold) {
                    this.sound.play("/shield_fast.amr");
                } else {
                    this.sound.play("/shield_normal.amr");
                }
            }
            // A normal shield relaunches the shot from where it is. A split shield retires it and
            // passes the crossing x on with event 26.
            if (!this.splitShield) {
                this.launch(bounceX, false);
            } else {
                this.active = false;
                this.moving = false;
                this.events.broadcastWithValue(26, bounceX);
            }
        } else if (this.posY >= FixedMath.subtract(this.shield.getY(), FixedMath.toFixed(this.image.getHeight()))
            && this.posY <= FixedMath.toFixed(this.groundY - this.image.getHeight() - 2)
            && this.posX > this.shield.getX()
            && this.posX < FixedMath.add(this.shield.getX(), FixedMath.toFixed(this.shield.getImage().getWidth()))
            && this.stepY > 0) {
            int shieldCenter = FixedMath.add(this.shield.getX(), FixedMath.toFixed(this.shield.getImage().getWidth() / 2));
            if (this.settings.soundOn) {
                if (this.splitShield) {
                    this.sound.play("/shield_split.amr");
                } else if (this.gold) {
                    this.sound.play("/shield_fast.amr");
                } else {
                    this.sound.play("/shield_normal.amr");
                }
            }

            if (!this.splitShield) {
                // A shot lower than half the shield's height above ground is relaunched as if from
                // beyond the nearer edge: 8 px right of the right edge, or 9 px left of shieldX.
                // Those targets map to directions more sideways than any point on the shield,
                // while a higher shot relaunches from its own x.
                if (this.posY > FixedMath.toFixed(this.groundY - this.shield.getImage().getHeight() / 2 - this.image.getHeight())) {
                    if (this.posX > shieldCenter) {
                        this.launch(FixedMath.add(this.shield.getX(), FixedMath.toFixed(this.shield.getImage().getWidth() + 8)), false);
                    } else {
                        this.launch(FixedMath.subtract(this.shield.getX(), FixedMath.toFixed(9)), false);
                    }
                } else {
                    this.launch(this.posX, false);
                }
            } else {
                this.active = false;
                this.moving = false;
                this.events.broadcastWithValue(26, this.posX);
            }
        }
    }

    // x at which the last step of the shot crossed the shield's top edge
    private final int computeBounceX() {
        // Linear interpolation x = prevX + (dx / dy) * (shieldY - prevY). From (10, 20) to (14,
        // 28) with the shield at 24, this gives 10 + 0.5 * 4 = 12. dy is never 0 here, because the
        // caller requires prevY < shieldY < posY.
        int dx = FixedMath.subtract(this.prevX, this.posX);
        int dy = FixedMath.subtract(this.prevY, this.posY);
        int t = FixedMath.subtract(this.shield.getY(), this.prevY);
        return FixedMath.add(FixedMath.multiply(FixedMath.divide(dx, dy), t), this.prevX);
    }

    /**
     * fromShield true puts the shot on the shield's top at targetX with speed 3, gives it the blue
     * image and activates it. false leaves position, speed and active as they are and only picks
     * the gold or plain image.
     */
    public final void launch(int targetX, boolean fromShield) {
        if (fromShield) {
            this.posX = targetX;
            this.posY = this.shield.getY();
            this.speed = FixedMath.toFixed(3);
            this.image = this.assets.getImage("/ShotBlue.png");
        } else if (this.gold) {
            this.image = this.assets.getImage("/ShotGold.png");
        } else {
            this.image = this.assets.getImage("/shot.png");
        }

        // The horizontal direction comes from where targetX sits across the shield. (targetX -
        // shieldX) / width * 6 - 3 runs from -3 at the left edge to +3 at the right, so the centre
        // gives 0 and a straight-up shot.
        this.velX = FixedMath.subtract(
            FixedMath.multiply(
                FixedMath.divide(
                    FixedMath.subtract(targetX, this.shield.getX()),
                    FixedMath.toFixed(this.shield.getImage().getWidth())
                ),
                FixedMath.toFixed(6)
            ),
            FixedMath.toFixed(3)
        );
        this.velY = -this.speed;
        // normalize the direction vector
        int dir = FixedMath.sqrt(
            FixedMath.add(
                this.velX * this.velX >> 8,
                this.velY * this.velY >> 8
            )
        );
        // Each raw square is shifted right by 8 to rescale the fixed-point product before the sum
        // and sqrt, so dividing by dir leaves a unit-length direction.
        this.velX = FixedMath.divide(this.velX, dir);
        this.velY = FixedMath.divide(this.velY, dir);

        // A gold shot uses power plus toFixed(15) as its speed and pierces barrels. Other shots
        // add the raw value 1280 to power and stop at the first barrel.
        if (this.gold) {
            this.stepX = FixedMath.multiply(this.velX, FixedMath.add(this.power, FixedMath.toFixed(15)));
            this.stepY = FixedMath.multiply(this.velY, FixedMath.add(this.power, FixedMath.toFixed(15)));
            this.piercing = true;
        } else {
            this.stepX = FixedMath.multiply(this.velX, FixedMath.add(this.power, 1280));
            this.stepY = FixedMath.multiply(this.velY, FixedMath.add(this.power, 1280));
            this.piercing = false;
        }

        // Only a shield launch activates the shot; a bounce relaunch runs on a shot that is
        // already active.
        if (fromShield) {
            this.active = true;
        }
        this.moving = true;
    }

    /**
     * from is fixed-point. For a non-negative random value, side 0 picks an x direction from -3 to
     * 0 and any other side 0 to 3, with y from 4 to 6 downward. For example, (-3, 4) has length 5,
     * so the unit direction is (-0.6, 0.8), and power 20 gives steps of (-12, 16) per second.
     */
    public final void fire(int fromX, int fromY, byte side) {
        this.posX = fromX;
        this.posY = fromY;

        if (side == 0) {
            this.velX = FixedMath.toFixed(this.rng.nextValue() % 4 - 3);
        } else {
            this.velX = FixedMath.toFixed(this.rng.nextValue() % 4);
        }

        this.velY = FixedMath.toFixed(this.rng.nextValue() % 3 + 4);
        // The downward magnitude before normalising is kept in speed for a later bounce relaunch.
        this.speed = this.velY;
        // normalize the direction vector
        int dir = FixedMath.sqrt(
            FixedMath.add(
                this.velX * this.velX >> 8,
                this.velY * this.velY >> 8
            )
        );
        this.velX = FixedMath.divide(this.velX, dir);
        this.velY = FixedMath.divide(this.velY, dir);

        // A red shot moves at power minus toFixed(15), slower than a plain shot of the same power.
        if (this.red) {
            this.stepX = FixedMath.multiply(FixedMath.subtract(this.power, FixedMath.toFixed(15)), this.velX);
            this.stepY = FixedMath.multiply(FixedMath.subtract(this.power, FixedMath.toFixed(15)), this.velY);
            this.image = this.assets.getImage("/ShotRed.png");
        } else {
            this.stepX = FixedMath.multiply(this.power, this.velX);
            this.stepY = FixedMath.multiply(this.power, this.velY);
            this.image = this.assets.getImage("/shot.png");
        }

        this.active = true;
        // moving stays false, so a falling shot ignores barrels until it comes back off the
        // shield.
        this.moving = false;
        this.exploded = false;
    }

    /**
     * image, speed and piercing keep their last values; fire and launch set the image again, and
     * launch sets piercing.
     */
    public final void reset() {
        this.posX = 0;
        this.posY = 0;
        this.stepX = 0;
        this.stepY = 0;
        this.power = 0;
        this.velX = 0;
        this.velY = 0;
        this.active = false;
        this.exploded = false;
        this.moving = false;
        this.gold = false;
        this.red = false;
        this.splitShield = false;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Converts whole units to fixed-point. The new power takes effect at the next fire or launch,
     * which compute the steps.
     */
    public final void setPower(int value) {
        this.power = FixedMath.toFixed(value);
    }

    public final void setGold(boolean enabled) {
        this.gold = enabled;
    }

    public final void setRed(boolean enabled) {
        this.red = enabled;
    }

    public final void setSplit(boolean enabled) {
        this.splitShield = enabled;
    }
}
