/*
 * City track that loads its pixel grid and images and maps ground, road and yellow pixels to
 * friction, using ground friction off the map too.
 */
package game;

import art.Art;

import engine.Point3D;

public class MapCity extends Map {

	public MapCity() {
		groundColor = 0x88BA14;
		skyColor = 0x578ADC;
		
		mapPic = Game.imgToInt(Art.mapCity);
		
		spriteMap = Art.spriteMapCity;
		trackPic = Art.picCity;
	}
	
	@Override
	public Friction getFriction(int i) {
		if (i == 0x88BA14) // Ground
			return new Friction(0.96, 0.98);
		else if (i == 0x787878) // Road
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
	 * Racers spawn in two columns of four, 15 apart, so num 5 spawns at (650, 0, 105).
	 */
	@Override
	public Point3D getRacerSpawn(int num) {
		if (num < 4)
			return new Point3D(630, 0, 90 + num*15);
		else
			return new Point3D(650, 0, 90 + (num - 4)*15);
	}
	
	@Override
	public double startHeading(int num) {
		return Math.PI/2;
	}

}
