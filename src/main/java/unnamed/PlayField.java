/*
 * Runs two sides of nine claw slots each, with slots 0–8 on the left and 9–17 on the right, and
 * extends one slot on a side each time that side's fire timer elapses. When either side fills,
 * both sides retract to their first slots. When message 15 finishes a slot, only that slot's side
 * retracts to it, flashing it on the way. A retracting side loses one slot per undo tick and then
 * resumes firing from its base. update drives these timers and then every slot; onMessage stops,
 * restarts or ticks slots.
 */
package unnamed;

public class PlayField implements Updatable
{
	public Claw[] slots;
	public EventDispatcher events;
	/**
	 * Ready means the side fires on its timer, Rising means it is retracting toward its base, and
	 * Selecting makes the base slot flash while it retracts.
	 */
	public boolean leftReady;
	public boolean rightReady;
	public boolean leftRising;
	public boolean rightRising;
	public boolean leftSelecting;
	public boolean rightSelecting;
	public Cooldown leftFire;
	public Cooldown rightFire;
	public Cooldown leftUndo;
	public Cooldown rightUndo;
	public Cooldown leftReflect;
	public Cooldown rightReflect;
	/**
	 * Index of each side's next slot to extend: leftCount runs 0–9 and rightCount 9–18, so the
	 * current tip is count - 1.
	 */
	public int leftCount;
	public int rightCount;
	public int leftBase;
	public int rightBase;
	/**
	 * Passed to each newly activated slot; setShotDirection sets it together with the fire period.
	 */
	public byte shotDirection;

	public PlayField(ResourceCache resources, EventDispatcher events) 
	{
		slots = new Claw[18];
		this.events = events;
		leftReady = false;
		rightReady = false;
		leftRising = false;
		rightRising = false;
		leftSelecting = false;
		rightSelecting = false;
		// The fire timers keep this 2000 limit until setShotDirection replaces it; undo paces
		// retraction and reflect paces the flashing.
		leftFire = new Cooldown(2000);
		rightFire = new Cooldown(2000);
		leftUndo = new Cooldown(100);
		rightUndo = new Cooldown(100);
		leftReflect = new Cooldown(50);
		rightReflect = new Cooldown(50);

		leftCount = 0;
		// Both sides start empty, and the right side's count begins at its first index, 9.
		rightCount = 9;

		for (int i = 0; i < 18; i++)
		{
			slots[i] = new Claw(resources, i);
		}

		initSlotTypes();
	}

	public final void update(int dt) 
	{
		if (leftReady && leftFire.advance(dt))
		{
			leftFire.reset();

			// The old tip becomes an arm segment and the next slot is activated as the new tip.
			if(leftCount > 0)
				slots[leftCount - 1].useArmImage();

			slots[leftCount++].activate(shotDirection);

			// A full left side stops both sides and sends both back to slots 0 and 9 without
			// flashing; the right side does the same when it reaches 18.
			if(leftCount == 9)
			{
				leftReady = false;
				rightReady = false;
				events.dispatch(24);
				leftBase = 0;
				rightBase = 9;
				leftUndo.reset();
				rightUndo.reset();
				leftRising = true;
				rightRising = true;
				leftSelecting = false;
				rightSelecting = false;
			}
		}
		
		if (rightReady && rightFire.advance(dt))
		{
			rightFire.reset();

			if(rightCount > 9)
				slots[rightCount - 1].useArmImage();

			slots[rightCount++].activate(shotDirection);

			if(rightCount == 18)
			{
				leftReady = false;
				rightReady = false;
				events.dispatch(24);
				leftBase = 0;
				rightBase = 9;
				leftUndo.reset();
				rightUndo.reset();
				leftRising = true;
				rightRising = true;
				leftSelecting = false;
				rightSelecting = false;
			}
		}

		if (leftRising)
		{
			if (leftSelecting && leftReflect.advance(dt))
			{
				leftReflect.reset();
				slots[leftBase].toggleExplodeFrame();
			}

			// Retracts one slot per undo tick, including the base slot itself; at the base, firing
			// resumes from there. Example: leftCount 5 and leftBase 2 deactivate slots 4, 3, 2,
			// leaving leftCount at 2. A side already at its base retracts nothing.
			if (leftUndo.advance(dt))
			{
				leftUndo.reset();
				if (leftCount > leftBase)
					slots[--leftCount].deactivate();

				if(leftCount > 0)
					slots[leftCount - 1].useClawImage();

				if (leftCount == leftBase)
				{
					leftRising = false;
					leftReady = true;
					leftFire.reset();
					// Firing resumes at the base slot, so it goes back to the claw image.
					slots[leftBase].useClawImage();
				}
			}
		}
		
		if (rightRising)
		{
			if (rightSelecting && rightReflect.advance(dt))
			{
				rightReflect.reset();
				slots[rightBase].toggleExplodeFrame();
			}

			// Mirrors the left side offset by 9. Example: with rightCount 13 and rightBase 11,
			// ticks deactivate slots 12 and 11 and leave rightCount at 11; the rightCount > 9
			// check keeps left slot 8 from being treated as a right tip.
			if (rightUndo.advance(dt))
			{
				rightUndo.reset();
				if (rightCount > rightBase)
					slots[--rightCount].deactivate();

				if(rightCount > 9)
					slots[rightCount - 1].useClawImage();

				if (rightCount == rightBase)
				{
					rightRising = false;
					rightReady = true;
					rightFire.reset();
					slots[rightBase].useClawImage();
				}
			}
		}

		// Slots update on every call, whatever state the sides are in.
		for (int i = 0; i < 18; i++) 
		{
			slots[i].update(dt);
		}
	}

