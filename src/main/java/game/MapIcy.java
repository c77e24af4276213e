/*
 * Ice track where the slippery color and unknown colors keep velocity unchanged, and only plain
 * ground slows racers, both on and off the map.
 */
package game;

import art.Art;

import engine.Point3D;

public class MapIcy extends Map {

	public MapIcy() {
		groundColor = 0xFFFFFF;
		skyColor = 0x4BF2F4;
		
		mapPic = Game.imgToInt(Art.mapIcy);
		
		spriteMap = Art.spriteMapIcy;
		trackPic = Art.picIcy;
	}
	
	@Override
	public Friction getFriction(int i) {
		if (i == 0xB9E3E3) // Slippery
			return new Friction(1, 1);
		else if (i == 0xFFFFFF) // Ground
			return new Friction(0.96, 0.98);
		else
			return new Friction(1, 1);
	}

	@Override
	public Friction getOutSideMapFriction() {
		return new Friction(0.96, 0.98);
	}
	
	/**
	 * Racers spawn in columns spaced 20 apart, so num 6 spawns at (1240, 0, 130).
	 */
	@Override
	public Point3D getRacerSpawn(int num) {
		if (num < 4)
			return new Point3D(1280, 0, 90 + num*20);
		else
			return new Point3D(1240, 0, 90 + (num - 4)*20);
	}
	
	@Override
	public double startHeading(int num) {
		return -Math.PI/2;
	}

}
