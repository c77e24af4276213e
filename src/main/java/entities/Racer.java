/*
 * Models one kart racer. init picks a per-type radius, sprite, portrait and stats from the static
 * tables. input() turns the k* control queries into acceleration, braking and steering, and move()
 * applies slow-down, spin decay and surface friction from the current map pixel before advancing
 * the position. The base k* methods all return false, so driving depends on subclasses overriding
 * them. collide pushes another racer away scaled by the weight ratio, and updateCheckpoints pops
 * the checkpoint stack until it empties, then reports the racer as finished.
 */
package entities;

import art.Art;

import engine.Point3D;
import engine.Sound;
import engine.Sprite;

import game.Friction;
import game.Game;

import items.Item;

import java.awt.image.BufferedImage;
import java.util.Stack;

public class Racer extends Entity {
	
	public static final int TYPE_USAMA = 1;
	public static final int TYPE_DICTATORS = 3;
	public static final int TYPE_BIRDIE = 4;
	public static final int TYPE_GABEN = 5;
	public static final int TYPE_HAWKING = 6;
	public static final int TYPE_DOVAHKIIN = 7;
	public static final int TYPE_SLOTH = 8;
	public static final int TYPE_VADER = 9;
	
	/**
	 * Held item; item() clears it once it reports consumed, and input() reads its speed boost
	 * while it is set.
	 */
	public Item item;
	
	/**
	 * Checkpoints still to reach, with the next one on top; updateCheckpoints only tests the top,
	 * so they must be pushed in reverse driving order.
	 */
	public Stack<Checkpoint> checkpoints = new Stack<Checkpoint>();

	public BufferedImage leaderboardPic = Art.naLeaderboard;
	
	private int type;
	
	public int totalCheckpoints;
	
	protected String name;
	
	/**
	 * Each equals the largest value in its stat table: Birdie acceleration 0.025, Dictators max
	 * speed 4.0 and Dictators weight 2.0.
	 */
	public static double STATS_MAX_ACC = 0.025;
	private double statsAcc;
	public static double STATS_MAX_MAX_SPEED = 4;
	/**
	 * Reset from the table on every move(), so a value written here from outside lasts only until
	 * the next call.
	 */
	public double statsMaxSpeed;
	public static double STATS_MAX_WEIGHT = 2;
	private double statsWeight;
	
	/**
	 * Frames of slow-down left; while positive, move() halves max speed and acceleration and
	 * counts down, and input() paints marks.
	 */
	public int slowcounter = 0;
	
	/**
	 * heading is set before init and name after it; init reads neither.
	 */
	public Racer(Game g, Point3D po,int type, double startheading, int totalCheckpoints, String name) {
		super(g, po);
		this.heading = startheading;
		this.type = type;
		init(type);
		this.totalCheckpoints = totalCheckpoints;
		this.name = name;
	}
	
