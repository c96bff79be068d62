package unnamed;

import game.GameMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public class GameController   {

    public Display display;
    public GameMidlet midlet;
    public GameContext keyMap;
    public ScreenHost screens;
    public TextFont fontType1;
    public TextFont fontType2;
    public TextFont fontType3;
    public ImageCache assets;
    public SoundPlayer sound;
    public EventDispatcher eventBus;
    public SaveStore options;
    public Timer timer;
    public GameCanvas canvas;
    public LcgRandom storage;
    public boolean running;
    public boolean paused;
    public long lastTick;
    public long pendingDelta;

    public GameController(GameMidlet midlet, Display display) {
        this.midlet = midlet;
        this.display = display;
        timer = new Timer();
        running = false;
        paused = false;
        keyMap = new GameContext();
        screens = new ScreenHost(this);
        fontType1 = new TextFont('\u0001');
        fontType2 = new TextFont('\u0002');
        fontType3 = new TextFont('\u0003');
        sound = new SoundPlayer();
        assets = new ImageCache();
        eventBus = new EventDispatcher();
        options = new SaveStore();
        storage = new LcgRandom();
        canvas = new GameCanvas(this, screens);
        GfxContext.instance.setWidth(canvas.getWidth());
        GfxContext.instance.setHeight(canvas.getHeight());
        keyMap.display = screens;
        keyMap.font = fontType1;
        keyMap.headerFont = fontType2;
        keyMap.itemFont = fontType3;
        keyMap.resources = assets;
        keyMap.musicPlayer = sound;
        keyMap.listener = eventBus;
        keyMap.storage = options;
        keyMap.session = storage;
        keyMap.screenWidth = GfxContext.instance.getWidth();
        keyMap.screenHeight = GfxContext.instance.getHeight();
    }

    public synchronized void start(int startScreen) { 
        running = true;
        paused = false;
        screens.init(keyMap);
        screens.switchTo(startScreen);
        display.setCurrent(canvas);
        if (ScreenManager.settings.soundOn)
            sound.play("/incredibles_theme.mid");
        lastTick = System.currentTimeMillis();
        timer.schedule(new GameLoopTask(this, this), 0);
    }

    public synchronized void stop()
    {
        timer.cancel();
        screens.unloadScreen();
        screens.destroy(keyMap);
        running = false;
    }

    public synchronized void pause()
    {
        if (!paused)
        {
            paused = true;
            screens.pauseScreen();
        }
    }

    public synchronized void resume()
    {
        if (paused)
        {
            screens.resumeScreen();
            lastTick = System.currentTimeMillis();
            paused = false;
        }
    }

    public synchronized void exit()
    {
        midlet.quit();
    }

    public final boolean isRunning()
    {
        return running;
    }

    public final void setScreen(ScreenManager screens)
    {
        this.screens.setScreens(screens);
    }
    
    public final void setPendingDelta(long ms){
    	this.pendingDelta = ms;
    }
}
