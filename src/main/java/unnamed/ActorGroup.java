package unnamed;

/**
 * Handles the logic and management of player shot objects.
 */
public class ActorGroup implements Listener {

    public PlayerShot[] primaryUnits;
    
    public PlayerShot[] secondaryUnits;
    
    public EventDispatcher scheduler;
    
    public DelayTimer slowTimer;
    
    public DelayTimer hasteTimer;
    
    public DelayTimer splitTimer;
    
    public DelayTimer reloadTimer;
    
    public boolean ready;
    
    public boolean waiting;
    
    public boolean noMiss;
    
    public boolean slowed;
    
    public boolean split;
    
    public boolean hasted;

    /**
     * Constructor. Initialises and registers all player shots.
     */
    public ActorGroup(ImageCache imageCache, LcgRandom random,
            EventDispatcher scheduler, ShieldPlayer shieldPlayer,
            WaveSpawner waveSpawner, int x, int y, SoundPlayer soundPlayer, 
            GameSettings settings) {
        
        // initialise object array storage
        primaryUnits = new PlayerShot[6];
        secondaryUnits = new PlayerShot[9];
        this.scheduler = scheduler;
        slowTimer = new DelayTimer(15000);
        hasteTimer = new DelayTimer(15000);
        splitTimer = new DelayTimer(15000);
        reloadTimer = new DelayTimer(1000);
        
        // create some player shot objects
        for(int i = 0; i < 6; i++) {
            primaryUnits[i] = new PlayerShot(imageCache, random, scheduler, 
                    shieldPlayer, waveSpawner.getSlots(), x, y, (byte) i, 
                    soundPlayer, settings);
            this.scheduler.addListener(primaryUnits[i]);
        }
        
        // register boost bullets
        for(int i = 0; i < 9; i++) {
            secondaryUnits[i] = new PlayerShot(imageCache, random, scheduler, 
                    shieldPlayer, waveSpawner.getSlots(), x, y, (byte) (i + 6), 
                    soundPlayer, settings);
            this.scheduler.addListener(secondaryUnits[i]);
        }
    }

    /**
     * "Ticks" all active player shots by delegating the time step.
     * @param deltaTime Step time between frames.
     */
    public final void update(int deltaTime) {
        // check reload state
        if(waiting && reloadTimer.tick(deltaTime)) {
            reloadTimer.reset();
            ready = true;
            waiting = false;
        }
        
        // check split state
        if(split && splitTimer.tick(deltaTime)) {
            splitTimer.reset();
            split = false;
            for(int i = 0; i < 6; i++) {
                primaryUnits[i].setSplit(false);
            }
        }
        
        // check slow state
        if(slowed && slowTimer.tick(deltaTime)) {
            slowTimer.reset();
            slowed = false;
            for(int i = 0; i < 6; i++) {
                primaryUnits[i].setRed(false);
            }
        }
        
        // check haste state
        if(hasted && hasteTimer.tick(deltaTime)) {
            hasteTimer.reset();
            hasted = false;
            for(int i = 0; i < 6; i++) {
                primaryUnits[i].setGold(false);
            }
            for(int i = 0; i < 9; i++) {
                secondaryUnits[i].setGold(false);
            }
        }
        
        // update all shots
        for(int i = 0; i < 6; i++) {
            primaryUnits[i].update(deltaTime);
        }
        for(int i = 0; i < 9; i++) {
            secondaryUnits[i].update(deltaTime);
        }
    }

    /**
     * Iterates through each managed shot and draws them.
     */
    public final void draw(GfxContext renderer) {
        for(int i = 0; i < 6; i++) {
            primaryUnits[i].render(renderer);
        }
        for(int i = 0; i < 9; i++) {
            secondaryUnits[i].render(renderer);
        }
    }

