/*
 * Holds the player's position, score, lives and a three-level shield, and reacts to numbered
 * events from the shared dispatcher. update and stopScroll start and halt horizontal movement from
 * key codes. tick advances animation, hit recovery and position each frame. draw paints the shield
 * and then the sprite. Damage first drains the shield. Once the shield is empty, a life is lost
 * and a 1.5-second recovery begins, during which the sprite blinks and further damage is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Player implements Updatable {

    public int score;
    public int lives;
    public int speed;
    public int x;
    public int y;
    public boolean updating;
    public Cooldown hitTimer;
    public Cooldown blinkTimer;
    public Cooldown shieldTimer;
    public boolean blinkVisible;
    public boolean hit;
    public boolean moving;
    public byte animFrame;
    public byte animStep;
    public byte variant;
    public Image image;
    public Image[] shieldImages;
    public Image[] violetImages;
    public Image[] violetBlinkImages;
    public int shieldLevel;
    public boolean shieldVisible;
    public byte animFrames[];
    public int screenWidth;
    public int screenHeight;

    /*
     * Per shield activation
     */
    public boolean shieldActive[];

    public ResourceCache loader;
    public EventDispatcher eventSink;

    public Player(ResourceCache loader, EventDispatcher eventSink,
            int screenWidth, int screenHeight) {
        this.loader = loader;
        this.eventSink = eventSink;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        hitTimer = new Cooldown(1500);
        blinkTimer = new Cooldown(100);
        shieldTimer = new Cooldown(200);
        updating = true;
        blinkVisible = true;
        shieldVisible = true;
        hit = false;
        moving = false;
        animFrame = 0;
        animStep = 0;
        variant = 0;
        image = this.loader.loadImage("/violet.png");
        violetImages = new Image[3];
        violetImages[0] = this.loader.loadImage("/violet.png");
        violetImages[1] = this.loader.loadImage("/violet1.png");
        violetImages[2] = this.loader.loadImage("/violet2.png");
        violetBlinkImages = new Image[3];
        violetBlinkImages[0] = this.loader.loadImage("/violet00.png");
        violetBlinkImages[1] = this.loader.loadImage("/violet01.png");
        violetBlinkImages[2] = this.loader.loadImage("/violet02.png");
        shieldImages = new Image[3];
        shieldImages[0] = this.loader.loadImage("/shield02.png");
        shieldImages[1] = this.loader.loadImage("/shield01.png");
        shieldImages[2] = this.loader.loadImage("/shield00.png");
        // Each flag marks one score threshold (10000, 30000, 50000) whose extra life has not been
        // granted yet; event 8 clears a flag when its life is awarded.
        shieldActive = new boolean[3];
        shieldActive[0] = true;
        shieldActive[1] = true;
        shieldActive[2] = true;
        // The sequence 0, 1, 2, 1 makes the walking animation swing back and forth across three
        // images.
        animFrames = new byte[] {0, 1, 2, 1};
        // x centres the sprite horizontally and y puts it flush with the bottom of the screen,
        // both in fixed-point.
        x = FixedMath.fromInt((screenWidth - violetImages[0].getWidth()) / 2);
        y = FixedMath.fromInt(screenHeight - violetImages[0].getHeight());
        speed = 0;
        score = 0;
        lives = 3;
        shieldLevel = 2;
    }

    public final void tick(int delta) {
        if (!updating) return;

        if (moving){
            // The animation steps every 200 ms while moving, and animStep wraps from 3 back to 0,
            // so the frames run 0, 1, 2, 1, 0 and so on.
            if (shieldTimer.advance(delta)){
            shieldTimer.reset();
            if (animStep >= 3) {
                animStep = 0;
            } else {
                animStep++;
            }
            animFrame = animFrames[animStep];
            }
        }

        if (hit){
            if (hitTimer.advance(delta)){
                // Reaching zero lives ends nothing by itself. Only when the recovery timer
                // finishes with no lives left does updating stop for good and event 10 go out.
                if (lives <= 0) {
                    updating = false;
                    eventSink.dispatch(10);
                } else {
                    hitTimer.reset();
                    updating = true;
                    blinkVisible = true;
                    hit = false;
                }
            } else if (blinkTimer.advance(delta)) {
                blinkTimer.reset();
                blinkVisible = !blinkVisible;
            }
        }

        // Edge stop. Moving left halts once x is below 1024 fixed-point units. Moving right halts
        // once x exceeds the screen width less the sprite width + 5.
        if ((speed == ScreenManager2.NEG_MARGIN && x < 1024) ||
            (speed == ScreenManager2.MARGIN &&
             x > FixedMath.subtract(FixedMath.fromInt(screenWidth),
                               FixedMath.fromInt(violetImages[0].getWidth() + 5)))) {
            return;
        }
        // fromInt(delta) / 1000 turns the elapsed milliseconds into a fixed-point fraction of a
        // second before scaling by speed.
        x = FixedMath.add(x, FixedMath.multiply(FixedMath.fromInt(delta) / 1000, speed));
    }

    public final void draw(ScreenGraphics screen) {
        // The shield is drawn before the blink check, 4 pixels left and 3 up, so it stays on
        // screen while the sprite blinks off. The image order is reversed, so level 2 shows
        // shield00.
        if(shieldVisible)
            screen.drawImage(shieldImages[shieldLevel],
                             FixedMath.toInt(x) - 4,
                             FixedMath.toInt(y) - 3);
        if (!blinkVisible) return;
        if (variant == 0) {
            screen.drawImage(violetImages[animFrame],
                             FixedMath.toInt(x), FixedMath.toInt(y));
        } else {
            screen.drawImage(violetBlinkImages[animFrame],
                             FixedMath.toInt(x), FixedMath.toInt(y));
        }
    }

    public final void onEvent(int event, int data, Object src) {
        switch (event) {
            case 9:
                // Starting from a full shield, the first two hits lower the level to 1 and then 0,
                // and the third costs a life. That hit starts recovery and restores the shield to
                // 2, kept hidden until event 23 arrives 500 ms later, which happens only if lives
                // remain.
                if (!hit) {
                    if(shieldLevel > 0){
                        shieldLevel--;
                    } else {
                        lives--;
                        hit = true;
                        shieldVisible = false;
                        if(lives > 0)
                            eventSink.scheduleEvent(23, 500);
                        shieldLevel = 2;
                    }
                }
                break;
            case 23:
                shieldVisible = true;
                break;
            case 20:
                if (shieldLevel < 2){
                    shieldLevel++;
                }
                break;
            case 24:
                // Event 24 skips the shield and takes a life directly, but like event 9 it is
                // ignored during recovery.
                if (!hit) {
                    lives--;
                    hit = true;
                    shieldVisible = false;
                    if(lives > 0)
                        eventSink.scheduleEvent(23, 500);
                    shieldLevel = 2;
                }
                break;
            case 8:
                addScore(data);
                // The else-if grants at most one life per score event. For example, a jump from
                // 9000 to 35000 awards the 10000 life now and the 30000 life only on the next
                // score event.
                if (shieldActive[0] && score >= 10000){
                    lives++;
                    shieldActive[0] = false;
                } else if (shieldActive[1] && score >= 30000){
                    lives++;
                    shieldActive[1] = false;
                } else if (shieldActive[2] && score >= 50000){
                    lives++;
                    shieldActive[2] = false;
                }
                break;
        }
    }

    // Starts moving and animating in the direction of the given key
    public final void update(int key) {
        // Keys 2 and 12 move left and keys 3 and 14 move right. variant records the direction so
        // draw picks the matching sprite set.
        switch (key) {
            case 2:
            case 12:
                animFrame = 0;
                animStep = 0;
                variant = 0;
                speed = ScreenManager2.NEG_MARGIN;
                moving = true;
                break;
            case 3:
            case 14:
                animFrame = 0;
                animStep = 0;
                variant = 1;
                speed = ScreenManager2.MARGIN;
                moving = true;
                break;
        }
    }

    public final void stopScroll(int direction) {
        // Releasing any of the four movement keys halts the player, whichever direction is active.
        switch (direction) {
            case 2:
            case 3:
            case 12:
            case 14:
                speed = 0;
                animFrame = 0;
                animStep = 0;
                moving = false;
                break;
        }
    }

    /*
     * Accessor Methods
     */

    public final int getLives() {
        return lives;
    }

    public final int getScore() {
        return score;
    }

    public final void addScore(int points) {
        score = score + points;
    }

    public final Image getImage() {
        return image;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

}
