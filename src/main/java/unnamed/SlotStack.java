/*
 * Grows two columns of claw arms, adding one arm to a column each time that column's delay timer
 * fires, and shrinks them again. leftCount and rightCount hold each column's next free slot, so
 * they run 0..12 and 12..24. When either column fills, the stack broadcasts event 24 and both
 * columns pop back to empty at one arm per 100 ms before they grow again. A finished hit delivered
 * through event 15 pops that arm's column down to the hit slot, which toggles its explode frame
 * every 50 ms meanwhile. Event 7 freezes both columns and marks every standing arm detonating, and
 * event 14 restarts both columns empty.
 */
package unnamed;

/**
 * Manages the 24 ClawArm slots in two columns.
 * The left column uses slots 0-11,
 * the right column uses slots 12-23.
 */
public class SlotStack implements Listener
{
    public ClawArm[] slots;

    public EventDispatcher listener;

    /**
     * True while a column grows on its timer; false while it pops or after event 7.
     */
    public boolean leftActive;
    public boolean rightActive;

    /**
     * True while a column is removing arms down to its floor.
     */
    public boolean leftPopping;
    public boolean rightPopping;

    public DelayTimer leftTimer;
    public DelayTimer rightTimer;
    public DelayTimer leftPopTimer;
    public DelayTimer rightPopTimer;
    public DelayTimer leftPlaceTimer;
    public DelayTimer rightPlaceTimer;

    public int leftCount;
    public int rightCount;

    /**
     * The slot index where a popping column stops; floors of 0 and 12 empty a column completely.
     */
    public int leftFloor;
    public int rightFloor;

    /**
     * The hit count passed to each arm when it starts, set by setDelay.
     */
    public byte armHits;

    /**
     * True only for pops caused by a finished hit, which make the floor slot toggle its explode
     * frame.
     */
    public boolean leftPlacing;
    public boolean rightPlacing;

    /**
     * Creates all 24 arms and places them at their positions.
     */
    public SlotStack(ImageCache cache, EventDispatcher dispatcher)
    {
        slots = new ClawArm[24];

        listener = dispatcher;

        leftActive = false;
        rightActive = false;
        leftPopping = false;
        rightPopping = false;
        leftPlacing = false;
        rightPlacing = false;

        leftTimer = new DelayTimer(2000);
        rightTimer = new DelayTimer(2000);
        leftPopTimer = new DelayTimer(100);
        rightPopTimer = new DelayTimer(100);
        leftPlaceTimer = new DelayTimer(50);
        rightPlaceTimer = new DelayTimer(50);

        leftCount = 0;
        // Right-column indices start at 12, so an empty right column has a rightCount of 12.
        rightCount = 12;

        for (int i = 0; i < 24; i++)
        {
            slots[i] = new ClawArm(cache, i);
        }

        initSlots();
    }

