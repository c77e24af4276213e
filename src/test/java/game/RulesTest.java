/*
 * Checks the rules a race rests on inside one shared three-lap race on the first track, frozen in
 * its escape menu and with the bots parked before each test. Most tests build their own racers,
 * bots, maps or engines against the shared game and call their methods directly. The game loop
 * runs only in the clock test, through GameDriver.run. The HUD is checked by painting into
 * offscreen images, either collecting the strings drawn or comparing pixels against a reference
 * drawn by hand.
 */
package game;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import art.Art;
import engine.GraphicsEngine;
import engine.Point3D;
import engine.Sound;
import entities.Bot;
import entities.Checkpoint;
import entities.Entity;
import entities.Racer;
import items.ItemMissile;

/** The rules the race rests on, checked in a running three-lap race frozen in its escape menu. */
class RulesTest {

	static Game g;

	@BeforeAll
	static void race() throws Exception {
		g = GameDriver.race(0, 3);
		GameDriver.waitFor(() -> g.startCounter < 0, 10000);
		GameDriver.tap(g, VK_ESCAPE);
	}

	@BeforeEach
	void park() {
		GameDriver.parkBots(g);
	}

	@AfterAll
	static void stop() {
		g.f.dispose();
	}

	@Test
	void theCheckpointsPopInTrackOrderOnEveryLap() {
		int n = GameDriver.checkpoints(g.map);
		@SuppressWarnings("unchecked")
		Stack<Checkpoint> stack = (Stack<Checkpoint>) g.player2.checkpoints.clone();
		// The stack holds every checkpoint once per lap, so three laps give 3n.
		assertEquals(3 * n, stack.size());
		int[] nums = new int[3 * n];
		for (int i = 0; i < nums.length; i++) nums[i] = stack.pop().num;
		// Popping yields the laps in order: the first n numbers rise strictly, and laps two and
		// three repeat lap one exactly.
		for (int i = 1; i < n; i++) assertTrue(nums[i] > nums[i - 1]);
		assertEquals(Arrays.toString(Arrays.copyOf(nums, n)), Arrays.toString(Arrays.copyOfRange(nums, n, 2 * n)));
		assertEquals(Arrays.toString(Arrays.copyOf(nums, n)), Arrays.toString(Arrays.copyOfRange(nums, 2 * n, 3 * n)));
	}

	private static void friction(Map m, int colour, double l, double h) {
		assertEquals(l, m.getFriction(colour).l, 1e-9);
		assertEquals(h, m.getFriction(colour).h, 1e-9);
	}

	@Test
	void eachMapHasItsFrictionPerColourAndOffTheMap() {
		Art.reloadPics();
		Map[] maps = {new MapWood(), new MapIcy(), new MapDesert(), new MapCity()};
		// Each track has a table from pixel colour to (l, h). On the wood, desert and city tracks
		// one colour gives (0.96, 0.98), one gives (0.90, 1), and 0xFFF200 gives 1.05 on both. On
		// the icy track 0xFFFFFF gives (0.96, 0.98) and 0xB9E3E3 gives (1, 1).
		friction(maps[0], 0x1D9641, 0.96, 0.98);
		friction(maps[0], 0xA0A0A0, 0.90, 1);
		friction(maps[0], 0xFFF200, 1.05, 1.05);
		friction(maps[1], 0xFFFFFF, 0.96, 0.98);
		friction(maps[1], 0xB9E3E3, 1, 1);
		friction(maps[2], 0x9D763C, 0.96, 0.98);
		friction(maps[2], 0x653A25, 0.90, 1);
		friction(maps[2], 0xFFF200, 1.05, 1.05);
		friction(maps[3], 0x88BA14, 0.96, 0.98);
		friction(maps[3], 0x787878, 0.90, 1);
		friction(maps[3], 0xFFF200, 1.05, 1.05);
		for (Map m : maps) {
			// 0x123456 is in none of the tables above and gets (1, 1). Outside the map every track
			// uses (0.96, 0.98).
			friction(m, 0x123456, 1, 1);
			assertEquals(0.96, m.getOutSideMapFriction().l, 1e-9);
			assertEquals(0.98, m.getOutSideMapFriction().h, 1e-9);
		}
	}

