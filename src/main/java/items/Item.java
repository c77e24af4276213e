/*
 * Base type for held items. Subclasses override use, update, consumption, speed boost, info and
 * draw; the defaults do nothing, never report the item as used up and give a boost of 1.0.
 */
package items;

import art.Art;

import game.Game;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public abstract class Item {

	public String name = "N/A";
	public Game game;
	public BufferedImage pic = Art.picNA;

	public Item(Game g) {
		this.game = g;
	}

	public void update() {
	}

	public void tryUse() {
	}

	/**
	 * Default false, so an item that does not override this is never used up.
	 */
	public boolean isConsumed() {
		return false;
	}

	public double getSpeedBoost() {
		return 1.0;
	}

	public BufferedImage getPic() {
		return pic;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return "N/A";
	}

	public void draw(Graphics g) {

	}

}