    /**
     * Each column gets one new arm after its delay timer fires.
     */
    public final void update(int delta)
    {
        if (leftActive && leftTimer.tick(delta))
        {
            leftTimer.reset();

            // The arm below the new one switches to its arm image, and start receives the current
            // hit count.
            if (leftCount > 0)
            {
                slots[leftCount - 1].useArm();
            }

            // Add the new arm
            slots[leftCount++].start(armHits);

            // A full left column stops growth on both sides and broadcasts event 24, the type
            // ShieldPlayer.onEvent handles by taking a life. It then pops both columns to empty,
            // with placing cleared so no slot toggles its explode frame during this pop.
            if (leftCount == 12)
            {
                leftActive = false;
                rightActive = false;
                listener.broadcast(24);

                leftFloor = 0;
                rightFloor = 12;

                leftPopTimer.reset();
                rightPopTimer.reset();

                leftPopping = true;
                rightPopping = true;

                leftPlacing = false;
                rightPlacing = false;
            }
        }

        if (rightActive && rightTimer.tick(delta))
        {
            rightTimer.reset();

            if (rightCount > 12)
            {
                slots[rightCount - 1].useArm();
            }

            slots[rightCount++].start(armHits);

            // The right column overflows the same way as the left, with a full count of 24.
            if (rightCount == 24)
            {
                leftActive = false;
                rightActive = false;
                listener.broadcast(24);

                leftFloor = 0;
                rightFloor = 12;

                leftPopTimer.reset();
                rightPopTimer.reset();

                leftPopping = true;
                rightPopping = true;

                leftPlacing = false;
                rightPlacing = false;
            }
        }

        // Left column: remove arms one by one down to the floor slot
        if (leftPopping)
        {
            if (leftPlacing && leftPlaceTimer.tick(delta))
            {
                leftPlaceTimer.reset();
                slots[leftFloor].toggleExplodeFrame();
            }

            if (leftPopTimer.tick(delta))
            {
                leftPopTimer.reset();
                // The pre-decrement keeps leftCount one past the new top arm. Pops continue until
                // leftCount equals leftFloor; a column already at its floor pops nothing.
                if (leftCount > leftFloor)
                {
                    slots[--leftCount].stop();
                }

                // After each pop, the new top arm, if there is one, shows its claw.
                if (leftCount > 0)
                {
                    slots[leftCount - 1].useClaw();
                }

                // At the floor the column starts growing again from the floor slot itself, because
                // the pop also stopped that slot. With leftCount 7 and a finished hit on slot 3,
                // slots 6, 5, 4 and 3 pop over four 100 ms ticks, and then growth restarts at slot
                // 3.
                if (leftCount == leftFloor)
                {
                    leftPopping = false;
                    leftActive = true;
                    leftTimer.reset();
                    slots[leftFloor].useClaw();
                }
            }
        }

        // Right column: remove arms one by one down to the floor slot
        if (rightPopping)
        {
            if (rightPlacing && rightPlaceTimer.tick(delta))
            {
                rightPlaceTimer.reset();
                slots[rightFloor].toggleExplodeFrame();
            }

            if (rightPopTimer.tick(delta))
            {
                rightPopTimer.reset();
                if (rightCount > rightFloor)
                {
                    slots[--rightCount].stop();
                }

                // Right-column arms sit above index 12, so the claw check compares with 12 rather
                // than 0.
                if (rightCount > 12)
                {
                    slots[rightCount - 1].useClaw();
                }

                if (rightCount == rightFloor)
                {
                    rightPopping = false;
                    rightActive = true;
                    rightTimer.reset();
                    slots[rightFloor].useClaw();
                }
            }
        }

        // Arms are updated after the column logic, so arms started or stopped earlier in this call
        // advance in the same update.
        for (int i = 0; i < 24; i++)
        {
            slots[i].update(delta);
        }
    }

    /**
     * Draws all 24 arms.
     */
    public final void draw(GfxContext gfx)
    {
        for (int i = 0; i < 24; i++)
        {
            slots[i].draw(gfx);
        }
    }

    public final void onEvent(int type, int value, Object data)
    {
        switch (type)
        {
            case 15:
                // Ignore hits on the top arm of either column
                if (value != leftCount - 1 && value != rightCount - 1)
                {
                    // Each hit advances the arm's damage frame. An arm that then reports finished
                    // becomes its column's new floor; otherwise it shows its damaged image.
                    slots[value].advanceFrame();

                    if (slots[value].isFinished())
                    {
                        // Slot indices below 12 belong to the left column, and the rest belong to
                        // the right.
                        if (value < 12)
                        {
                            leftFloor = value;
                            leftPopTimer.reset();
                            leftActive = false;
                            leftPlacing = true;
                            leftPopping = true;
                        }
                        else
                        {
                            rightFloor = value;
                            rightPopTimer.reset();
                            rightActive = false;
                            rightPlacing = true;
                            rightPopping = true;
                        }
                    }
                    else
                    {
                        slots[value].useDamagedArm();
                    }
                }
                break;

            case 7:
                // Event 7 halts growth and popping but keeps the counts, so the arms standing now
                // stay in place to detonate.
                leftActive = false;
                rightActive = false;
                leftPopping = false;
                rightPopping = false;

                for (int i = 0; i < leftCount; i++)
                {
                    slots[i].markDetonating();
                }
                for (int i = 12; i < rightCount; i++)
                {
                    slots[i].markDetonating();
                }
                break;

            case 14:
                // Event 14 empties both columns by resetting the counts and restarting both growth
                // timers, and every arm shows its claw again.
                leftCount = 0;
                rightCount = 12;
                leftTimer.reset();
                rightTimer.reset();

                for (int i = 0; i < 24; i++)
                {
                    slots[i].useClaw();
                }

                leftActive = true;
                rightActive = true;
                break;
        }
    }

