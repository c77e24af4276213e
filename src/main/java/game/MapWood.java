/*
 * Wood track with its own colors, images and friction rules, keeping the base start heading of 0.
 */
package game;

import art.Art;

import engine.Point3D;

public class MapWood extends Map {

	public MapWood() {
		groundColor = 0x1D9641;
		skyColor = 0x2D4B5E;
		
		mapPic = Game.imgToInt(Art.mapWood);
		
		spriteMap = Art.woodysprites;
		trackPic = Art.woodyPic;
	}
	
	@Override
	public Friction getFriction(int i) {
		if (i == 0x1D9641) //Ground
			return new Friction(0.96, 0.98);
		else if (i == 0xA0A0A0) //Road
			return new Friction(0.90, 1);
		else if (i == 0xFFF200) //light yellow
			return new Friction(1.05, 1.05);
		else
			return new Friction(1, 1);
	}

	@Override
	public Friction getOutSideMapFriction() {
		return new Friction(0.96, 0.98);
	}

	/**
	 * Overrides the base spawn with two rows spaced 15 apart, so num 5 spawns at (145, 0, 250).
	 */
	public Point3D getRacerSpawn(int num) {
		if (num < 4)
			return new Point3D(130 + 15*num, 0, 230);
		else
			return new Point3D(130 + 15*(num - 4), 0, 250);
	}
}
