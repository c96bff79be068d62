/*
 * Runs one wave of Barrels at a time from a pool of 16 reusable slots. start sets the wave
 * parameters and spawns the first barrel at once. After that, update spawns one more each time
 * spawnTimer fires until waveSize barrels have appeared, and it moves every slot. Event 1 settles
 * a reported barrel as a hit or a miss, and event 11 counts toward the wave's halfway and final
 * points. On levels that are a multiple of 5, the wave's end starts an ambush phase of ambushCount
 * more barrels in the first two lanes before the wave closes.
 */
package unnamed;

public class WaveSpawner implements Listener {
    public int waveSize;
    public int speed;
    public int rightFireInterval;
    public int leftFireInterval;
    public Barrel[] slots;
    public DelayTimer spawnTimer;
    /**
     * Counts the barrels spawned in the current phase; the ambush phase resets it to 0.
     */
    public int spawned;
    public boolean waveActive;
    public LcgRandom random;
    public EventDispatcher events;
    /**
     * Lane of the last spawn, from 1 to 4, or 0 when nothing has spawned yet; the lane pickers
     * never reuse it.
     */
    public byte lastSide;
    public int ambushCount;
    /**
     * hits counts target barrels (variant 1) reported by event 1; misses counts every other
     * reported barrel.
     */
    public int hits;
    public int misses;
    public GameSettings settings;
    public boolean ambushing;
    public int targetHits;
    public boolean bonusEarned;
    public byte[] patternKinds;
    public byte[] patternWaves;
    /**
     * Index of the next unused entry in patternWaves and patternKinds; it never passes targetHits.
     */
    public int patternIndex;
    /**
     * Number of event 11 deliveries in the current phase, compared exactly against waveSize or
     * ambushCount.
     */
    public int ticks;

    public final Barrel[] getSlots() {
        return slots;
    }

    public final int getMisses() {
        return misses;
    }

    public final int getHits() {
        return hits;
    }

    public final boolean isBonusEarned() {
        return bonusEarned;
    }

    public final void releaseSlots() {
        for (int i = 0; i < 0x10; i++) {
            // After this runs, draw, update, resetSlots and onEvent for events 3 and 11 must not
            // run, as each can read these slots.
            slots[i] = null;
        }
    }

    public WaveSpawner(ImageCache images, LcgRandom randomGen, EventDispatcher dispatcher, int screenWidth, GameSettings settings) {
        events = dispatcher;
        this.settings = settings;
        random = randomGen;
        slots = new Barrel[0x10];
        spawnTimer = new DelayTimer(2000);
        waveActive = false;
        spawned = 0;
        ticks = 0;
        patternIndex = 0;
        hits = 0;
        misses = 0;
        ambushing = false;
        bonusEarned = false;
        lastSide = 0;
        for (int i = 0; i < 0x10; i++) {
            slots[i] = new Barrel(images, dispatcher, i, screenWidth);
        }
    }

