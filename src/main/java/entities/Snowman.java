package entities;

import engine.Point3D;
import engine.Sprite;

import game.Game;

/**
 * A scenery entity with only the snowman sprite.
 */
public class Snowman extends Entity {
	public Snowman(Game g, Point3D po) {
		super(g, po);
		setSprite(new Sprite(this, Sprite.SNOWMAN));
		
	}

}
