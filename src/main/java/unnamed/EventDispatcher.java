/*
 * Delivers integer events synchronously to registered Listeners and holds delayed events until
 * they come due. Each broadcast calls onEvent on every listener in registration order, passing -1
 * when no value is given and null when no data is given. Pending events live in four parallel
 * vectors that share one index per entry, so every add and every remove touches all four together.
 * The caller drives fireDueEvents with the elapsed time, and pause stops pending events from
 * advancing.
 */
package unnamed;

import java.util.Vector;

public class EventDispatcher {
    public Vector listeners = new Vector();
    public Vector timers = new Vector();
    public Vector eventIds = new Vector();
    public Vector eventParams = new Vector();
    public Vector eventData = new Vector();
    public boolean paused = false;

    public final void broadcast(int event) {
        // The size is read once, so a listener added during the broadcast is not called until the
        // next broadcast.
        final int count = listeners.size();
        for (int i = 0; i < count; ++i) {
            ((Listener) listeners.elementAt(i)).onEvent(event, -1, null);
        }
    }

    public final void broadcastWithData(int event, Object data) {
        final int count = listeners.size();
        for (int i = 0; i < count; ++i) {
            ((Listener) listeners.elementAt(i)).onEvent(event, -1, data);
        }
    }

    public final void broadcastWithValue(int event, int value) {
        final int count = listeners.size();
        for (int i = 0; i < count; ++i) {
            ((Listener) listeners.elementAt(i)).onEvent(event, value, null);
        }
    }

    public final void broadcastWithValueAndData(int event, int value, Object data) {
        final int count = listeners.size();
        for (int i = 0; i < count; ++i) {
            ((Listener) listeners.elementAt(i)).onEvent(event, value, data);
        }
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }

    public final void addListener(Listener listener) {
        // Removing first means a repeated add never duplicates the listener; it moves it to the
        // end of the delivery order instead.
        listeners.removeElement(listener);
        listeners.addElement(listener);
    }

    public final void removeListener(Listener listener) {
        listeners.removeElement(listener);
    }

    public final void scheduleEvent(int event, int delayMs) {
        timers.addElement(new DelayTimer(delayMs));
        eventIds.addElement(new Integer(event));
        eventParams.addElement(null);
        eventData.addElement(null);
    }

    public final void scheduleEventWithData(int event, int value, int delayMs) {
        timers.addElement(new DelayTimer(delayMs));
        eventIds.addElement(new Integer(event));
        eventParams.addElement(new Integer(value));
        eventData.addElement(null);
    }

    public final void fireDueEvents(int delta) {
        if (!paused) {
            // The size is re-read on each pass because entries are removed inside the loop, and
            // the decrement below revisits the index that the next entry shifts into. Events a
            // listener schedules during the broadcast are appended and are ticked later in this
            // same pass with the same delta.
            for (int i = 0; i < timers.size(); ++i) {
                if (((DelayTimer) timers.elementAt(i)).tick(delta)) {
                    int value = -1;
                    final Integer storedValue = (Integer) eventParams.elementAt(i);
                    if (storedValue != null) {
                        value = storedValue.intValue();
                    }
                    broadcastWithValueAndData(((Integer) eventIds.elementAt(i)).intValue(), value,
                            eventData.elementAt(i));
                    timers.removeElementAt(i);
                    eventIds.removeElementAt(i);
                    eventParams.removeElementAt(i);
                    eventData.removeElementAt(i);
                    --i;
                }
            }
        }
    }

    public final void clearEvents() {
        while (timers.size() != 0) {
            timers.removeElement(timers.lastElement());
            eventIds.removeElement(eventIds.lastElement());
            eventParams.removeElement(eventParams.lastElement());
            eventData.removeElement(eventData.lastElement());
        }
    }
}
