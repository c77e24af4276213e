/*
 * Delayed shout item. tryUse plays a sound and starts a 40-update countdown. When the counter hits
 * zero, update pushes each other racer within range away from the owner and spawns a ring of
 * effect particles.
 */
package items;

import art.Art;

import engine.Point3D;
import engine.Sound;

import entities.GFX;
import entities.Racer;

import game.Game;

public class ItemFusRoDah extends Item {

	private boolean fired;
	private Racer owner;
	public static double range = 100;
	/**
	 * Updates between use and the blast; it keeps falling after zero, so the blast runs once.
	 */
	private int counter = 40;

	public ItemFusRoDah(Game g, Racer owner) {
		super(g);
		this.owner = owner;
		pic = Art.itemPicFusRoDah;
	}

	@Override
	public void tryUse() {
		if (!fired) {
			fired = true;
			game.sound.play3D(Sound.FUS_RO_DAH, game.player1.pos, game.player2.pos, owner.pos);
		}
	}

	@Override
	public void update() {
		if (fired)
			counter--;

		if (counter == 0) {
			for (int i = 0; i < game.racers.size(); i++) {
				Racer r = game.racers.get(i);
				if (owner.disTo(r) < range && r != owner) {
					// Unit vector from r toward the owner; scaling it by -4 adds speed 4 straight
					// away from the owner.
					Point3D uv = Point3D.mult(1 / Point3D.len(Point3D.sub(owner.pos, r.pos)),
							Point3D.sub(owner.pos, r.pos));
					r.vel = Point3D.add(r.vel, Point3D.mult(-4, uv));
				}
			}
			int num = 20;
			double h = owner.heading;
			double s = 2;
			for (int i = 0; i < num; i++) {
				Point3D vel = new Point3D(Math.sin(h) * s, 0, Math.cos(h) * s);
				// Twenty steps of 2π/20 spread the particles evenly around a full circle, starting
				// at the owner's heading.
				h += (2 * Math.PI) / num;
				game.addEntity(new GFX(game, owner.pos.clone(), GFX.TYPE_FUS, Point3D.add(vel, owner.vel)));
			}
		}
	}

	@Override
	public boolean isConsumed() {
		// This turns true one update after the blast, when the counter reaches -1.
		if (fired && counter < 0)
			return true;
		else
			return false;
	}

}