	/**
	 * An unlisted type matches no case, leaving radius and sprite as Entity set them, the default
	 * portrait, and the three stats at 0.
	 */
	protected void init(int type) {
		switch (type) {
		case TYPE_USAMA:  
			radius = 4;
			sprite = new Sprite(this, Sprite.USAMA);
			leaderboardPic = Art.portraits[0][2];
			
			statsAcc = getStatsAcc(TYPE_USAMA);
			statsMaxSpeed = getStatsMaxSpeed(TYPE_USAMA);
			statsWeight = getStatsWeight(TYPE_USAMA);
			break;
		case TYPE_DICTATORS: 
			radius = 6;
			sprite = new Sprite(this, Sprite.DICTATORS);
			leaderboardPic = Art.portraits[0][0];
			
			statsAcc = getStatsAcc(TYPE_DICTATORS);
			statsMaxSpeed = getStatsMaxSpeed(TYPE_DICTATORS);
			statsWeight = getStatsWeight(TYPE_DICTATORS);
			break;
		case TYPE_BIRDIE: 
			radius = 4;
			sprite = new Sprite(this, Sprite.BIRDIE);
			leaderboardPic = Art.portraits[0][1];
			
			statsAcc = getStatsAcc(TYPE_BIRDIE);
			statsMaxSpeed = getStatsMaxSpeed(TYPE_BIRDIE);
			statsWeight = getStatsWeight(TYPE_BIRDIE);
			break;
		case TYPE_GABEN: 
			radius = 6;
			sprite = new Sprite(this, Sprite.GABEN);
			leaderboardPic = Art.portraits[0][3];
			
			statsAcc = getStatsAcc(TYPE_GABEN);
			statsMaxSpeed = getStatsMaxSpeed(TYPE_GABEN);
			statsWeight = getStatsWeight(TYPE_GABEN);
			break;
		case TYPE_HAWKING: 
			radius = 4;
			sprite = new Sprite(this, Sprite.HAWKING);
			leaderboardPic = Art.portraits[0][4];
			
			statsAcc = getStatsAcc(TYPE_HAWKING);
			statsMaxSpeed = getStatsMaxSpeed(TYPE_HAWKING);
			statsWeight = getStatsWeight(TYPE_HAWKING);
			break;
		case TYPE_DOVAHKIIN: 
			radius = 5;
			sprite = new Sprite(this, Sprite.DOVAHKIIN);
			leaderboardPic = Art.portraits[0][5];
		
			statsAcc = getStatsAcc(TYPE_DOVAHKIIN);
			statsMaxSpeed = getStatsMaxSpeed(TYPE_DOVAHKIIN);
			statsWeight = getStatsWeight(TYPE_DOVAHKIIN);
			break;
		case TYPE_SLOTH:  
			radius = 5;
			sprite = new Sprite(this, Sprite.SLOTH);
			leaderboardPic = Art.portraits[0][6];
		
			statsAcc = getStatsAcc(TYPE_SLOTH);
			statsMaxSpeed = getStatsMaxSpeed(TYPE_SLOTH);
			statsWeight = getStatsWeight(TYPE_SLOTH);
			break;
		case TYPE_VADER: 
			radius = 5;
			sprite = new Sprite(this, Sprite.VADER);
			leaderboardPic = Art.portraits[0][7];
			
			statsAcc = getStatsAcc(TYPE_VADER);
			statsMaxSpeed = getStatsMaxSpeed(TYPE_VADER);
			statsWeight = getStatsWeight(TYPE_VADER);
		}
	}
	
	/**
	 * Uses the same type keys as init, and any other type returns -1337; a heavier racer pushes a
	 * lighter one harder in collide.
	 */
	public static double getStatsWeight(int t) {
		double sw = -1337;
		switch (t) {
		case TYPE_USAMA: sw = 0.8; break;
		case TYPE_DICTATORS: sw = 2.0; break;
		case TYPE_BIRDIE: sw = 0.5; break;
		case TYPE_GABEN: sw = 1.7; break;
		case TYPE_HAWKING: sw = 0.8; break;
		case TYPE_DOVAHKIIN: sw = 1.0; break;
		case TYPE_SLOTH: sw = 1.3; break;
		case TYPE_VADER: sw = 1.5; break;
		}
		return sw;
	}
	
	/**
	 * Per-frame acceleration added along the heading in input(); unlisted types return -1337.
	 */
	public static double getStatsAcc(int t) {
		double acc = -1337;
		switch (t) {
		case TYPE_USAMA: acc = 0.02; break;
		case TYPE_DICTATORS: acc = 0.015; break;
		case TYPE_BIRDIE: acc = 0.025; break;
		case TYPE_GABEN: acc = 0.0175; break;
		case TYPE_HAWKING: acc = 0.018; break;
		case TYPE_DOVAHKIIN: acc = 0.0225; break;
		case TYPE_SLOTH: acc = 0.018; break;
		case TYPE_VADER: acc = 0.019; break;
		}
		return acc;
	}
	
