package unnamed;

import java.util.TimerTask;


public class GameLoopTask extends TimerTask 
{

	public GameController engine;
	
	
	public GameLoopTask(GameController owner, GameController engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		 // This single task never returns; it loops forever, sleeping 20 ms each pass so that dt is
		 // long enough for the movers, which turn it into seconds as toFixed(dt) / 1000.
		 while (true)
		    {
		    	if (!engine.paused)
		    	{
		long _time = System.currentTimeMillis();

		// Adding pendingDelta moves lastTick forward, so that much time is left out of dt.
		engine.lastTick += engine.pendingDelta;
		engine.pendingDelta = 0;

		int dt = (int) (_time - engine.lastTick);

		// A zero or negative dt skips updates but still repaints.
		if (dt > 0)
		{
			engine.host.updateScreen(dt);
			engine.eventBus.fireDueEvents(dt);

		}

        engine.lastTick = _time;
        engine.canvas.repaint();
        engine.canvas.serviceRepaints();
		    	}
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }
    }
}
}