    public final void onEvent(int event, int v, Object payload) {
        switch (event) {
            case 3:
                if (settings.level % 5 == 0) {
                    resetSlots();
                }
                break;

            case 11:
                ticks++;
                if (!ambushing) {
                    // Halving uses integer division, so with waveSize 7 this fires on the third
                    // event 11. Level % 5 == 3 broadcasts 12, == 2 broadcasts 25, and other levels
                    // broadcast nothing here.
                    if (ticks == waveSize / 2) {
                        switch (settings.level % 5) {
                            case 3:
                                events.broadcast(12);
                                break;

                            case 2:
                                events.broadcast(25);
                                break;
                        }
                    } else if (ticks == waveSize) {
                        // Event 8 with 500 and bonusEarned need every target hit; with 3 targets,
                        // hits must be exactly 3 at the last tick.
                        if (hits == targetHits) {
                            events.broadcastWithValue(8, 500);
                            bonusEarned = true;
                        }
                        if (settings.level % 5 == 0) {
                            events.broadcast(14);
                            resetSlots();
                            // The ambush reuses the spawn counter, timer, tick count and lane
                            // memory, so they are zeroed here before update starts the ambush
                            // spawns.
                            if (ambushCount > 0) {
                                spawned = 0;
                                spawnTimer.reset();
                                ticks = 0;
                                lastSide = 0;
                                ambushing = true;
                            } else {
                                waveActive = false;
                            }
                        } else {
                            // Other levels end the wave now and raise event 3 after 3000 ms.
                            events.scheduleEvent(3, 3000);
                            resetSlots();
                            waveActive = false;
                        }
                    } 
                } else if (ticks == ambushCount) {
                    ambushing = false;
                    resetSlots();
                    waveActive = false;
                }
                break;

            case 1:
                Barrel b = (Barrel) payload;
                // Variant 1 marks a target from the pattern; a hit on one also broadcasts event 16
                // with the barrel as data.
                if (b.getVariant() == 1) {
                    hits++;
                    events.broadcastWithValue(8, 150);
                    events.broadcastWithData(16, b);
                } else {
                    misses++;
                    events.broadcastWithValue(8, 50);
                }
                // Every reported barrel is exploded, whether or not it was a target.
                b.explode();
                break;
        }
    }

    public final void resetSlots() {
        for (int i = 0; i < 0x10; i++) {
            slots[i].deactivate();
        }
    }

    public final void draw(GfxContext g) {
        if (!waveActive) {
            return;
        }
        for (int i = 0; i < 0x10; i++) {
            slots[i].render(g);
        }
    }

    private final void spawnNext() {
        int startY = 0;
        byte face = 0;
        int fireInterval = 0;
        for (int i = 0; i < 0x10; i++) {
            // The first free slot is used. When all 16 are alive nothing spawns and spawned stays
            // the same, so the same spawn number is tried at the next timer fire.
            if (!slots[i].isAlive()) {
                // pick one of four lanes, never the same lane twice in a row
                switch (random.nextValue() % 4) {
                    case 0:
                        if (lastSide != 1) {
                            startY = GameConstants.laneTop;
                            face = 0;
                            fireInterval = leftFireInterval;
                            lastSide = 1;
                        } else {
                            startY = GameConstants.laneTop + slots[i].getImage().getHeight() + GameConstants.laneGap;
                            face = 1;
                            fireInterval = rightFireInterval;
                            lastSide = 2;
                        }
                        break;

                    case 1:
                        if (lastSide != 2) {
                            startY = GameConstants.laneTop + slots[i].getImage().getHeight() + GameConstants.laneGap;
                            face = 1;
                            fireInterval = rightFireInterval;
                            lastSide = 2;
                        } else {
                            startY = GameConstants.laneTop + (2 * (slots[i].getImage().getHeight() + GameConstants.laneGap));
                            face = 0;
                            fireInterval = leftFireInterval;
                            lastSide = 3;
                        }
                        break;

                    case 2:
                        if (lastSide != 3) {
                            startY = GameConstants.laneTop + (2 * (slots[i].getImage().getHeight() + GameConstants.laneGap));
                            face = 0;
                            fireInterval = leftFireInterval;
                            lastSide = 3;
                        } else {
                            startY = GameConstants.laneTop + (3 * (slots[i].getImage().getHeight() + GameConstants.laneGap));
                            face = 1;
                            fireInterval = rightFireInterval;
                            lastSide = 4;
                        }
                        break;

                    case 3:
                        if (lastSide != 4) {
                            startY = GameConstants.laneTop + (3 * (slots[i].getImage().getHeight() + GameConstants.laneGap));
                            face = 1;
                            fireInterval = rightFireInterval;
                            lastSide = 4;
                        } else {
                            startY = GameConstants.laneTop;
                            face = 0;
                            fireInterval = leftFireInterval;
                            lastSide = 1;
                        }
                        break;
                }

                int variant = 0;
                byte kind = 0;
                // Spawn numbers start at 1, so patternWaves {2, 5} makes the second and fifth
                // barrels targets with the matching patternKinds entries. Entries must be
                // ascending, since only the next unused one is checked.
                if ((patternIndex < targetHits) && ((spawned + 1) == patternWaves[patternIndex])) {
                    variant = 1;
                    kind = patternKinds[patternIndex];
                    patternIndex++;
                }

                slots[i].spawn(FixedMath.fromInt(speed), FixedMath.fromInt(startY), fireInterval, face, (byte) variant, kind);
                spawned++;
                return;
            }
        }
    }

