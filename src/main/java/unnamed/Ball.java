/*
 * Simulates one projectile in FixedMath coordinates: onEvent 5 launches it from an Omnibot toward
 * the Player, update moves it, and bounceWalls either ends it at the edges or reflects it off the
 * Player's top. After a bounce, hit is set and each update calls checkHit. checkHit either starts
 * an explosion on the Omnibot, which events 27 and 28 advance and finish, or removes the ball on
 * an active Claw and reports event 15. render draws the trail as a red line, or the centred
 * explosion image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Ball implements Updatable {
	/**
	 * Positions, velocities and the launch point are FixedMath values; prevX/prevY hold the
	 * position from before the last step so a crossing of the Player's top edge can be detected
	 * and interpolated. radius starts at 35, but launch overwrites it with 100 and uses it as the
	 * speed.
	 */
	public int x, y, prevX, prevY, velX, velY, radius, launchX, launchY;
	public EventDispatcher bus;
	public Player field;
	public Omnibot bounds;
	public Claw[] targets;
	public int rightLimit, bottomLimit;
	public RandomSource random;
	/**
	 * active gates both update and render; exploding freezes movement while the explosion frames
	 * show; hit becomes true only after a bounce off the Player, which enables checkHit.
	 */
	public boolean active, hit, exploding;
	public ResourceCache loader;
	public Image explosion;

	public Ball(ResourceCache loader, EventDispatcher bus, Player field,
			Omnibot bounds, int right, int bottom, RandomSource random,
			Claw[] targets) {
		this.loader = loader;
		this.bus = bus;
		this.field = field;
		this.bounds = bounds;
		rightLimit = right;
		bottomLimit = bottom;
		this.random = random;
		this.targets = targets;
		launchX = 0;
		launchY = 0;
		x = 0;
		y = 0;
		prevX = 0;
		prevY = 0;
		velX = 0;
		velY = 0;
		active = false;
		exploding = false;
		radius = FixedMath.fromInt(35);
		hit = false;
	}

	/**
	 * Velocity is applied per second: elapsedTime is converted to FixedMath and divided by 1000
	 * before it scales velX and velY. Walls are checked before hits, so a ball that left the area
	 * this step has hit cleared and is not tested against targets.
	 */
	public void update(int elapsedTime) {
		if (!active || exploding) {
			return;
		}
		prevX = x;
		prevY = y;
		x = FixedMath.add(x, FixedMath.multiply(
				FixedMath.fromInt(elapsedTime) / 1000,
				velX));
		y = FixedMath.add(y, FixedMath.multiply(
				FixedMath.fromInt(elapsedTime) / 1000,
				velY));
		bounceWalls();
		if (hit) {
			checkHit();
		}
	}

	public void render(ScreenGraphics g) {
		if (!active) {
			return;
		}
		if (exploding) {
			g.drawImage(explosion,
					FixedMath.toInt(x) - explosion.getWidth() / 2,
					FixedMath.toInt(y) - explosion.getHeight() / 2);
			return;
		}
		g.setColor(0xFF0000);
		// The trail runs from the launch point, or from the last bounce point, to the current
		// position.
		g.drawLine(FixedMath.toInt(launchX), FixedMath.toInt(launchY),
				FixedMath.toInt(x), FixedMath.toInt(y));

		// NOTE: make the line width 2 pixels:
		g.drawLine(FixedMath.toInt(launchX) + 1, FixedMath.toInt(launchY),
				FixedMath.toInt(x) + 1, FixedMath.toInt(y));

	}
	
	private void launch(int atX, int atY) {
		launchX = atX;
		launchY = atY;
		x = atX;
		y = atY;
		// Aims at a random x across the Player image's width, measured from its left edge, at the
		// Player's top y; the direction is then normalised and scaled so the ball moves 100 units
		// per second.
		velX = FixedMath.subtract(FixedMath.add(FixedMath.fromInt(random.next()
				% field.getImage().getWidth()),
				field.getX()), x);
		velY = FixedMath.subtract(field.getY(), y);
		// normalise the direction before scaling it to the speed
		int length = FixedMath.sqrt(FixedMath.add(FixedMath.multiply(velX, velX),
				FixedMath.multiply(velY, velY)));
		velX = FixedMath.divide(velX, length);
		velY = FixedMath.divide(velY, length);
		radius = FixedMath.fromInt(100);
		velX = FixedMath.multiply(radius, velX);
		velY = FixedMath.multiply(radius, velY);
		active = true;
		exploding = false;
		hit = false;
	}

	/**
	 * The Omnibot box excludes its top 10 units and its bottom GameConfig.enemyRange rows. A hit
	 * there stops movement, schedules event 27 after 100 and dispatches event 6. Otherwise the
	 * first active Claw whose image box contains the ball ends it and dispatches event 15 with
	 * that Claw's length. The loop reads 18 entries, so targets must hold at least that many.
	 */
	public void checkHit() {
		if (x > bounds.getX()
				&& x < FixedMath.add(bounds.getX(), FixedMath.fromInt(bounds
						.getImage().getWidth()))
				&& y > FixedMath.add(bounds.getY(), FixedMath.fromInt(10))
				&& y < FixedMath.add(bounds.getY(), FixedMath.fromInt(bounds
						.getImage().getHeight()
						- GameConfig.enemyRange))) {
			explosion = loader.loadImage("/Arm_eplode_00.png");
			exploding = true;
			bus.scheduleEvent(27, 100);
			bus.dispatch(6);
			return;
		}
		for (int i = 0; i < 18; i++) {
			if (targets[i].isActive() && x > targets[i].getX()
					&& x < FixedMath.add(targets[i].getX(),
							FixedMath.fromInt(targets[i].getImage().getWidth()))
					&& y > targets[i].getY()
					&& y < FixedMath.add(targets[i].getY(), FixedMath
							.fromInt(targets[i].getImage().getHeight()))) {
				active = false;
				exploding = false;
				hit = false;
				bus.dispatch(15, targets[i]
						.getLength());
				return;
			}
		}
	}

	/**
	 * Leaving through the bottom, or through the left, right or top edge while still moving
	 * outward, deactivates the ball and returns before the bounce test.
	 */
	private void bounceWalls() {
		if (y >= FixedMath.fromInt(bottomLimit)) {
			active = false;
			exploding = false;
			hit = false;
			return;
		}
		if (x <= 0 && velX < 0) {
			active = false;
			exploding = false;
			hit = false;
			return;
		}
		if (x >= FixedMath.fromInt(rightLimit) && velX > 0) {
			active = false;
			exploding = false;
			hit = false;
			return;
		}
		if (y <= 0 && velY < 0) {
			active = false;
			exploding = false;
			hit = false;
			return;
		}
		int surface = field.getY();
		// Bounces only when this step crossed the Player's top edge going down, and x lies between
		// a margin left of the Player and 5 pixels past its right edge.
		if (prevY < surface && y > surface) {
			if (x > FixedMath.subtract(field.getX(), 0x500)
					&& x < FixedMath.add(field.getX(), FixedMath.fromInt(field
							.getImage().getWidth() + 5))
					&& velY > 0) {
				// bounce off the player; the new angle depends on where it was hit
				int deltaX = FixedMath.subtract(prevX, x);
				int deltaY = FixedMath.subtract(prevY, y);
				int roofHeight = FixedMath.subtract(surface, prevY);
				// Interpolates where the path met the surface: prevX + (deltaX/deltaY)·(surface −
				// prevY). E.g. prev (10,90), now (20,110), surface 100: ratio 0.5, height 10, hitX
				// 15.
				int hitX = (FixedMath.add(FixedMath.multiply(FixedMath.divide(deltaX,
						deltaY), roofHeight), prevX));
				launchX = x;
				launchY = y;
				// Maps the hit point across the Player to a horizontal speed running from −180 at
				// the left edge through 0 at the centre to +180 at the right edge. The vertical
				// speed keeps its size but now points up, and moving launchX/launchY restarts the
				// drawn trail from here.
				velX = FixedMath.subtract(FixedMath.multiply(FixedMath.divide(
						FixedMath.subtract(hitX, field.getX()), FixedMath
								.fromInt(field.getImage().getWidth())),
						FixedMath.fromInt(360)), FixedMath.fromInt(180));
				velY = -velY;
				hit = true;
			}
		}
	}

	public void onEvent(int kind, int source, Object arg) {
		switch (kind) {
		case 5:
			// arg is the Omnibot. The ball starts at its horizontal centre, offset down from its
			// top, and a launch request is ignored while a ball is already in flight.
			Omnibot me = (Omnibot) arg;
			int myX = FixedMath.add(me.getX(), FixedMath.fromInt(me.getImage().getWidth() / 2));
			int myY = FixedMath.add(me.getY(), 512);
			if (!active) {
				launch(myX, myY);
			}
			break;
		case 27:
			// Shows the second explosion frame; event 28 then ends the ball after another 100.
			explosion = loader.loadImage("/Arm_eplode_01.png");
			bus.scheduleEvent(28, 100);
			break;
		case 28:
			active = false;
			hit = false;
			exploding = false;
			break;
		}
	}
}