	/** A birdie of the test's own on the wood track's road that always holds its up key. */
	private static Racer onRoad(double vx, double vz) {
		// The cell under the racer at (152.5, 400.5) is painted 0xA0A0A0, which on the wood track
		// gives l 0.90 and h 1.
		g.map.mapPic[152][400] = 0xA0A0A0;
		// kUp is always true, so input() always accelerates this racer.
		Racer r = new Racer(g, new Point3D(152.5, 0, 400.5), Racer.TYPE_BIRDIE, 0, 0, "r") {
			@Override
			public boolean kUp() {
				return true;
			}
		};
		r.vel = new Point3D(vx, 0, vz);
		return r;
	}

	@Test
	void moveDampsWhatDoesNotGoAlongTheHeadingAndSlowingHalvesSpeedAndAcceleration() {
		Racer r = onRoad(0, 2); // along the heading: road friction 1
		r.move();
		assertEquals(2, r.vel.z, 1e-9);
		r = onRoad(1, 0); // sideways: 0.90
		r.move();
		assertEquals(0.90, r.vel.x, 1e-9);
		// This velocity has unit length and cos 60° = 0.5 of it along the heading, and it comes
		// out at 0.95, halfway between the 0.90 and 1 of the two cases above.
		r = onRoad(Math.sin(Math.PI / 3), Math.cos(Math.PI / 3)); // half along it: 0.95
		r.move();
		assertEquals(0.95, Point3D.len(r.vel), 1e-9);

		r = onRoad(0, 0);
		r.slowcounter = 10;
		// From rest with slowcounter 10, one move and one input bring the counter to 9, halve
		// statsMaxSpeed, and add half the birdie acceleration to vel.z.
		r.move();
		r.input();
		assertEquals(9, r.slowcounter);
		assertEquals(Racer.getStatsMaxSpeed(Racer.TYPE_BIRDIE) / 2, r.statsMaxSpeed, 1e-9);
		assertEquals(Racer.getStatsAcc(Racer.TYPE_BIRDIE) / 2, r.vel.z, 1e-9);
		r.slowcounter = 0;
		// With slowcounter 0 the full maximum returns. Road friction along the heading is 1, so
		// vel.z grows from acc/2 to acc/2 + acc = 1.5 acc.
		r.move();
		r.input();
		assertEquals(Racer.getStatsMaxSpeed(Racer.TYPE_BIRDIE), r.statsMaxSpeed, 1e-9);
		assertEquals(Racer.getStatsAcc(Racer.TYPE_BIRDIE) * 1.5, r.vel.z, 1e-9);
	}

	@Test
	void aCollisionPushesTheOtherRacerByTheWeightRatioAndIsHeardFromTheNearerPlayer() {
		GameDriver.Recorder crash = new GameDriver.Recorder();
		// The recorder keeps one gain per crash played, so the number of crash sounds can be
		// counted.
		Sound.CRASH = crash;
		g.player1.pos = new Point3D(300, 0, 900);
		// Player 2 at z 320 is far nearer the crash at z 300 than player 1 at z 900.
		g.player2.pos = new Point3D(300, 0, 320);
		Racer heavy = new Racer(g, new Point3D(300, 0, 300), Racer.TYPE_DICTATORS, 0, 0, "heavy");
		Racer light = new Racer(g, new Point3D(310, 0, 300), Racer.TYPE_BIRDIE, 0, 0, "light");
		// heavy at x 300 hits light at x 310, so the push is along +x: light gets 2.0 / 0.5 * 0.5
		// = 2 and heavy stays at 0. The reverse hit gives heavy -0.5 / 2.0 * 0.5 = -0.125.
		heavy.collide(light);
		assertEquals(2.0 / 0.5 * 0.5, light.vel.x, 1e-9);
		assertEquals(0, heavy.getSpeed(), 1e-9);
		light.collide(heavy);
		assertEquals(-0.5 / 2.0 * 0.5, heavy.vel.x, 1e-9);
		assertEquals(2, crash.gains.size());
	}

