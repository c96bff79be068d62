/*
 * Plays scripted games through the Emulator, broadcasting numbered events on the level's queue in
 * place of real play and then advancing time in milliseconds. The tests read the level's phase,
 * score, launcher, power-ups, boss and claw columns to see what each event sets off. Two helpers
 * share the common steps: one finishes every barrel of the wave, the other ends the wave and waits
 * into the next.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The wave flow in GameLevel (events 3, 4 and 2) and the play rules it runs on. */
public class WaveFlowTest {

    /** Each barrel of the wave reports that it finished (event 11), as it does on leaving or exploding. */
    private static void finishAllBarrels(GameLevel level) {
        for (int i = 0; i < level.launcher.waveSize; i++) {
            level.gameQueue.broadcast(11);
        }
    }

    /** Ends the current wave (event 3) and runs through the summary and the banner into the next. */
    private static void nextWave(Emulator e, GameLevel level) {
        level.gameQueue.broadcast(3);
        // 5100 ms covers the 5000 ms summary timed in the first test, with slack, and 2100 ms its
        // banner.
        e.run(5100 + 2100);
    }

    @Test
    public void theLastBarrelEndsTheWaveThenTheSummaryTheBannerAndTheNextWave() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.play();
        finishAllBarrels(level);
        // The last finish closes the wave at once, but the summary phase (2) only follows about
        // 3000 ms later.
        assertFalse(level.launcher.waveActive);
        e.run(2980);
        assertEquals(0, level.phase);
        e.run(100);
        assertEquals(2, level.phase);
        assertEquals("no shot was missed: the 500 bonus", 500, level.shield.getScore());
        e.run(5000);
        assertEquals(1, level.phase);
        assertEquals(2, level.progress.level);
        e.run(2100);
        assertEquals(0, level.phase);
        assertTrue(level.launcher.waveActive);
        assertEquals(1210, level.launcher.spawnTimer.duration);
    }

    @Test
    public void hitBarrelsScoreAndATargetDropsAPowerUpThatTheShieldCatches() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.play();
        ShieldPlayer shield = level.shield;
        Barrel[] barrels = level.launcher.getSlots();
        // Barrel 2 differs from barrel 1 only in its last two spawn bytes, and only barrel 2 drops
        // a power-up when hit.
        barrels[1].spawn(0, FixedMath.toFixed(100), 100000, (byte) 0, (byte) 0, (byte) 0);
        barrels[2].spawn(0, FixedMath.toFixed(100), 100000, (byte) 0, (byte) 1, (byte) 2);
        barrels[2].posX = FixedMath.add(shield.getX(), FixedMath.toFixed(10));
        // as a reflected shot reports the barrels it hits
        level.gameQueue.broadcastWithData(1, barrels[1]);
        assertEquals(50, shield.getScore());
        assertFalse(level.powerUps.powerUps[0].isActive());
        level.gameQueue.broadcastWithData(1, barrels[2]);
        // Score climbs from 50 to 200, so this barrel is worth 150, and getHits reads 1 after two
        // hit barrels.
        assertEquals(200, shield.getScore());
        assertEquals(1, level.launcher.getHits());
        assertTrue(barrels[2].isExploding());
        PowerUp fast = level.powerUps.powerUps[0];
        assertTrue(fast.isActive());
        assertSame(level.images.getImage("/pup_fast.png"), fast.image);
        // Steps 20 ms at a time, for up to 3 s, until the power-up is no longer active.
        for (int t = 0; t < 3000 && fast.isActive(); t += 20) {
            e.run(20);
        }
        assertTrue(level.shots.hasted);
        assertTrue(level.shots.primaryUnits[0].gold);
        assertFalse(barrels[2].isAlive());
    }

    @Test
    public void everyFifthWaveTheBossRingsAnAmbushAndTheClawsComeAndTheBossDefeatEndsTheWave() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.play();
        // Level 9 plus one wave gives wave 10, a multiple of five, which brings the boss.
        level.progress.level = 9;
        nextWave(e, level);
        assertEquals(10, level.progress.level);
        OmnibotIntro boss = level.omnibot;
        SlotStack claws = level.claws;
        assertEquals(2, boss.remainingBursts);
        finishAllBarrels(level);
        // Once the normal wave's barrels finish, the launcher goes on to an ambush instead of
        // ending the wave; six more finishes end it.
        assertTrue(level.launcher.ambushing);
        for (int i = 0; i < 6; i++) {
            level.gameQueue.broadcast(11);
        }
        assertFalse("wave 10's ambush has 6 barrels", level.launcher.waveActive);
        assertTrue(claws.leftActive && claws.rightActive);
        e.run(700);
        assertTrue(boss.visible && boss.burstFlash);
        e.run(2000);
        assertTrue("the boss fires at the shield", level.omnibotShot.active);

        e.run(600);
        assertEquals("an arm every 3250 ms", 1, claws.leftCount);
        assertEquals(13, claws.rightCount);
        e.run(3250);
        assertEquals(2, claws.leftCount);
        level.gameQueue.broadcastWithValue(15, 0);
        e.run(200);
        assertEquals("a hit arm drops the column down to it", 0, claws.leftCount);

        int score = level.shield.getScore();
        // Six event-6 broadcasts defeat the boss, which clears both claw columns and adds 1500 to
        // the shield's score.
        for (int hit = 0; hit < 6; hit++) {
            level.gameQueue.broadcast(6);
        }
        assertTrue(boss.finished);
        assertFalse(claws.leftActive || claws.rightActive);
        assertEquals(score + 1500, level.shield.getScore());
        e.run(3100);
        assertEquals(2, level.phase);
        assertEquals(1500, boss.getScore());
    }

    @Test
    public void theBossShotLeavesAt100UnitsASecondAlsoFromFarAboveTheShield() throws Exception {
        GameLevel level = new Emulator().play();
        EventDispatcher bus = new EventDispatcher();
        // as GameLevel.reset builds them, on a 240x320 screen: the shield is 250 px below the boss
        ShieldPlayer shield = new ShieldPlayer(level.images, bus, 240, 320, level.progress, level.music);
        Projectile shot = new Projectile(level.images, bus, shield, level.omnibot, 240, 320, level.random,
                level.claws.getSlots(), level.music, level.progress);
        bus.addListener(shot);
        bus.broadcastWithData(5, level.omnibot);
        assertTrue(shot.active);
        // The test reads the velocity as fixed-point with 256 per unit: its length over 256 is the
        // speed, checked to 100 within 1.
        assertEquals(100.0, Math.hypot(shot.velX, shot.velY) / 256, 1.0);
        assertTrue(shot.velY > 0);
    }

    @Test
    public void aFullColumnCollapsesBothColumnsWhileTheOtherIsEmpty() throws Exception {
        EventDispatcher bus = new EventDispatcher();
        SlotStack claws = new SlotStack(new Emulator().play().images, bus);
        bus.addListener(claws);
        claws.setDelay(3250, (byte) 1);
        bus.broadcast(14);
        // the right column's bottom arm is shot down whenever it has two arms
        for (int t = 0; t < 60000 && claws.leftCount < 12; t += 20) {
            // Knocking the right column from 14 back to 12 keeps it short, so only the left column
            // can reach 12 arms and end the loop.
            if (claws.rightCount == 14) {
                bus.broadcastWithValue(15, 12);
            }
            claws.update(20);
        }
        assertEquals(12, claws.rightCount);
        for (int pop = 0; pop < 13; pop++) {
            claws.update(100);
        }
        assertEquals(0, claws.leftCount);
        assertEquals(12, claws.rightCount);
        assertTrue(claws.leftActive && claws.rightActive);
    }

    @Test
    public void losingTheLastLifeAsTheWaveEndsOpensTheHighScoresAndNoLaterWave() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.play();
        // Each event 24 takes a life, with 1500 ms between them, until one life is left.
        while (level.shield.getLives() > 1) {
            level.gameQueue.broadcast(24);
            e.run(1500);
        }
        level.gameQueue.broadcast(24);
        // Ending the wave just after the last life is lost must lead to the high scores, not
        // another wave; the screen is still there 3000 ms later.
        level.gameQueue.broadcast(3);
        e.run(6500);
        assertTrue(e.current() instanceof HighScoreScreen);
        e.run(3000);
        assertTrue(e.current() instanceof HighScoreScreen);
    }

    @Test
    public void clearingTheLastWaveShowsCongratulationsThenTheHighScoresWithTheScore() throws Exception {
        Emulator e = new Emulator();
        GameLevel level = e.play();
        // With the level at finalWave, event 3 ends the game as won instead of starting a new
        // wave.
        level.progress.level = GameLevel.finalWave;
        level.shield.addScore(60000);
        level.gameQueue.broadcast(3);
        assertTrue(level.won);
        int score = level.shield.getScore();
        e.press(Emulator.LEFT_SOFT);
        assertFalse("no pause on the congratulations text", level.paused);
        // The congratulations hold for 5000 ms, then the high-score table opens in entry mode with
        // the final score at the top.
        e.run(4980);
        assertSame(level, e.current());
        e.run(20);
        HighScoreScreen table = (HighScoreScreen) e.current();
        assertTrue(table.entering);
        assertEquals(score, table.scores[0]);
    }
}
