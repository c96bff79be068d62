package unnamed;

import game.GameMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Display;

public class GameController   {

    public Display display;
    public GameMidlet midlet;
    public GameContext context;
    public ScreenHost host;
    public TextFont font;
    public TextFont headerFont;
    public TextFont itemFont;
    public ImageCache assets;
    public SoundPlayer sound;
    public EventDispatcher eventBus;
    public SaveStore storage;
    public Timer timer;
    public GameCanvas canvas;
    public LcgRandom random;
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
        context = new GameContext();
        host = new ScreenHost(this);
        font = new TextFont('\u0001');
        headerFont = new TextFont('\u0002');
        itemFont = new TextFont('\u0003');
        sound = new SoundPlayer();
        assets = new ImageCache();
        eventBus = new EventDispatcher();
        storage = new SaveStore();
        random = new LcgRandom();
        canvas = new GameCanvas(this, host);
        GfxContext.instance.setWidth(canvas.getWidth());
        GfxContext.instance.setHeight(canvas.getHeight());
        context.display = host;
        context.font = font;
        context.headerFont = headerFont;
        context.itemFont = itemFont;
        context.resources = assets;
        context.musicPlayer = sound;
        context.events = eventBus;
        context.storage = storage;
        context.random = random;
        context.screenWidth = GfxContext.instance.getWidth();
        context.screenHeight = GfxContext.instance.getHeight();
    }

    public synchronized void start(int startScreen) { 
        running = true;
        paused = false;
        host.init(context);
        host.switchTo(startScreen);
        display.setCurrent(canvas);
        if (ScreenManager.settings.soundOn)
            sound.play("/incredibles_theme.mid");
        lastTick = System.currentTimeMillis();
        timer.schedule(new GameLoopTask(this, this), 0);
    }

    public synchronized void stop()
    {
        timer.cancel();
        host.unloadScreen();
        host.destroy(context);
        running = false;
    }

    public synchronized void pause()
    {
        if (!paused)
        {
            paused = true;
            host.pauseScreen();
        }
    }

    public synchronized void resume()
    {
        if (paused)
        {
            host.resumeScreen();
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
        this.host.setScreens(screens);
    }
    
    public final void setPendingDelta(long ms){
    	this.pendingDelta = ms;
    }
}