    /**
     * Handler for incoming events.
     */
    @Override
    public final void onEvent(int eventType, int eventValue, Object eventRef) {
        switch(eventType) {
            
            // firing request
            case(0): {
                
                // check if player is ready to fire
                if(!ready) {
                    return;
                }
                // The ready flag is cleared before searching for a free shot. If all six primaries
                // are active, nothing is launched, but the reload still starts, so that shot
                // opportunity is lost.
                ready = false;
                    
                // calculate barrel position
                Barrel barrel = (Barrel)eventRef;
                int xPos = barrel.getX();
                int yPos = barrel.getY();
                // The half width is divided as an int before conversion, so odd widths round down
                // (a width of 15 gives 7). Adding the full height places the shot at the barrel's
                // bottom edge, centred horizontally.
                int barrelWidth = FixedMath.fromInt(
                        barrel.getImage().getWidth() / 2);
                int barrelHeight = FixedMath.fromInt(
                        barrel.getImage().getHeight());
                xPos = FixedMath.add(xPos, barrelWidth);
                yPos = FixedMath.add(yPos, barrelHeight);
                    
                // launch shot object, stopping if at maximum
                for(int i = 0; i < 6; i++) {
                    if(!primaryUnits[i].isActive()) {
                        primaryUnits[i].fire(xPos, yPos, barrel.getSide());
                        break;
                    }
                }
                // This starts the reload. update() only ticks reloadTimer while waiting is true,
                // and restores ready when it expires.
                waiting = true;
            } break;
            
            // clear effects, first sending event 8 while no shot was missed
            case(3): {
                // Event 8 is sent before the effects are cleared, and only while no shot has
                // been missed.
                if(noMiss) {
                    scheduler.broadcastWithValue(8, 500);
                }
                // The effect timers are not reset here. Each power-up case resets its timer before
                // setting its flag, so a stale timer never carries over.
                clearEffects();
            } break;
            
            // a shot was missed
            case(9): {
                // This only clears the flag. Shots already in flight keep updating and drawing.
                noMiss = false;
            } break;

            // power-up: slow
            case(17): {
                
                // apply effect or restart its timer
                if(!slowed) {
                    for(int i = 0; i < 6; i++) {
                        primaryUnits[i].setRed(true);
                    }
                    slowTimer.reset();
                    slowed = true;
                } else {
                    slowTimer.reset();
                }
            } break;
            
            // power-up: haste
            case(18): {
                
                // apply effect or restart its timer
                if(!hasted) {
                    for(int i = 0; i < 6; i++) {
                        primaryUnits[i].setGold(true);
                    }
                    for(int i = 0; i < 9; i++) {
                        secondaryUnits[i].setGold(true);
                    }
                    hasteTimer.reset();
                    hasted = true;
                } else {
                    hasteTimer.reset();
                }
            } break;
            
            // power-up: split
            case(19): {
                
                // apply effect or restart its timer
                if(!split) {
                    for(int i = 0; i < 6; i++) {
                        primaryUnits[i].setSplit(true);
                    }
                    splitTimer.reset();
                    split = true;
                } else {
                    splitTimer.reset();
                }
            } break;
            
            // boost request
            case(26): {
                
                // retrieve boost x-position
                int xBoost = eventValue;

                // launch available items
                byte group = findFreeGroup();
                // Each group uses three consecutive secondary slots: the middle shot sits at
                // xBoost, and the outer two are offset by the same fixed-point amount to the left
                // and right.
                switch(group) {
                    case(0): {
                        secondaryUnits[0].launch(FixedMath.subtract(xBoost, 
                                0x00000300), true);
                        secondaryUnits[1].launch(xBoost, true);
                        secondaryUnits[2].launch(FixedMath.add(xBoost, 
                                0x00000300), true);
                    } break;
                    case(1): {
                        secondaryUnits[3].launch(FixedMath.subtract(xBoost, 
                                0x00000300), true);
                        secondaryUnits[4].launch(xBoost, true);
                        secondaryUnits[5].launch(FixedMath.add(xBoost, 
                                0x00000300), true);
                    } break;
                    case(2): {
                        secondaryUnits[6].launch(FixedMath.subtract(xBoost, 
                                0x00000300), true);
                        secondaryUnits[7].launch(xBoost, true);
                        secondaryUnits[8].launch(FixedMath.add(xBoost, 
                                0x00000300), true);
                    } break;
                }
            } break;
        }
    }

    /**
     * Returns the first free boost group available.
     * @return First free group, returns number three if none are available.
     */
    private final byte findFreeGroup() {
        // Groups are checked in index order, so the lowest free trio is always used. A trio counts
        // as free only when all three of its shots are inactive.
        if(!secondaryUnits[0].isActive() && !secondaryUnits[1].isActive() && 
                !secondaryUnits[2].isActive()) {
            return 0;
        }
        if(!secondaryUnits[3].isActive() && !secondaryUnits[4].isActive() && 
                !secondaryUnits[5].isActive()) {
            return 1;
        }
        if(!secondaryUnits[6].isActive() && !secondaryUnits[7].isActive() && 
                !secondaryUnits[8].isActive()) {
            return 2;
        }
        // No trio is free. The boost switch has no case for 3, so the boost request is dropped
        // without launching anything.
        return 3;
    }

    /**
     * Reset method. Prepares object managers for another round.
     * @param initialPower Value of starting power.
     * @param reloadDelay Reload delay.
     */
    public final void reset(int initialPower, int reloadDelay) {
        
        // reset group
        slowed = false;
        split = false;
        hasted = false;
        noMiss = true;
        ready = true;
        waiting = false;
        // The duration is set before reset so that the new reload delay applies from the first
        // shot of the round.
        reloadTimer.setDuration(reloadDelay);
        reloadTimer.reset();
        for(int i = 0; i < 6; i++) {
            primaryUnits[i].setPower(initialPower);
        }
        for(int i = 0; i < 9; i++) {
            secondaryUnits[i].setPower(initialPower);
        }
    }

    /**
     * Returns whether no shot has been missed since the last reset.
     * @return No-miss flag.
     */
    public final boolean hasNoMiss() {
        return this.noMiss;
    }

    /**
     * Removes all current power-up effects on current firing units.
     */
    private final void clearEffects() {
        slowed = false;
        hasted = false;
        split = false;
        
        for(int i = 0; i < 6; i++) {
            primaryUnits[i].reset();
        }
        for(int i = 0; i < 9; i++) {
            secondaryUnits[i].reset();
        }
    }

    /**
     * Release method. Removes object references for unlinking from event system.
     */
    public final void release() {
        // After release both arrays hold nulls, so update(), draw() and the event handlers must
        // not be called again.
        for(int i = 0; i < 6; i++) {
            scheduler.removeListener(primaryUnits[i]);
            primaryUnits[i] = null;
        }
        for(int i = 0; i < 9; i++) {
            scheduler.removeListener(secondaryUnits[i]);
            secondaryUnits[i] = null;
        }
    }
}