	/**
	 * Speed cap checked in input(); move() halves it while slowcounter is positive, so Dictators
	 * drops from 4.0 to 2.0.
	 */
	public static double getStatsMaxSpeed(int t) {
		double ms = -1337;
		switch (t) {
		case TYPE_USAMA: ms = 2.25; break;
		case TYPE_DICTATORS: ms = 4.0; break;
		case TYPE_BIRDIE: ms = 2.0; break;
		case TYPE_GABEN: ms = 2.75; break;
		case TYPE_HAWKING: ms = 3.0; break;
		case TYPE_DOVAHKIIN: ms = 2.1; break;
		case TYPE_SLOTH: ms = 2.8; break;
		case TYPE_VADER: ms = 2.35; break;
		}
		return ms;
	}
	
	/**
	 * Only the other racer's velocity changes, by 5% of the vector from this racer to it, times
	 * this weight over its weight. Dictators (2.0) hitting Birdie (0.5) 10 units away along x adds
	 * (2, 0, 0) to Birdie's velocity.
	 */
	public void collide(Entity entity) {
		if (entity instanceof Racer) {
			Point3D v = Point3D.mult(0.05, Point3D.sub(entity.pos, pos));
			double s1 = Point3D.len(this.vel), s2 = Point3D.len(entity.vel);
			double speed = (s1 > s2 ? s1 : s2);
			// Crash volume grows with the faster of the two speeds and is capped at 2, so a speed
			// of 3 plays at 1.0.
			float proc = (float) (speed/3.0);
			if (proc > 2) proc = 2;
			Racer r = (Racer) entity;
			
			entity.vel = Point3D.add(entity.vel, Point3D.mult(this.statsWeight/r.statsWeight, v));

			game.sound.play3D(Sound.CRASH, game.player1.pos, game.player2.pos, pos, proc);
		}
		
	}
	
	/**
	 * Updates the item, then uses it if kUse() is true, then drops it if consumed; in this order,
	 * a use that consumes the item clears it in the same frame.
	 */
	public void item() {
		if (item != null) {
			item.update();
			if (kUse())
				item.tryUse();
			if (item.isConsumed())
				item = null;
		}
	}

	public void move() {
		// Stats are recomputed from the tables on every call, so a slow effect ends by itself when
		// slowcounter reaches 0; a slowed Birdie gets 1.0 max speed and 0.0125 acceleration.
		if (slowcounter <= 0) {
			statsMaxSpeed = getStatsMaxSpeed(type);
			statsAcc = getStatsAcc(type);
		} else {
			slowcounter--;
			statsMaxSpeed = getStatsMaxSpeed(type)/2;
			statsAcc = getStatsAcc(type)/2;
		}
		// Spin decays by 2% a frame before it turns the heading.
		dRot *= 0.98;
		heading += dRot;

		Friction fr = null;
		// The pixel is read at the truncated position. The checks keep both indices inside mapPic,
		// and any position off the map uses the map's outside friction.
		if (pos.x >= 0 && pos.z >= 0 && pos.x < game.map.mapPic.length && pos.z < game.map.mapPic[0].length)
			fr = game.getMap().getFriction(game.map.mapPic[(int) pos.x][(int) pos.z]);
		else
			fr = game.getMap().getOutSideMapFriction();
		// Friction is skipped while velocity is near zero.
		if (Point3D.len(vel) > 0.001) {
			Point3D hv = new Point3D(Math.sin(heading), 0, Math.cos(heading));
			double d = Point3D.len(Point3D.proj(hv, vel));
			// d is the length of hv projected on vel, the cosine between heading and velocity, so f
			// runs from l when sliding sideways to h when rolling straight. On road (0.90, 1) at
			// a cosine of 0.5, f = 0.95.
			double f = fr.l + fr.d * d / Point3D.len(hv);
			// All three axes are scaled by the same factor, so friction changes speed but not
			// direction.
			vel.x *= f;
			vel.z *= f;
			vel.y *= f;
		}
		pos.x += vel.x;
		pos.y += vel.y;
		pos.z += vel.z;
	}
	
