/*
 * Drives races on each track with key events. One test checks the start grid, then checks that the
 * first player and the bots move forward after the countdown. The other steers both players to the
 * finish of a one-lap race and inspects the painted results. Steering reads each player's
 * checkpoint stack and heading, and the held set keeps press and release events paired.
 */
package game;

import static game.GameDriver.checkpoints;
import static game.GameDriver.key;
import static game.GameDriver.waitFor;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import engine.Point3D;
import entities.Bot;
import entities.Player;
import entities.Racer;

class TrackTest {

	@ParameterizedTest
	@ValueSource(ints = {0, 1, 2, 3})
	void aRaceStartsAtTheSpawnsAndGetsGoing(int track) throws Exception {
		Game g = GameDriver.race(track, 2);
		Map m = g.map;
		assertTrue(checkpoints(m) >= 3);
		List<Racer> racers = new ArrayList<>(g.racers);
		assertEquals(8, racers.size());
		Set<String> spawns = new HashSet<>();
		// Spawns are keyed by x and z. The removal below fails if two racers share a spawn or a
		// racer stands off the grid.
		for (int i = 0; i < 8; i++) spawns.add(m.getRacerSpawn(i).x + "," + m.getRacerSpawn(i).z);
		List<Double> toCheckpoint = new ArrayList<>();
		for (Racer r : racers) {
			assertTrue(spawns.remove(r.pos.x + "," + r.pos.z));
			assertEquals(m.startHeading(0), r.heading, 1e-9);
			// With two laps, each checkpoint is on the stack twice.
			assertEquals(2 * checkpoints(m), r.checkpoints.size());
			toCheckpoint.add(r.disTo(r.checkpoints.peek()));
		}
		Point3D start = g.player1.pos.clone();
		waitFor(() -> g.startCounter < 0, 10000);
		key(g, KEY_PRESSED, VK_W);
		Thread.sleep(1000);
		key(g, KEY_RELEASED, VK_W);
		Point3D moved = Point3D.sub(g.player1.pos, start);
		double h = m.startHeading(0);
		// Heading h points along (sin h, cos h) in x and z, so these give the forward and sideways
		// parts of the move. Forward must exceed 10, and sideways drift must stay under a quarter
		// of it.
		double ahead = moved.x * Math.sin(h) + moved.z * Math.cos(h);
		assertTrue(ahead > 10);
		assertTrue(Math.abs(moved.x * Math.cos(h) - moved.z * Math.sin(h)) < ahead / 4);
		for (int i = 0; i < 8; i++)
			if (racers.get(i) instanceof Bot)
				assertTrue(racers.get(i).disTo(racers.get(i).checkpoints.peek()) < toCheckpoint.get(i) - 10);
		GameDriver.stop(g);
	}

	@Test
	void aOneLapRaceEndsInTheResults() throws Exception {
		Game g = GameDriver.race(0, 1);
		// The loop ends once g.racers is empty and fails if that takes longer than two minutes.
		long end = System.currentTimeMillis() + 120000;
		while (!g.racers.isEmpty()) {
			assertTrue(System.currentTimeMillis() < end, "race not over");
			steer(g, g.player1, VK_W, VK_S, VK_A, VK_D);
			steer(g, g.player2, VK_UP, VK_DOWN, VK_LEFT, VK_RIGHT);
			Thread.sleep(15);
		}
		waitFor(() -> g.fadeCounter > 100, 10000);
		BufferedImage img = new BufferedImage(g.res.width, g.res.height, BufferedImage.TYPE_INT_RGB);
		g.paint(img.getGraphics());
		// One line per racer, 20 pixels apart from y = 100.
		for (int line = 0; line < 9; line++)
			assertEquals(line < 8, drawn(img, 100 + 20 * line - 12, 100 + 20 * line), "line " + line);
		GameDriver.stop(g);
	}

	/**
	 * Returns true if any pixel in x 100–499 and y0–y1 inclusive is non-black, ignoring alpha.
	 */
	private static boolean drawn(BufferedImage img, int y0, int y1) {
		for (int x = 100; x < 500; x++)
			for (int y = y0; y <= y1; y++)
				if ((img.getRGB(x, y) & 0xFFFFFF) != 0) return true;
		return false;
	}

	/**
	 * Key codes that are currently pressed, shared by both players' steering so that each key gets
	 * one press and one matching release.
	 */
	private final Set<Integer> held = new HashSet<>();

	/** Holds the keys that turn a player towards its next checkpoint, braking in sharp turns. */
	private void steer(Game g, Player p, int up, int down, int left, int right) throws Exception {
		boolean racing = !p.checkpoints.empty();
		double d = 0;
		if (racing) {
			Point3D c = p.checkpoints.peek().pos;
			d = Math.atan2(c.x - p.pos.x, c.z - p.pos.z) - p.heading;
			// Wraps the bearing error into −π..π. For example, a bearing of 3.0 with a heading of
			// −3.0 gives 6.0, which becomes about −0.28.
			d = Math.atan2(Math.sin(d), Math.cos(d));
		}
		hold(g, up, racing && Math.abs(d) < 0.5);
		// Between 0.5 and 0.8 neither pedal is held, and once the checkpoints run out every key is
		// released.
		hold(g, down, racing && Math.abs(d) > 0.8);
		hold(g, right, racing && d > 0.02);
		hold(g, left, racing && d < -0.02);
	}

	private void hold(Game g, int code, boolean down) throws Exception {
		if (down && held.add(code)) key(g, KEY_PRESSED, code);
		if (!down && held.remove(code)) key(g, KEY_RELEASED, code);
	}
}
