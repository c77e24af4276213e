/*
 * One-shot decoy item. The first tryUse drops a FakeItem entity 11 units behind the owner and
 * marks the item consumed.
 */
package items;

import art.Art;

import engine.Point3D;

import entities.FakeItem;
import entities.Racer;

import game.Game;

public class ItemFakeItem extends Item {

	private boolean fired;
	private Racer owner;

	public ItemFakeItem(Game g, Racer r) {
		super(g);
		owner = r;
		pic = Art.itemPicFake;
	}

	@Override
	public void tryUse() {
		if (!fired) {
			// Adding PI reverses the heading, so the offset lands behind the racer instead of in
			// front.
			Point3D pos = new Point3D(owner.pos.x + (Math.sin(owner.heading + Math.PI) * 11), owner.pos.y,
					(owner.pos.z + Math.cos(owner.heading + Math.PI) * 11));
			game.addEntity(new FakeItem(game, pos));
			fired = true;
		}
	}

	@Override
	public boolean isConsumed() {
		return fired;
	}

}
