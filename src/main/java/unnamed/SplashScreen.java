/*
 * Shows two centred images in turn, each for delay, then switches the host to nextScreen; a key
 * press skips the current image. reset must run before update or paint, because it loads the
 * images and creates the timer. release drops the timer and any image the screen had to load
 * itself.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class SplashScreen implements Screen {

    public ScreenHost host;
    public ImageCache loader;
    public SoundPlayer sound;
    public int nextScreen;
    public boolean ownsFirstImage;
    public boolean showingFirst;
    public boolean ownsSecondImage;
    public String firstPath;
    public String secondPath;
    public Image firstImage;
    public Image secondImage;
    public int delay;
    public DelayTimer timer;

    public SplashScreen(GameContext context, GameSettings settings, int delay, String firstPath, String secondPath, int nextScreen) {
        host = context.display;
        loader = context.resources;
        sound = context.musicPlayer;
        this.delay = delay;
        this.firstPath = firstPath;
        this.secondPath = secondPath;
        this.nextScreen = nextScreen;
    }

    /**
     * One timer serves both phases: it is reset when the first image ends, and when it fires again
     * the host switches screens.
     */
    public final void update(int elapsed) {
    	if(showingFirst)
    	{
    		if(timer.tick(elapsed))
    		{
    			timer.reset();
    			showingFirst =false;
    		}
    	}
    	else
    	{
    		if(timer.tick(elapsed))
                host.switchTo(nextScreen);
    	}
    }

    public final void paint(GfxContext graphics, boolean full) {
    	// The first image is drawn only on full repaints, while the second phase repaints on every
    	// call.
    	if(full || showingFirst == false)
    	{
			graphics.setColor(0xFFFFFF);
			graphics.clear();
	        if(showingFirst)
	        {  
				graphics.setColor(0xFFFFFF);
				graphics.clear();
	            int x = (graphics.getWidth() - firstImage.getWidth()) / 2;
	            int y = (graphics.getHeight() - firstImage.getHeight()) / 2;
	            graphics.drawImage(firstImage, x, y);
	        }
	        else
	        {
				// The second image sits on a dark red background instead of white.
				graphics.setColor(0x771801);
				graphics.clear();
	            int x = (graphics.getWidth() - secondImage.getWidth()) / 2;
	            int y = (graphics.getHeight() - secondImage.getHeight()) / 2;
	            graphics.drawImage(secondImage, x, y);
	        }
    	}
    }

    public final void reset() {
        firstImage = loader.getImage(firstPath);
        secondImage = loader.getImage(secondPath);
        ownsFirstImage = false;
        ownsSecondImage = false;
        showingFirst=true;
        
        // When the cache returns null, the image is created straight from the resource and marked
        // as owned. On IOException the trace is printed and the field stays null.
        if (firstImage == null)
        {
            ownsFirstImage = true;
            try {
                firstImage = Image.createImage(firstPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (secondImage == null)
        {
            ownsSecondImage = true;
            try {
                secondImage = Image.createImage(secondPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        timer = new DelayTimer(delay);
    }

    public final void release() {
     timer = null;
        if (ownsFirstImage) {
            firstImage = null;
        }
        if (ownsSecondImage) {
            secondImage = null;
        }
    }

    public final void onKeyPressed(int key) {
        switch (key) {
        
            // 18 is the code GameCanvas sends for unmapped keys with game action 8. The first
            // press ends the first image early, and the next press leaves for nextScreen.
            case 18:
            case 4:
            case KeyMap.keyRightSoft:
                if(showingFirst)
                {
                	showingFirst = false;
                }
                else
                	host.switchTo(nextScreen);
                break;
        }
    }

    public final void onKeyReleased(int key) {
    }

    public final void pause() {
     // All sound is stopped on every pause while the splash is showing.
     sound.stopAll();
    }

    @Override
    public void invalidate() {
    }
}