	public void input() {
		kUse();
		if (kUp()) {
			double f = 1;
			if (item != null)
				f = item.getSpeedBoost();
			// The cap applies only without a boost: an item whose boost is not 1 keeps
			// accelerating past statsMaxSpeed.
			if (Point3D.len(vel) < statsMaxSpeed || f != 1) {
				vel.x += statsAcc * Math.sin(heading) * f;
				vel.z += statsAcc * Math.cos(heading) * f;
			}
		}
		if (kDown()) {
			// Braking keeps 97% of horizontal speed per frame, so a speed of 2.0 drops to about
			// 1.94.
			vel.x *= 0.97;
			vel.z *= 0.97;

				// Paint brake marks on the track beside the racer
				int x1 = (int) (pos.x - 3 * Math.sin(heading+ Math.PI/2) + 6 * Math.sin(heading)), x2 = (int) (pos.x + 3 * Math.sin(heading+ Math.PI/2) + 6 * Math.sin(heading)), z1 = (int) (pos.z - 3 * Math.cos(heading+ Math.PI/2) + 6 * Math.cos(heading)), z2 = (int) (pos.z + 3 * Math.cos(heading+ Math.PI/2) + 6 * Math.cos(heading));
				
				// Both marks sit 6 units ahead along the heading and 3 units to either side. They
				// are painted only when both cells are inside the map, with index 0 excluded, and
				// the new pixel color changes the friction move() later reads there.
				if (x1 > 0 && x1 < game.map.mapPic.length && x2 > 0 && x2 < game.map.mapPic.length && z1 > 0 && z1 < game.map.mapPic[0].length && z2 > 0 && z2 < game.map.mapPic[0].length) {
					game.map.mapPic[x1][z1] = 0x606060;
					game.map.mapPic[x2][z2] = 0x606060;
			}
		}
		if (kLeft()) {
			// Steering changes the heading directly by 0.01 radian per frame, separate from the
			// decaying dRot spin.
			heading -= 0.01;
		}
		if (kRight()) {
			heading += 0.01;
		}
		
		// While the racer is slowed, the same two points ahead are painted each frame in a second
		// color.
		if (slowcounter > 0) {
			int x1 = (int) (pos.x - 3 * Math.sin(heading+ Math.PI/2) + 6 * Math.sin(heading)), x2 = (int) (pos.x + 3 * Math.sin(heading+ Math.PI/2) + 6 * Math.sin(heading)), z1 = (int) (pos.z - 3 * Math.cos(heading+ Math.PI/2) + 6 * Math.cos(heading)), z2 = (int) (pos.z + 3 * Math.cos(heading+ Math.PI/2) + 6 * Math.cos(heading));
			
			if (x1 > 0 && x1 < game.map.mapPic.length && x2 > 0 && x2 < game.map.mapPic.length && z1 > 0 && z1 < game.map.mapPic[0].length && z2 > 0 && z2 < game.map.mapPic[0].length) {
				game.map.mapPic[x1][z1] = 0xF8E64F;
				game.map.mapPic[x2][z2] = 0xF8E64F;
		}
		}
	}
	
	/**
	 * Each control query returns false here, so a Racer with no override never uses items,
	 * accelerates, brakes or steers.
	 */
	public boolean kUse() {
		return false;
	}
	
	public boolean kUp() {
		return false;
	}
	
	public boolean kLeft() {
		return false;
	}
	
	public boolean kRight() {
		return false;
	}
	
	public boolean kDown() {
		return false;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Counts the checkpoints still to reach, not those already passed.
	 */
	public int getCheckpointsLeft() {
		return checkpoints.size();
	}
	
	protected void updateCheckpoints() {
		if (checkpoints.empty())
			return;
		// Only the top checkpoint counts, so touching a later one early does nothing.
		if (collides(checkpoints.peek())) {
			checkpoints.pop();
			// Finishing is reported once, because after the stack empties later calls return at
			// the top.
			if (checkpoints.empty()) {
				game.addFinishRacer(this);
			}
		}
	}

	
}