	/** The race clock's whole seconds as the HUD shows them. */
	private static int clockSeconds() {
		GameDriver.Strings hud = new GameDriver.Strings(new BufferedImage(g.res.width, g.res.height, BufferedImage.TYPE_INT_RGB).getGraphics());
		g.drawTime(hud);
		String t = hud.drawn.get(0);
		// The first string drawTime draws is read as mm:ss, with minutes from index 0 to 1 and
		// seconds from index 3. For example "01:23" gives 83.
		return Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3));
	}

	@Test
	void theRaceClockKeepsPaceWithTheWallClockWhenFramesAreSlow() throws Exception {
		// This entity sleeps 20 ms per update, far off the track, so every frame of the loop is
		// slowed.
		Entity slow = new Entity(g, new Point3D(-5000, 0, -5000)) {
			@Override
			public void update() {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
		};
		g.addEntity(slow);
		int before = clockSeconds();
		long start = System.currentTimeMillis();
		GameDriver.run(g, 2000);
		long wall = System.currentTimeMillis() - start;
		// Whole seconds must cover at least half the wall time. For a run of about 2200 ms the
		// clock must gain 2 seconds or more.
		assertTrue((clockSeconds() - before) * 1000 >= wall / 2, "race clock fell behind");
		slow.shallBeRemoved = true;
	}

	/** The pixels of a player's colour at the right, where its place stands above baseline y. */
	private static List<Integer> place(BufferedImage img, Color c, int y0) {
		List<Integer> pixels = new ArrayList<>();
		for (int x = img.getWidth() - 80; x < img.getWidth(); x++)
			for (int y = y0 - 60; y < y0 + 10; y++)
				if (img.getRGB(x, y) == c.getRGB()) pixels.add(x * 1000 + y);
		return pixels;
	}

	@Test
	void theLeaderboardRanksByCheckpointsLeftThenDistanceAndShowsEachPlayersPlace() {
		Racer bot = g.racers.stream().filter(r -> r instanceof Bot).findFirst().get();
		// The bot and player 1 each lose one checkpoint, so both have fewer left than player 2.
		// The bot is 10 from its next checkpoint and player 1 is 100 from its own, so the bot
		// ranks first, then player 1, then player 2.
		for (Racer r : new Racer[] {bot, g.player1}) r.checkpoints.pop();
		bot.pos = Point3D.add(bot.checkpoints.peek().pos, new Point3D(0, 0, 10));
		g.player1.pos = Point3D.add(g.player1.checkpoints.peek().pos, new Point3D(0, 0, 100));
		g.player2.pos = Point3D.add(g.player2.checkpoints.peek().pos, new Point3D(0, 0, 20));
		BufferedImage hud = new BufferedImage(g.res.width, g.res.height, BufferedImage.TYPE_INT_RGB);
		g.drawHud(hud.getGraphics());
		// g.racers is in this order once drawHud has run.
		assertSame(bot, g.racers.get(0));
		assertSame(g.player1, g.racers.get(1));
		assertSame(g.player2, g.racers.get(2));

		BufferedImage places = new BufferedImage(g.res.width, g.res.height, BufferedImage.TYPE_INT_RGB);
		Graphics gr = places.getGraphics();
		gr.setFont(g.big);
		gr.setColor(g.player1color);
		// The expected places, "2" for player 1 at the top right and "3" for player 2 at the same
		// x in the lower half, are drawn in the big font and player colours; the HUD must light
		// exactly these pixels.
		gr.drawString("2", g.res.width - 45, 60);
		gr.setColor(g.player2color);
		gr.drawString("3", g.res.width - 45, g.res.height / 2 + 60);
		assertEquals(place(places, g.player1color, 60), place(hud, g.player1color, 60));
		assertEquals(place(places, g.player2color, g.res.height / 2 + 60), place(hud, g.player2color, g.res.height / 2 + 60));
	}

	@Test
	void timesPrintAsMinutesAndSeconds() {
		// 83500 ms is 1 minute 23.5 seconds, and the half second is dropped; past 99 minutes the
		// minutes take three digits.
		assertEquals("01:23", g.miliTimeToString(83500));
		assertEquals("10:05", g.miliTimeToString(605000));
		assertEquals("100:00", g.miliTimeToString(6000000));
	}

	@Test
	void aBotSteersForTheNearestBotPointOnItsWayOrElseItsCheckpoint() {
		ArrayList<Point3D> points = new ArrayList<>(List.of(new Point3D(0, 0, 100), new Point3D(100, 0, 100), new Point3D(0, 0, -300)));
		Stack<Checkpoint> cps = new Stack<>();
		cps.push(new Checkpoint(g, new Point3D(200, 0, 100), 1));
		Bot b = new Bot(g, new Point3D(0, 0, 0), Racer.TYPE_BIRDIE, cps, 0, points, 1, "b");
		// From the origin the bot point (0, 0, 100) is chosen. From (150, 0, 100) the point (100,
		// 0, 100) is exactly as close as the checkpoint at (200, 0, 100), yet the checkpoint is
		// returned.
		assertSame(points.get(0), b.bestBotPoint());
		b.pos = new Point3D(150, 0, 100);
		assertSame(cps.peek().pos, b.bestBotPoint());

		// Traced: -π/2 gains 2π to become 3π/2, and 5π/2 loses 2π to become π/2.
		assertEquals(3 * Math.PI / 2, b.normalizeAngel(-Math.PI / 2), 1e-9);
		assertEquals(Math.PI / 2, b.normalizeAngel(5 * Math.PI / 2), 1e-9);

		// With no bot points the bot steers for the checkpoint at (200, 0, 100). From (300, 0, 0)
		// at heading 0 the checkpoint lies ahead on the -x side, and the bot turns left.
		Bot alone = new Bot(g, new Point3D(0, 0, 0), Racer.TYPE_BIRDIE, cps, 0, new ArrayList<>(), 1, "alone");
		alone.setKeys(); // checkpoint ahead and to the right
		assertTrue(alone.kRight() && !alone.kLeft());
		alone.pos = new Point3D(300, 0, 0);
		alone.heading = 0;
		alone.setKeys();
		assertTrue(alone.kLeft() && !alone.kRight());
	}

	@Test
	void aMissileLocksWithinSixtyDegreesAcrossTheWrapAndWithinRange() {
		g.player1.pos = new Point3D(500, 0, 400);
		g.player1.heading = 6.2;
		boolean[] locks = new boolean[3];
		// Each target is {bearing, distance} from player 1, placed with sin for x and cos for z.
		// Bearing 0.1 is about 0.18 rad from heading 6.2 across the wrap, so it locks. 6.2 + 1.1
		// is 1.1 rad (about 63°) off, so it does not. At distance 401 the missile is out of range.
		double[][] targets = {{0.1, 200}, {6.2 + 1.1, 200}, {0.1, 401}};
		for (int i = 0; i < 3; i++) {
			double a = targets[i][0], d = targets[i][1];
			g.player2.pos = new Point3D(500 + d * Math.sin(a), 0, 400 + d * Math.cos(a));
			ItemMissile m = new ItemMissile(g, ItemMissile.TYPE_PLAYER1, g.player1);
			m.update();
			// botFire is read after one update of a fresh missile per target.
			locks[i] = m.botFire();
		}
		assertTrue(locks[0]);
		assertFalse(locks[1]);
		assertFalse(locks[2]);
	}

	@Test
	void renderMapDrawsSkyGroundOutsideTheMapAndMapPixels() {
		GraphicsEngine ge = new GraphicsEngine(40, 30, 1, g);
		// The camera is 50 above (100, 0, 0), level and facing +z, over a 200 by 200 map filled
		// with 0x123456.
		ge.cam.pos = new Point3D(100, 50, 0);
		ge.cam.yrot = 0;
		ge.cam.xrot = 0;
		int[][] map = new int[200][200];
		for (int[] column : map) Arrays.fill(column, 0x123456);
		BufferedImage screen = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ge.renderMap(map, screen, false, false);
		// Row 0 shows the sky and row 16, just below mid-screen, the ground colour beyond the map;
		// the bottom row, nearest the camera, shows the map's own pixel.
		assertEquals(g.map.skyColor, screen.getRGB(20, 0) & 0xFFFFFF);
		assertEquals(g.map.groundColor, screen.getRGB(20, 16) & 0xFFFFFF);
		assertEquals(0x123456, screen.getRGB(20, 29) & 0xFFFFFF);

		// A point 100 ahead and 50 below the camera lands near (20, 22). A point behind the camera
		// gives (-1000, -1000).
		Point ahead = ge.pointOnScreen(new Point3D(100, 0, 100));
		assertEquals(20, ahead.x, 1);
		assertEquals(22, ahead.y, 1);
		assertEquals(new Point(-1000, -1000), ge.pointOnScreen(new Point3D(100, 0, -100)));
	}
}