	public final void draw(ScreenGraphics g) 
	{
		for (int i = 0; i < 18; i++) 
		{
			slots[i].draw(g);
		}
	}

	public final void onMessage(int type, int id, Object data) 
	{
		switch(type)
		{
			// Halts both sides and starts retracting every extended slot at once; the counts stay
			// as they are until message 14.
			case 7:
				leftReady = false;
				rightReady = false;
				leftRising = false;
				rightRising = false;

				for (int i = 0; i < leftCount; i++)
				{
					slots[i].startRetract();
				}

				for (int i = 9; i < rightCount; i++)
				{
					slots[i].startRetract();
				}
				break;

			case 14:

				// Restarts play with both sides empty, fresh fire timers and every slot back to
				// its claw image.
				leftCount = 0;
				rightCount = 9;
				leftFire.reset();
				rightFire.reset();

				for (int i = 0; i < 18; i++)
				{
					slots[i].useClawImage();
				}

				leftReady = true;
				rightReady = true;
				break;
			case 15:

				// the most recently extended slot on either side is ignored
				if (id == leftCount - 1 || id == rightCount - 1)
					return;

				slots[id].advanceTick();

				// Example: with leftCount 6, a message that finishes slot 3 sets leftBase to 3,
				// and undo ticks then remove slots 5, 4 and 3 while slot 3 flashes.
				if (slots[id].isFinished())
				{
					if (id < 9)
					{
						leftBase = id;
						leftUndo.reset();
						leftReady = false;
						leftSelecting = true;
						leftRising = true;
					}
					else
					{
						rightBase = id;
						rightUndo.reset();
						rightReady = false;
						rightSelecting = true;
						rightRising = true;
					}
				}
				else if (id < 9)
				{
					slots[id].useArmDownImage();
				}
				else
				{
					slots[id].useArmDownImage();
				}
				break;
		}
	}

	/**
	 * Sets the period between extensions on both sides and the direction given to each newly
	 * activated slot.
	 */
	public final void setShotDirection(int fireTime, byte direction) 
	{
		leftFire.setLimit(fireTime);
		rightFire.setLimit(fireTime);
		shotDirection = direction;
	}

	/**
	 * Gives each slot its own position as fixed-point values built from a pair of GameConfig
	 * constants; the default branch is never reached for indices 0–17.
	 */
	private final void initSlotTypes()
	{
		for (int i = 0; i < 18; i++)
		{
			switch (i)
			{
				case 0:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.titleY), FixedMath.toFixed(GameConfig.boostMin));
					break;
				case 1:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.comboLimit), FixedMath.toFixed(GameConfig.boostMax));
					break;
				case 2:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.bonusMultiplier), FixedMath.toFixed(GameConfig.timeLimitLow));
					break;
				case 3:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.timeLimitHigh), FixedMath.toFixed(GameConfig.rewardLow));
					break;
				case 4:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.rewardHigh), FixedMath.toFixed(GameConfig.enemyCount));
					break;
				case 5:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.waveDelay), FixedMath.toFixed(GameConfig.waveLimit));
					break;
				case 6:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.lifeBonus), FixedMath.toFixed(GameConfig.bossHealth));
					break;
				case 7:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.bossStartX), FixedMath.toFixed(GameConfig.bossDelay));
					break;
				case 8:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.pauseTime), FixedMath.toFixed(GameConfig.resultX));
					break;
				case 9:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.resultY), FixedMath.toFixed(GameConfig.hudX));
					break;

				case 10:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.hudY), FixedMath.toFixed(GameConfig.hudPadding));
					break;
				case 11:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.coinValue), FixedMath.toFixed(GameConfig.coinRadius));
					break;
				case 12:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.coinSpeed), FixedMath.toFixed(GameConfig.shieldTime));
					break;
				case 13:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.shieldDelay), FixedMath.toFixed(GameConfig.powerupCount));
					break;
				case 14:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.powerupRadius), FixedMath.toFixed(GameConfig.powerupSpeed));
					break;
				case 15:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.soundVolume), FixedMath.toFixed(GameConfig.musicVolume));
					break;
				case 16:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.fontSize), FixedMath.toFixed(GameConfig.textPadding));
					break;
				case 17:
					slots[i].setPosition(FixedMath.toFixed(GameConfig.textSpeed), FixedMath.toFixed(GameConfig.textDelay));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns the field itself, so any change the caller makes to the array affects this object.
	 */
	public final Claw[] getSlots()
	{
		return slots;
	}

	/**
	 * Drops every slot reference; update, draw and onMessage index slots directly, so they must
	 * not run after this.
	 */
	public final void clearSlots()
	{
		for (int i = 0; i < 18; i++)
		{
			slots[i] = null;
		}
	}
}
