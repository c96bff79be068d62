/*
 * Runs waves of Barrel units from a fixed pool, reusing inactive slots and spreading them over up
 * to four lanes without using the same lane twice in a row. start configures a wave and spawns its
 * first unit immediately; update spawns one unit per timer expiry and updates the pool; onEvent
 * counts hits and misses on event 1 and uses event 11 ticks to fire mid-wave events and end the
 * wave. On levels divisible by five, a finishing wave of maxSpawns units on two lanes follows. The
 * timings and types arrays choose which spawns carry a shell.
 */
package unnamed;

public class Spawner implements Updatable {
	public EventDispatcher bus;
	public Barrel[] units;
	public Cooldown spawnTimer;
	public boolean running, finishing, cleared;
	/**
	 * spawned counts units launched in this wave, pathIndex is the next entry of timings/types,
	 * ticks counts event 11 and decides when the wave ends, and lane is the last lane used, with 0
	 * meaning none.
	 */
	public int spawned, spawnTotal, pathIndex, hits, misses, requiredHits,
			maxSpawns, leftX, rightX, speed, ticks;
	public Settings settings;
	public byte lane;
	public RandomSource random;
	public byte[] timings, types;

	public Spawner(ResourceCache loader, RandomSource random, EventDispatcher bus,
			int id, Settings settings) {
		// The pool of GameConfig.clawReach units is created once here; spawning reuses inactive
		// slots.
		units = new Barrel[GameConfig.clawReach];
		this.bus = bus;
		this.settings = settings;
		this.random = random;
		spawnTimer = new Cooldown(2000);
		running = false;
		spawned = 0;
		ticks = 0;
		pathIndex = 0;
		hits = misses = 0;
		finishing = cleared = false;
		lane = 0;
		for (int i = 0; i < GameConfig.clawReach; i++) {
			units[i] = new Barrel(loader, bus, i, id);
		}
	}

	public void update(int elapsedTime) {
		if (!running) {
			return;
		}
		// finishing wave:
		if (finishing && spawned < maxSpawns) {
			// Spawns at most one unit per timer expiry, alternating between lane 1 on the left and
			// lane 2 on the right; the random pick only sets where to start, because a repeat
			// moves to the other lane. The timer is reset even when no slot is free, so that spawn
			// is skipped.
			if (spawnTimer.advance(elapsedTime)) {
				spawnTimer.reset();
				int dist = 0;
				int dir = 0;
				int side = 0;
				for (int i = 0; i < GameConfig.clawReach; i++) {
					if (!units[i].isActive()) {
						switch (random.next() % 2) {
						case 0:
							if (lane != 1) {
								dist = GameConfig.shotInterval;
								dir = 0;
								side = leftX;
								lane = 1;
							} else {
								dist = GameConfig.shotInterval
										+ units[i].getImage().getHeight()
										+ GameConfig.hitRadius;
								dir = 1;
								side = rightX;
								lane = 2;
							}
							break;
						case 1:
							if (lane != 2) {
								dist = GameConfig.shotInterval
										+ units[i].getImage().getHeight()
										+ GameConfig.hitRadius;
								dir = 1;
								side = rightX;
								lane = 2;
							} else {
								dist = GameConfig.shotInterval;
								dir = 0;
								side = leftX;
								lane = 1;
							}
							break;
						}
						units[i].spawn(FixedMath.fromInt(speed), FixedMath
								.fromInt(dist), side, (byte) dir, (byte) 0,
								(byte) 0);
						spawned++;						
						break;
					}
				}
			}
		}
		// regular wave:
		if (!finishing && spawned < spawnTotal) {
			if (spawnTimer.advance(elapsedTime)) {
				spawnTimer.reset();
				spawnUnit();
			}
		}
		// Every pool slot is updated, including one spawned in this call.
		for (int i = 0; i < GameConfig.clawReach; i++) {
			units[i].update(elapsedTime);
		}
	}

	private void spawnUnit() {
		int dist = 0;
		int dir = 0;
		int side = 0;
		for (int i = 0; i < GameConfig.clawReach; i++) {
			if (!units[i].isActive()) {
				// Lane 1 is on the left at shotInterval, lane 2 on the right one unit height plus
				// hitRadius further, lane 3 on the left two such steps out, and lane 4 on the
				// right three steps out. A pick equal to the last lane moves to the next lane,
				// with 4 wrapping to 1; e.g. last lane 2 and pick 1 gives lane 3.
				switch (random.next() % 4) {
				// check choice for too much repeats on the same side
				// and restart with choice in another lane:
				case 0:
					if (lane != 1) {
						dist = GameConfig.shotInterval;
						dir = 0;
						side = leftX;
						lane = 1;
					} else {
						dist = GameConfig.shotInterval
								+ units[i].getImage().getHeight()
								+ GameConfig.hitRadius;
						dir = 1;
						side = rightX;
						lane = 2;
					}
					break;
				case 1:
					if (lane != 2) {
						dist = GameConfig.shotInterval
								+ units[i].getImage().getHeight()
								+ GameConfig.hitRadius;
						dir = 1;
						side = rightX;
						lane = 2;
					} else {
						dist = GameConfig.shotInterval
								+ 2
								* (units[i].getImage().getHeight() + GameConfig.hitRadius);
						dir = 0;
						side = leftX;
						lane = 3;
					}
					break;
				case 2:
					if (lane != 3) {
						dist = GameConfig.shotInterval
								+ 2
								* (units[i].getImage().getHeight() + GameConfig.hitRadius);
						dir = 0;
						side = leftX;
						lane = 3;
					} else {
						dist = GameConfig.shotInterval
								+ 3
								* (units[i].getImage().getHeight() + GameConfig.hitRadius);
						dir = 1;
						side = rightX;
						lane = 4;
					}
					break;
				case 3:
					if (lane != 4) {
						dist = GameConfig.shotInterval
								+ 3
								* (units[i].getImage().getHeight() + GameConfig.hitRadius);
						dir = 1;
						side = rightX;
						lane = 4;
					} else {
						dist = GameConfig.shotInterval;
						dir = 0;
						side = leftX;
						lane = 1;
					}
					break;
				}
				// check for less than requiredHits:
				boolean hasShell = false;
				byte eventID = 0;
				// timings lists 1-based spawn numbers in ascending order. When the next spawn
				// number matches timings[pathIndex], that unit carries a shell with event id
				// types[pathIndex]; e.g. timings {3,5} with requiredHits 2 marks the third and
				// fifth spawns.
				if (pathIndex < requiredHits
						&& spawned + 1 == timings[pathIndex]) {
					hasShell = true;
					eventID = types[pathIndex];
					pathIndex++;
				}
				units[i].spawn(FixedMath.fromInt(speed), FixedMath.fromInt(dist),
						side, (byte) dir, hasShell ? (byte) 1 : (byte) 0,
						eventID);
				spawned++;
				// Only the first free slot is used; if none is free, nothing spawns this time.
				break;
			}
		}
	}

