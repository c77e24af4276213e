/*
 * One-shot rock item. The first tryUse spawns a Boulder entity 20 units ahead of the racer, moving
 * at speed 10 along its heading. The item then reports itself consumed, and later calls do
 * nothing.
 */
package items;

import art.Art;

import engine.Point3D;

import entities.Boulder;
import entities.Racer;

import game.Game;

public class ItemBoulder extends Item {

	private boolean fired = false;
	private Racer racer;

	public ItemBoulder(Game g, Racer r) {
		super(g);
		name = "Rock";
		racer = r;
		pic = Art.itemPicBoulder;
	}

	@Override
	public void tryUse() {
		if (!fired) {
			// Heading uses sin on x and cos on z, so a heading of 0 points along +z.
			Point3D pos = new Point3D((racer.pos.x + Math.sin(racer.heading) * 20), racer.pos.y,
					(racer.pos.z + Math.cos(racer.heading) * 20));
			Point3D vel = new Point3D(Math.sin(racer.heading) * 10, 0, Math.cos(racer.heading) * 10);
			game.addEntity(new Boulder(game, pos, vel));
			fired = true;
		}
	}

	@Override
	public boolean isConsumed() {
		return fired;
	}

	@Override
	public String getInfo() {
		return "1/1";
	}

}
