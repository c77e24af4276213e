package entities;

import engine.Point3D;
import engine.Sprite;

import game.Game;

/**
 * A scenery entity with only sprite 2.
 */
public class Tree extends Entity {
	public Tree(Game g, Point3D po) {
		super(g, po);
		setSprite(new Sprite(this, 2));
		
	}

}
