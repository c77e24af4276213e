package entities;

import engine.Point3D;
import engine.Sprite;

import game.Game;

/**
 * A scenery entity with only the sign sprite.
 */
public class Sign extends Entity {
	public Sign(Game g, Point3D po) {
		super(g, po);
		setSprite(new Sprite(this, Sprite.SIGN));
		
	}

}
