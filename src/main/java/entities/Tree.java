package entities;

import engine.Point3D;
import engine.Sprite;

import game.Game;

/**
 * A scenery entity with only the tree sprite.
 */
public class Tree extends Entity {
	public Tree(Game g, Point3D po) {
		super(g, po);
		setSprite(new Sprite(this, Sprite.TREE));
		
	}

}
