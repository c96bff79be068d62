/*
 * Shows one image centred on a cleared background, then moves to a preset next screen when a
 * countdown of the given milliseconds runs out or when one of three keys is pressed. load must run
 * before pollInput, because load creates the countdown and obtains the image: first from the
 * shared cache, otherwise straight from the resource path.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageScreen implements Screen {
    public Image image;
    public boolean ownsImage;
    public int duration;
    public String imagePath;
    public String musicPath;
    public int nextScreenId;
    public ScreenManager screenManager;
    public Effect audio;
    public ResourceCache loader;
    public Cooldown timer;

    public ImageScreen(GameContext mgr, int timeMillis, String imageName, int nextScreen) {
        screenManager = mgr.scene;
        loader = mgr.level;
        audio = mgr.hud;
        duration = timeMillis;
        TextFont font = mgr.player;
        imagePath = imageName;
        musicPath = null;
        nextScreenId = nextScreen;
    }

    public final void pollInput(int delta) {
        if (timer.advance(delta)){
            screenManager.switchScreen(nextScreenId);
        }
    }

    public final void render(ScreenGraphics screen, boolean force) {
        if (force) {
            screen.setColor(0xef1021);
            screen.clearScreen();
            // Centring example: a 240-pixel-wide screen and a 100-pixel-wide image give x = (240 -
            // 100) / 2 = 70. An image wider than the screen gets a negative x.
            int x = (screen.getWidth() - image.getWidth()) / 2;
            int y = (screen.getHeight() - image.getHeight()) / 2;
            screen.drawImage(image, x, y);
        }
    }

    public final void load() {
        image = loader.loadImage(imagePath);
        ownsImage = false;
        // A cache miss falls back to reading the file directly. Only that image is marked as
        // owned, so unload drops it, while a cached image is left to the cache.
        if (image == null) {
            ownsImage = true;
            try {
                image = Image.createImage(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        timer = new Cooldown(duration);
        if (musicPath != null) {
            audio.playMusic(musicPath);
        }
    }

    public final void unload() {
        timer = null;
        if (ownsImage) {
            image = null;
        }
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case 4:
            case 5:
            case 18:
                screenManager.switchScreen(nextScreenId);
                break;
        }
    }

    public final void handleKeyRelease(int keyCode) {}
    public final void show() {}
    public final void hide() {}

}
