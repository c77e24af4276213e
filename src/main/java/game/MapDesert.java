/*
 * Desert track with its own colors, images and friction rules, ground friction off the map, and
 * racers starting at a heading of -PI/2.
 */
package game;

import art.Art;

import engine.Point3D;

public class MapDesert extends Map {

	public MapDesert() {
		groundColor = 0x9D763C;
		skyColor = 0xBBBBEF;
		
		mapPic = Game.imgToInt(Art.mapDesert);
		
		spriteMap = Art.spriteMapDesert;
		trackPic = Art.picDesert;
	}
	
	@Override
	public Friction getFriction(int i) {
		if (i == 0x9D763C) // Ground
			return new Friction(0.96, 0.98);
		else if (i == 0x653A25) // Road
			return new Friction(0.90, 1);
		else if (i == 0xFFF200) // Light yellow
			return new Friction(1.05, 1.05);
		else
			return new Friction(1, 1);
	}

	@Override
	public Friction getOutSideMapFriction() {
		return new Friction(0.96, 0.98);
	}
	
	/**
	 * Both columns run from z 758 to 797 in steps of 13, so num 1 and num 5 both get z 771.
	 */
	@Override
	public Point3D getRacerSpawn(int num) {
		if (num < 4)
			return new Point3D(1280, 0, 810 + (num-4)*13);
		else
			return new Point3D(1240, 0, 810 + (num - 8)*13);
	}
	
	@Override
	public double startHeading(int num) {
		return - Math.PI/2;
	}

}