	public void render(ScreenGraphics g) {
		if (!running) {
			return;
		}
		for (int i = 0; i < GameConfig.clawReach; i++) {
			units[i].draw(g);
		}
	}

	public void onEvent(int kind, int source, Object arg) {
		switch (kind) {
		case 1:
			// Image variant 1 counts as a hit and dispatches event 8 with 150 plus event 16 with
			// the barrel; any other variant is a miss with event 8 and 50. The barrel starts dying
			// in both cases.
			Barrel b = (Barrel) arg;
			if (b.getImageVariant() == 1) {
				hits++;
				bus.dispatch(8, 150);
				bus.dispatch(16, b);
			} else {
				misses++;
				bus.dispatch(8, 50);
			}
			b.startDying();
			break;
		case 3:
			// reset on every fifth level:
			if (settings.level % 5 == 0) {
				reset();
			}
			break;
		case 11:
			ticks++;
			if (!finishing) {
				// At the integer half of spawnTotal, levels with remainder 2, 3 or 4 mod 5
				// dispatch event 25, 12 or 13; other levels send nothing.
				if (ticks == spawnTotal / 2) {
					switch (settings.level % 5) {
					case 2:
						bus.dispatch(25);
						break;
					case 3:
						bus.dispatch(12);
						break;
					case 4:
						bus.dispatch(13);
						break;
					}
				} else if (ticks == spawnTotal) {
					// all required hits made: level cleared
					if (hits == requiredHits) {
						bus.dispatch(8, 500);
						cleared = true;
					}
					// every fifth level gets a finishing wave:
					if (settings.level % 5 == 0) {
						bus.dispatch(14);
						reset();
						// The finishing wave restarts spawned, ticks and lane from zero; with no
						// finishing units the spawner simply stops.
						if (maxSpawns > 0) {
							spawned = 0;
							spawnTimer.reset();
							ticks = 0;
							lane = 0;
							finishing = true;
						} else {
							running = false;
						}
					} else {
						// Other levels stop after scheduling event 3 in 3000, which this class
						// also handles.
						bus.scheduleEvent(3, 3000);
						reset();
						running = false;
					}
				}
			} else {
				// The finishing wave ends once as many ticks have arrived as finishing units were
				// planned.
				if (ticks == maxSpawns) {
					finishing = false;
					reset();
					running = false;
				}
			}
			break;
		default:
			// unknown event...
		}
	}

	/**
	 * Only deactivates units; the counters and running are left unchanged.
	 */
	public void reset() {
		for (int i = 0; i < GameConfig.clawReach; i++) {
			units[i].deactivate();
		}
	}

	/**
	 * Resets all wave state and spawns the first unit at once, so the interval wait first applies
	 * to the second unit. timings and types are kept by reference and need at least requiredHits
	 * entries.
	 */
	public void start(int spawnTotal, int maxSpawns, int leftX, int rightX,
			int speed, int interval, int requiredHits, byte[] timings,
			byte[] types) {
		this.spawnTotal = spawnTotal;
		this.maxSpawns = maxSpawns;
		spawned = 0;
		ticks = 0;
		this.leftX = leftX;
		this.rightX = rightX;
		this.speed = speed;
		spawnTimer.setLimit(interval);
		spawnTimer.reset();
		this.requiredHits = requiredHits;
		this.timings = timings;
		this.types = types;
		pathIndex = 0;
		hits = misses = 0;
		lane = 0;
		finishing = cleared = false;
		running = true;
		spawnUnit();
	}

	public int getMisses() {
		return misses;
	}

	public int getHits() {
		return hits;
	}

	public boolean isCleared() {
		return cleared;
	}

	public Barrel[] getUnits() {
		return units;
	}

	/**
	 * After this the spawner must not be updated, rendered or reset, since those loops read every
	 * slot.
	 */
	public void clearUnits() {
		for (int i = 0; i < GameConfig.clawReach; i++) {
			units[i] = null;
		}
	}
}
