/*
 * Missile item with lock-on and a heads-up overlay. Each update lowers the lock counter. It then
 * either searches game.racers for a target within 400 units and 60 degrees of the owner's heading,
 * or drops the current target once it leaves that cone. tryUse launches one Missile 20 units
 * ahead. It homes only if a target is held and the lock counter is at or below zero. botFire
 * reports that same test to bots. draw paints the reticle on the owner's half of the split screen.
 */
package items;

import art.Art;

import engine.Point3D;
import engine.Sound;

import entities.Missile;
import entities.Racer;

import game.Game;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class ItemMissile extends Item {

	public static int TYPE_PLAYER1 = 1, TYPE_PLAYER2 = 2, TYPE_BOT = 3;
	private int ownerType;
	private Racer target, owner;
	private final int lockRange = 400;
	private final double lockAngle = Math.PI / 3; // 60 degrees.
	/**
	 * A new lock copies lockTime into lockCounter. At -1, a target counts as locked as soon as it
	 * is found.
	 */
	private int lockCounter, lockTime = -1;
	private boolean fired;

	public ItemMissile(Game g, int ownerType, Racer owner) {
		super(g);
		this.ownerType = ownerType;
		this.owner = owner;
		pic = Art.itemPicMissile;
		name = "Missile";
	}

	@Override
	public void update() {
		lockCounter--;
		if (target == null)
			lookForTarget();
		else
			checkTarget();
	}

	@Override
	public void tryUse() {
		if (!fired) {
			fired = true;
			Point3D pos = new Point3D((owner.pos.x + Math.sin(owner.heading) * 20), owner.pos.y,
					(owner.pos.z + Math.cos(owner.heading) * 20));
			// Without a finished lock, the missile is launched with a null target.
			if (target != null && lockCounter <= 0)
				game.addEntity(new Missile(game, pos, owner, target, owner.heading));
			else
				game.addEntity(new Missile(game, pos, owner, null, owner.heading));
			game.sound.play3D(Sound.MISSILE_LAUNCH, game.player1.pos, game.player2.pos, owner.pos);
		}
	}

	public boolean botFire() {
		if (target != null && lockCounter <= 0)
			return true;
		else
			return false;
	}

	@Override
	public boolean isConsumed() {
		return fired;
	}

	@Override
	public String getInfo() {
		return "";
	}

	private void checkTarget() {
		if (inRange(target) && inAngle(target))
			return;
		else
			target = null;
	}

	private void lookForTarget() {
		for (int i = 0; i < game.racers.size(); i++) {
			// The first racer in list order that passes all checks wins; the owner is always
			// skipped.
			if (game.racers.get(i) != owner && inRange(game.racers.get(i)) && inAngle(game.racers.get(i))) {
				target = game.racers.get(i);
				lockCounter = lockTime;
				break;
			}
		}
	}

	private boolean inRange(Racer r) {
		if (owner.disTo(r) < lockRange)
			return true;
		else
			return false;
	}

	public double normalizeAngel(double a) {
		// Java's % keeps the sign of a, so negative results need 2π added. For example, -π/2
		// becomes 3π/2.
		a = a % (2 * Math.PI);
		if (a < 0)
			a += (2 * Math.PI);
		return a;
	}

	private boolean inAngle(Racer r) {
		// atan2(dx, dz) follows the same sin-on-x, cos-on-z convention as the heading, so both
		// angles are comparable.
		double a = Math.atan2(r.pos.x - owner.pos.x, r.pos.z - owner.pos.z);
		double h = owner.heading;
		a = normalizeAngel(a);
		h = normalizeAngel(h);
		// Take the shorter way around the circle.
		double d = Math.abs(a - h);
		// Example: a = 0.1 and h = 6.2 give d = 6.1, which wraps to about 0.18, inside the cone.
		if (d > Math.PI)
			d = 2 * Math.PI - d;
		if (d < lockAngle)
			return true;
		else
			return false;
	}

	@Override
	public void draw(Graphics g) {
		// Bots get no overlay.
		if (ownerType == TYPE_BOT)
			return;

		g.setColor(Color.green);

		int x, y, w, h, tx, ty;
		x = 0;
		y = 0;
		// Player 2 draws in the lower half. Each half spans the full width and half the height.
		if (ownerType == TYPE_PLAYER2)
			y = game.res.height / 2;
		w = game.res.width;
		h = game.res.height / 2;
		tx = x + w / 2;
		ty = y + h / 2;

		// Without a target, the reticle stays at the centre of the half.
		if (target != null) {
			Point p = null;
			Point3D targetMiddle = Point3D.add(target.pos, new Point3D(0, 10, 0));
			if (ownerType == TYPE_PLAYER1)
				p = game.GE1.pointOnScreen(targetMiddle);
			else if (ownerType == TYPE_PLAYER2)
				p = game.GE2.pointOnScreen(targetMiddle);

			// The projected point is scaled from INGM_RES to the window size, then offset into the
			// player's half.
			int py = (int) (((double) p.y / game.INGM_RES.height) * game.res.height);
			int px = (int) (((double) p.x / game.INGM_RES.width) * game.res.width);

			tx = px + x;
			ty = py + y;
		}

		// Inner 50x30 box with a cross, outer 200x100 box, and lines from the half's corners to
		// the outer box.
		int r1w = 50, r1h = 30, r2w = 200, r2h = 100;

		g.drawLine(x, y, tx - r2w / 2, ty - r2h / 2);
		g.drawLine(x + w, y, tx + r2w / 2, ty - r2h / 2);
		g.drawLine(x, y + h, tx - r2w / 2, ty + r2h / 2);
		g.drawLine(x + w, y + h, tx + r2w / 2, ty + r2h / 2);

		g.drawRect(tx - r2w / 2, ty - r2h / 2, r2w, r2h);

		g.drawLine(tx - r1w / 2, ty - r1h / 2, tx + r1w / 2, ty + r1h / 2);
		g.drawLine(tx + r1w / 2, ty - r1h / 2, tx - r1w / 2, ty + r1h / 2);
		g.drawRect(tx - r1w / 2, ty - r1h / 2, r1w, r1h);

		// A 15-pixel green strip along the outer box's bottom holds the black status text.
		g.fillRect(tx - r2w / 2, ty + r2h / 2 - 15, r2w, 15);
		g.setColor(Color.black);
		g.setFont(game.small);
		if (target != null && lockCounter <= 0) {
			g.drawString("TARGET LOCKED: " + target.getName(), tx - r2w / 2 + 10, ty + r2h / 2);
		} else if (target != null && lockCounter > 0) {
			g.drawString("LOCKING TARGET " + lockCounter, tx - r2w / 2 + 10, ty + r2h / 2);
		} else {
			g.drawString("SEARCHING...", tx - r2w / 2 + 10, ty + r2h / 2);
		}
	}

}
