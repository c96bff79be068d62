/*
 * Checks ShieldPlayer's reactions to broadcast events on a bus of its own. Shots missed weaken the
 * shield and then cost lives, a claw column costs a life, and a boost restores a level. Score
 * events give extra lives at fixed thresholds.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ShieldPlayerTest {

    /** A shield as GameLevel.reset builds it, on its own event bus. */
    private static ShieldPlayer shield(EventDispatcher bus) throws Exception {
        // A played level supplies the images, progress and music the constructor takes. The shield
        // itself listens only on the bus passed in.
        GameLevel level = new Emulator().play();
        ShieldPlayer shield = new ShieldPlayer(level.images, bus, 176, 220, level.progress, level.music);
        bus.addListener(shield);
        return shield;
    }

    private static void respawn(ShieldPlayer shield) {
        // 1500 ms of update finish the dying state.
        shield.update(1500);
        assertFalse(shield.dying);
    }

    @Test
    public void missesWeakenTheShieldThenCostALifeAndTheLastOneEndsTheGame() throws Exception {
        EventDispatcher bus = new EventDispatcher();
        ShieldPlayer shield = shield(bus);
        // A miss lowers the shield level from 2 to 1 and then to 0. The next miss costs a life,
        // sets the level back to 2 and starts dying.
        bus.broadcast(9);
        assertEquals(1, shield.shieldLevel);
        assertSame(shield.resources.getImage("/ShieldB00.png"), shield.getImage());
        bus.broadcast(9);
        assertEquals(0, shield.shieldLevel);
        assertEquals(3, shield.getLives());
        bus.broadcast(9);
        assertEquals(2, shield.getLives());
        assertEquals(2, shield.shieldLevel);
        assertTrue(shield.dying);
        // While dying, neither a miss nor a claw column costs anything.
        bus.broadcast(9);
        bus.broadcast(24);
        assertEquals("nothing is lost while dying", 2, shield.getLives());
        respawn(shield);

        bus.broadcast(24);
        assertEquals("a full claw column costs a life at any shield level", 1, shield.getLives());
        respawn(shield);
        bus.broadcast(9);
        bus.broadcast(9);
        bus.broadcast(20);
        assertEquals("a shield boost restores a level", 1, shield.shieldLevel);
        // From level 1, two misses reach 0 and then take the last life. This sets gameOver and
        // queues event 10 first in the bus.
        bus.broadcast(9);
        bus.broadcast(9);
        assertEquals(0, shield.getLives());
        assertTrue(shield.gameOver);
        assertEquals(10, ((Integer) bus.eventIds.elementAt(0)).intValue());
        // The queued end fires after 1500 ms and leaves no timers behind.
        bus.fireDueEvents(1500);
        assertTrue(bus.timers.isEmpty());
    }

    @Test
    public void extraLivesAt10000And30000And50000OneAScoreEvent() throws Exception {
        EventDispatcher bus = new EventDispatcher();
        ShieldPlayer shield = shield(bus);
        // Totals: 9950 gives no life, and 10000 gives one. At 50000 both 30000 and 50000 are
        // passed, but only one life comes per event. At 50150 the 50000 life comes, and 100150
        // crosses no further threshold.
        bus.broadcastWithValue(8, 9950);
        assertEquals(3, shield.getLives());
        bus.broadcastWithValue(8, 50);
        assertEquals(4, shield.getLives());
        bus.broadcastWithValue(8, 40000);
        assertEquals(5, shield.getLives());
        bus.broadcastWithValue(8, 150);
        assertEquals("the 50000 life comes with the next score event", 6, shield.getLives());
        bus.broadcastWithValue(8, 50000);
        assertEquals(6, shield.getLives());
        assertEquals(100150, shield.getScore());
    }
}