    public final void update(int dt) {
        if (!waveActive) {
            return;
        }

        // Ambush spawns choose only between lanes 1 and 2, with the same no-repeat rule, and are
        // never targets; the break stops after one barrel per timer fire.
        if (ambushing && (spawned < ambushCount) && spawnTimer.tick(dt)) {
            // The timer restarts even when no slot is free, so a full pool delays the next try by
            // one interval.
            spawnTimer.reset();
            int face = 0;
            int startY = 0;
            int fireInterval = 0;
            for (int i = 0; i < 0x10; i++) {
                if (!slots[i].isAlive()) {
                    switch (random.nextValue() % 2) {
                        case 0:
                            if (lastSide != 1) {
                                startY = GameConstants.laneTop;
                                face = 0;
                                fireInterval = leftFireInterval;
                                lastSide = 1;
                            } else {
                                startY = GameConstants.laneTop + slots[i].getImage().getHeight() + GameConstants.laneGap;
                                face = 1;
                                fireInterval = rightFireInterval;
                                lastSide = 2;
                            }
                            break;

                        case 1:
                            if (lastSide != 2) {
                                startY = GameConstants.laneTop + slots[i].getImage().getHeight() + GameConstants.laneGap;
                                face = 1;
                                fireInterval = rightFireInterval;
                                lastSide = 2;
                            } else {
                                startY = GameConstants.laneTop;
                                face = 0;
                                fireInterval = leftFireInterval;
                                lastSide = 1;
                            }
                            break;
                    }

                    slots[i].spawn(FixedMath.fromInt(speed), FixedMath.fromInt(startY), fireInterval, (byte) face, 
                        (byte) 0, (byte) 0);
                    spawned++;

                    break;
                }
            }
        }

        // Normal spawning is off while ambushing, so the two phases never spawn in the same frame.
        if (!ambushing) {
            if ((spawned < waveSize) && spawnTimer.tick(dt)) {
                spawnTimer.reset();
                spawnNext();
            }
        }

        for (int i = 0; i < 0x10; i++) {
            slots[i].update(dt);
        }
    }

    public final void start(int waveSize, int spawnCount, int leftFireInterval, int rightFireInterval, int speed, int spawnTimerInterval, int numberOfTargets,
      byte[] targetHitwaves, byte[] targetHitKinds) {
        this.waveSize = waveSize;
        ambushCount = spawnCount;
        spawned = 0;
        ticks = 0;
        this.leftFireInterval = leftFireInterval;
        this.rightFireInterval = rightFireInterval;
        this.speed = speed;
        // The timer restarts here and a barrel is spawned immediately, so that barrel counts as
        // spawn 1 and the next one waits a full interval.
        spawnTimer.setDuration(spawnTimerInterval);
        spawnTimer.reset();
        // numberOfTargets must not exceed the length of either pattern array, because spawnNext
        // indexes both of them up to it.
        targetHits = numberOfTargets;
        patternWaves = targetHitwaves;
        patternKinds = targetHitKinds;
        patternIndex = 0;
        hits = 0;
        misses = 0;
        lastSide = 0;
        ambushing = false;
        bonusEarned = false;
        waveActive = true;
        spawnNext();
    }
}
