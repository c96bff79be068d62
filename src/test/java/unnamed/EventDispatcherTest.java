/*
 * Exercises EventDispatcher's timed queue and its listener list, reading what each listener heard
 * as "id/value" strings. An event scheduled or broadcast with no value arrives with -1.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class EventDispatcherTest {

    /** Records each delivery as "id/value". */
    private static class Recorder implements Listener {
        final Vector heard = new Vector();

        public void onEvent(int id, int value, Object data) {
            heard.addElement(id + "/" + value);
        }
    }

    @Test
    public void aDelayedEventFiresOnceWhenItsDelayHasPassed() {
        EventDispatcher bus = new EventDispatcher();
        Recorder listener = new Recorder();
        bus.addListener(listener);
        // The second add of the same listener is ignored: every delivery below is heard only once.
        bus.addListener(listener);
        bus.scheduleEvent(3, 100);
        bus.scheduleEventWithData(21, 7, 40);
        // Delays count down by the ms passed to fireDueEvents. The 40 ms event fires on the second
        // 20 ms pass, and the 100 ms event has fired by the time 160 ms have passed.
        bus.fireDueEvents(20);
        assertTrue(listener.heard.isEmpty());
        bus.fireDueEvents(20);
        assertEquals("[21/7]", listener.heard.toString());
        bus.fireDueEvents(60);
        bus.fireDueEvents(60);
        assertEquals("[21/7, 3/-1]", listener.heard.toString());
        // A timer that has fired is removed, so nothing is left queued.
        assertEquals(0, bus.timers.size());
    }

    @Test
    public void pauseFreezesDelaysAndClearDropsThem() {
        EventDispatcher bus = new EventDispatcher();
        Recorder listener = new Recorder();
        bus.addListener(listener);
        bus.scheduleEvent(4, 50);
        bus.pause();
        // Time passed while paused does not count down the delays, so after resume the full 50 ms
        // is still needed.
        bus.fireDueEvents(1000);
        assertTrue(listener.heard.isEmpty());
        bus.resume();
        bus.fireDueEvents(50);
        assertEquals("[4/-1]", listener.heard.toString());

        bus.scheduleEvent(2, 10);
        bus.scheduleEventWithData(22, 1, 10);
        // Clearing drops both pending events, the plain one and the one with data, and empties all
        // three parallel queues, so the 100 ms pass delivers nothing new.
        bus.clearEvents();
        bus.fireDueEvents(100);
        assertEquals(1, listener.heard.size());
        assertEquals(0, bus.eventIds.size() + bus.eventParams.size() + bus.eventData.size());
    }

    @Test
    public void broadcastsReachEveryListenerUntilRemoved() {
        EventDispatcher bus = new EventDispatcher();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        bus.addListener(first);
        bus.addListener(second);
        bus.broadcastWithValue(8, 50);
        // Removal takes effect for the next broadcast. The first listener keeps what it already
        // heard.
        bus.removeListener(first);
        bus.broadcast(9);
        assertEquals("[8/50]", first.heard.toString());
        assertEquals("[8/50, 9/-1]", second.heard.toString());
    }
}
