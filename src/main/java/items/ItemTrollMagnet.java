/*
 * Timed boost item. After tryUse, getSpeedBoost reports 6 instead of 1. Each update plays the jet
 * sound once, spawns a jet effect every fourth tick and counts down from 100.
 */
package items;

import art.Art;

import engine.Point3D;
import engine.Sound;

import entities.GFX;
import entities.Racer;

import game.Game;

public class ItemTrollMagnet extends Item {
	
	private boolean activated;
	private int counter = 100;
	private Racer owner;
	private boolean soundPlayed;
	
	public ItemTrollMagnet(Game g, Racer owner) {
		super(g);
		name = "Troll Magnet";
		pic = Art.itemPicMagnet;
		this.owner = owner;
		
	}
	
	public double getSpeedBoost() {
		if (activated)
			return 6;
		else 
			return 1;
	}
	
	public void tryUse() {
		activated = true;
	}
	
	public void update() {
		if (activated) {
			
			if (!soundPlayed) {
				soundPlayed = true;
				game.sound.play3D(Sound.JET, game.player1.pos, game.player2.pos, owner.pos);
			}
			
			// Counter values 100, 96, down to 0 each leave a trail particle.
			if (counter%4 == 0)
				game.addEntity(new GFX(game, owner.pos.clone(), GFX.TYPE_JET, new Point3D(0,0,0)));
			counter--;
		}
	}
	
	public boolean isConsumed() {
		// Consumed after 101 active updates, once the counter reaches -1.
		if (counter < 0)
			return true;
		else 
			return false;
	}
	
	public String getInfo() {
		return counter + "/" + 100;
	}
	
}
