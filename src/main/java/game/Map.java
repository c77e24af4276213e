/*
 * Base track map that holds the pixel color grid and the sprite and track images, with default
 * friction, spawn and heading rules that subclasses override.
 */
package game;

import engine.Point3D;

import java.awt.image.BufferedImage;

public abstract class Map {
	
	public int groundColor,
	skyColor;
	
	// Map colors
	public int[][] mapPic;
	
	public BufferedImage spriteMap;
	
	public BufferedImage trackPic;	// map picture
	
	/**
	 * Any unknown color gets (1, 1), which leaves velocity unchanged, while 1.05 speeds racers up.
	 */
	public Friction getFriction(int i) {
		if (i == 0x22B14C)
			return new Friction(0.94, 0.96);
		else if (i == 0xB4B4B4)
			return new Friction(0.92, 0.99);
		else if (i == 0xFFF200)
			return new Friction(1.05, 1.05);
		else
			return new Friction(1, 1);
	}
	
	/**
	 * num 2 spawns at (40, 0, 40).
	 */
	public Point3D getRacerSpawn(int num) {
		return new Point3D(num*20,0,num*20);
	}
	
	public double startHeading(int num) {
		return 0;
	}

	public Friction getOutSideMapFriction() {
		return new Friction(1, 1);
	}
}