    /**
     * Sets the delay between new arms and the hits each new arm takes.
     */
    public final void setDelay(int time, byte hits)
    {
        // Both columns share the delay. The hit count applies only to arms started after this
        // call.
        leftTimer.setDuration(time);
        rightTimer.setDuration(time);
        armHits = hits;
    }

    /**
     * Places each arm at its resting position.
     */
    private final void initSlots()
    {
        // Each slot index i gets the constants S{i}_X and S{i}_Y, converted to fixed point.
        for (int i = 0; i < 24; i++)
        {
            switch (i)
            {
                case 0:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S0_X), FixedMath.toFixed(GameConstants.S0_Y));
                    break;
                case 1:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S1_X), FixedMath.toFixed(GameConstants.S1_Y));
                    break;
                case 2:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S2_X), FixedMath.toFixed(GameConstants.S2_Y));
                    break;
                case 3:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S3_X), FixedMath.toFixed(GameConstants.S3_Y));
                    break;
                case 4:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S4_X), FixedMath.toFixed(GameConstants.S4_Y));
                    break;
                case 5:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S5_X), FixedMath.toFixed(GameConstants.S5_Y));
                    break;
                case 6:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S6_X), FixedMath.toFixed(GameConstants.S6_Y));
                    break;
                case 7:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S7_X), FixedMath.toFixed(GameConstants.S7_Y));
                    break;
                case 8:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S8_X), FixedMath.toFixed(GameConstants.S8_Y));
                    break;
                case 9:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S9_X), FixedMath.toFixed(GameConstants.S9_Y));
                    break;
                case 10:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S10_X), FixedMath.toFixed(GameConstants.S10_Y));
                    break;
                case 11:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S11_X), FixedMath.toFixed(GameConstants.S11_Y));
                    break;
                case 12:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S12_X), FixedMath.toFixed(GameConstants.S12_Y));
                    break;
                case 13:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S13_X), FixedMath.toFixed(GameConstants.S13_Y));
                    break;
                case 14:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S14_X), FixedMath.toFixed(GameConstants.S14_Y));
                    break;
                case 15:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S15_X), FixedMath.toFixed(GameConstants.S15_Y));
                    break;
                case 16:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S16_X), FixedMath.toFixed(GameConstants.S16_Y));
                    break;
                case 17:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S17_X), FixedMath.toFixed(GameConstants.S17_Y));
                    break;
                case 18:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S18_X), FixedMath.toFixed(GameConstants.S18_Y));
                    break;
                case 19:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S19_X), FixedMath.toFixed(GameConstants.S19_Y));
                    break;
                case 20:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S20_X), FixedMath.toFixed(GameConstants.S20_Y));
                    break;
                case 21:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S21_X), FixedMath.toFixed(GameConstants.S21_Y));
                    break;
                case 22:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S22_X), FixedMath.toFixed(GameConstants.S22_Y));
                    break;
                case 23:
                    slots[i].reset(FixedMath.toFixed(GameConstants.S23_X), FixedMath.toFixed(GameConstants.S23_Y));
                    break;
            }
        }
    }

    public final ClawArm[] getSlots()
    {
        // Returns the live array, so callers see and can change the same arms the stack updates.
        return slots;
    }

    public final void clearSlots()
    {
        // update, draw and onEvent use the slots without null checks, so none of them may run
        // after this.
        for (int i = 0; i < 24; i++)
        {
            slots[i] = null;
        }
    }
}
