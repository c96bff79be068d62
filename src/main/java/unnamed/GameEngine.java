package unnamed;

import game.GameMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Display;

public class GameEngine {

    public Timer timer;
    public boolean running;
    public boolean paused;
    public long accumulatedTime;
    public long pauseStart;

    public GameContext context;

    public GameCanvas canvas;
    public Display display;
    public GameMidlet midlet;

    public ScreenManager screenManager;
    public ResourceCache loader;
    public TextFont layer1;
    public TextFont layer2;
    public TextFont layer3;
    public Effect audio;
    public EventDispatcher eventSink;
    public SaveFile saveData;
    public RandomSource input;

    public GameEngine(GameMidlet midlet, Display display) {
        this.midlet = midlet;
        this.display = display;
        timer = new Timer();
        running = false;
        paused = false;

        context = new GameContext();

        screenManager = new ScreenManager(this);
        layer1 = new TextFont('\u0001');
        layer2 = new TextFont('\u0002');
        layer3 = new TextFont('\u0003');
        audio = new Effect();
        loader = new ResourceCache();
        eventSink = new EventDispatcher();
        saveData = new SaveFile();
        input = new RandomSource();

        canvas = new GameCanvas(this, screenManager);
        ScreenGraphics.shared.setWidth(canvas.getWidth());
        ScreenGraphics.shared.setHeight(canvas.getHeight());

        context.scene = screenManager;
        context.player = layer1;
        context.enemy = layer2;
        context.level = loader;
        context.hud = audio;
        context.events = eventSink;
        context.input = saveData;
        context.camera = input;
        context.screenWidth = ScreenGraphics.shared.getWidth();
        context.screenHeight = ScreenGraphics.shared.getHeight();
        context.display = this.display;
    }

    public final synchronized void start(int firstScreen) {
        running = true;
        paused = false;
        screenManager.enterScreen(context);
        screenManager.switchScreen(firstScreen);
        display.setCurrent(canvas);
        pauseStart = System.currentTimeMillis();
        timer.schedule(new FrameTask(this, this), 0L);
    }

    public final synchronized void stop() {
        timer.cancel();
        screenManager.clearScreen();
        screenManager.exitScreen(context);
        running = false;
    }

    public final synchronized void pause() {
        if (!paused){
            paused = true;
            screenManager.showScreen();
        }
    }

    public final synchronized void resume() {
        if (paused){
            screenManager.hideScreen();
            pauseStart = System.currentTimeMillis();
            paused = false;
        }
    }

    public final synchronized void refresh(){
        midlet.quit();
    }

    /*
     * Accesor Method
     */
    public final boolean isRunning() { return running; }

    public final void setScreen(ScreenManager2 screenFactory){
        screenManager.setScreenFactory(screenFactory);
    }

    public final void setAccumulatedTime(long time) {
        accumulatedTime = time;
    }

}
