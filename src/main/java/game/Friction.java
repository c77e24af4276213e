/*
 * Holds low and high factors l and h, with d = h - l precomputed.
 */
package game;

public class Friction {
	public double l, h, d;
	public Friction(double l, double h) {
		this.l = l;
		this.h = h;
		d = h - l;
	}
}
