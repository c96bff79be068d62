/*
 * Drops a collectible from its spawn point toward the bottom of the screen and turns a catch by
 * the player into one of four broadcast events. setType chooses the image and the event, and spawn
 * places and activates the item. Each update moves it, retires it at the screen bottom and tests
 * for a catch.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class PowerUp {

    public Image image;
    public ImageCache loader;
    public boolean active;
    public byte type;
    public int x, y;
    public ShieldPlayer player;
    public EventDispatcher listener;
    public int screenHeight;
    public int fallSpeed;
    public GameSettings settings;
    public SoundPlayer sound;

    public PowerUp(ImageCache loader, EventDispatcher listener, ShieldPlayer player, int screenHeight, GameSettings settings, SoundPlayer sound) {
        this.loader = loader;
        this.listener = listener;
        this.player = player;
        this.screenHeight = screenHeight;
        this.settings = settings;
        this.sound = sound;

        image = this.loader.getImage("/pup_fast.png");

        x = 0;
        y = 0;
        active = false;
        fallSpeed = FixedMath.toFixed(60);
    }

    public final void update(int elapsedMs) {
        if(! active)
            return;
        // Checked before the move, so the item still takes one last step after reaching
        // screenHeight.
        if(y >= FixedMath.toFixed(screenHeight))
            active = false;  
        // Turns elapsed milliseconds into seconds in fixed point, so at 60 px/s a 20 ms step moves
        // y by 1.2 px.
        int v = FixedMath.toFixed(elapsedMs) / 1000;
        y = FixedMath.add(y, FixedMath.multiply(v, fallSpeed));
        collect();
    }

    public final void draw(GfxContext graphics)
    {
        if(! active)
            return;
        graphics.drawImage(image, FixedMath.toInt(x), FixedMath.toInt(y));
    }

    private void collect()
    {
        // Catch window: y runs from the larger of the player's y and the item height down to
        // screenHeight minus the item height. x runs from the larger of the player's x and the
        // item width up to just short of the player's right edge. A catch plays the power-up sound
        // when sound is on and deactivates the item before broadcasting.
        if(y >= FixedMath.max(player.getY(), FixedMath.toFixed(image.getHeight())) && y <= FixedMath.toFixed(screenHeight - image.getHeight()) && x >= FixedMath.max(player.getX(), FixedMath.toFixed(image.getWidth())) && x < FixedMath.add(player.getX(), FixedMath.toFixed(player.getImage().getWidth())))
        {
            if (settings.soundOn)
                sound.play("/power-up.mid");
            active = false;
            switch(type)
            {
                case 1:
                    listener.broadcast(17);
                    break;
                case 2:
                    listener.broadcast(18);
                    break;
                case 3:
                    listener.broadcast(19);
                    break;
                case 4:
                    listener.broadcast(20);
                    break;
            }
        }
    }

    public final void spawn(int cx, int cy)
    {
        x = cx;
        y = cy;
        active = true;
    }

    public final void setType(byte type)
    {
        this.type = type;
        // Types 1 to 4 select the slow, fast, sticky and health images and map to events 17 to 20
        // in collect. Any other value keeps the previous image and broadcasts nothing.
        switch (this.type)
        {
            case 1:
                image = loader.getImage("/pup_slow.png");
                break;
            case 2:
                image = loader.getImage("/pup_fast.png");
                break;
            case 3:
                image = loader.getImage("/pup_sticky.png");
                break;
            case 4:
                image = loader.getImage("/pup_health.png");
                break;
        }
    }

    public final void reset()
    {
        x = 0;
        y = 0;
        active = false;
    }

    public final boolean isActive()
    {
        return active;
    }
}
