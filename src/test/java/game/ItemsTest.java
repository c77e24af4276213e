/*
 * Exercises each item inside one shared five-lap race on the first track. The race is started once
 * and kept frozen in the escape menu, and tests let it run briefly through use() or run(). Before
 * each test the bots are parked far away and both players are reset and placed, so any effect on
 * player 2 comes from the item under test.
 */
package game;

import static game.GameDriver.key;
import static game.GameDriver.run;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import engine.Point3D;
import entities.Bot;
import entities.FakeItem;
import entities.GFX;
import entities.ItemSpawn;
import entities.Player;
import entities.Racer;
import items.ItemBoulder;
import items.ItemFakeItem;
import items.ItemFusRoDah;
import items.ItemMissile;
import items.ItemTrollMagnet;

/** The items, used in a running race that is frozen in its escape menu between steps. */
class ItemsTest {

	/**
	 * Shared by all tests, so anything a test adds to the game is marked shallBeRemoved before the
	 * test ends.
	 */
	static Game g;
	static Player p1, p2;

	@BeforeAll
	static void race() throws Exception {
		g = GameDriver.race(0, 5);
		GameDriver.waitFor(() -> g.startCounter < 0, 10000);
		// The race is frozen right after the countdown ends; every test starts and ends in that
		// frozen state.
		GameDriver.tap(g, VK_ESCAPE);
		p1 = g.player1;
		p2 = g.player2;
	}

	@AfterAll
	static void stop() throws Exception {
		g.f.dispose();
	}

	/** Player 1 stands on the grass inside the loop, heading +z; player 2 away from it. */
	@BeforeEach
	void place() {
		GameDriver.parkBots(g);
		for (Player p : new Player[] {p1, p2}) {
			p.vel = new Point3D(0, 0, 0);
			p.heading = 0;
			p.dRot = 0;
			p.item = null;
			// Clearing item and slowcounter keeps one test's pickup or slowdown from carrying into
			// the next.
			p.slowcounter = 0;
		}
		p1.pos = new Point3D(480, 0, 400);
		p2.pos = new Point3D(300, 0, 300);
	}

	/** Runs the race while player 1 holds Q. */
	private void use(int ms) throws Exception {
		GameDriver.tap(g, VK_ESCAPE);
		// Q is pressed without tap, so it stays held for the whole run of ms and not only 120 ms.
		key(g, KEY_PRESSED, VK_Q);
		Thread.sleep(ms);
		key(g, KEY_RELEASED, VK_Q);
		GameDriver.tap(g, VK_ESCAPE);
	}

	@Test
	void aRacerWithoutItemPicksOneUpAndTheSpawnHides() throws Exception {
		// The spawn sits exactly on player 1, so one 50 ms run gives player 1 an item. Player 2,
		// moved onto the same spot, then gets none.
		ItemSpawn spawn = new ItemSpawn(g, p1.pos.clone());
		g.addEntity(spawn);
		run(g, 50);
		assertNotNull(p1.item);
		p2.pos = spawn.pos.clone();
		run(g, 50);
		assertNull(p2.item);
		spawn.shallBeRemoved = true;
	}

	@Test
	void aMissileHomesOnTheLockedRacerAndSpinsIt() throws Exception {
		p1.item = new ItemMissile(g, ItemMissile.TYPE_PLAYER1, p1);
		// The 180 is the distance from (480, 400) to (580, 550).
		p2.pos = new Point3D(580, 0, 550); // 34 degrees right of the heading, 180 away
		use(500);
		assertNull(p1.item);
		assertTrue(p2.dRot > 0.3);
	}

	@Test
	void aRockStopsAndSlowsTheRacerItHits() throws Exception {
		p1.item = new ItemBoulder(g, p1);
		p2.pos = new Point3D(480, 0, 480);
		// Player 2 stands 80 ahead of player 1 on z and drives back toward it at 0.5. After the
		// hit its speed is exactly zero and slowcounter is above 400.
		p2.vel = new Point3D(0, 0, -0.5);
		use(300);
		assertNull(p1.item);
		assertEquals(0, p2.getSpeed(), 1e-9);
		assertTrue(p2.slowcounter > 400);
	}

	@Test
	void theFakeItemLiesBehindItsOwnerAndSpinsWhoeverTouchesIt() throws Exception {
		p1.item = new ItemFakeItem(g, p1);
		// Player 2 stands 11 behind player 1 on z. The probe's huge radius makes it collide with
		// every entity, so it finds the dropped FakeItem and can check where it lies.
		p2.pos = new Point3D(480, 0, 389);
		GameDriver.Probe probe = new GameDriver.Probe(g);
		use(200);
		probe.shallBeRemoved = true;
		FakeItem fake = probe.met(FakeItem.class).get(0);
		assertEquals(389, fake.pos.z, 1e-6);
		assertEquals(480, fake.pos.x, 1e-6);
		assertTrue(p2.dRot > 0.25);

		// A bot hit by it loses its cheats: its heading no longer snaps to its target.
		Bot bot = (Bot) g.racers.stream().filter(r -> r instanceof Bot).findFirst().get();
		// A fresh FakeItem collided straight with the bot sets its dRot to exactly 0.4.
		new FakeItem(g, bot.pos.clone()).collide(bot);
		assertEquals(0.4, bot.dRot, 1e-9);
		bot.heading = 1;
		bot.setKeys();
		assertEquals(1, bot.heading, 1e-9);
	}

	@Test
	void fusRoDahPushesTheRacersInRangeAwayFortyUpdatesAfterUse() throws Exception {
		p1.item = new ItemFusRoDah(g, p1);
		// Player 2 stands 50 to the +x side, is pushed past x 560 and keeps z within 1 of 400, so
		// the push follows the line between the two players.
		p2.pos = new Point3D(530, 0, 400);
		use(1500);
		assertNull(p1.item);
		assertTrue(p2.pos.x > 560);
		assertEquals(400, p2.pos.z, 1);

		// Counted update by update, on a racer of the test's own just out of range.
		ItemFusRoDah fus = new ItemFusRoDah(g, p1);
		p2.pos = new Point3D(480, 0, 301);
		p2.vel = new Point3D(0, 0, 0);
		// Player 2 stands 99 behind player 1 and far 101 ahead, so only the nearer one is in
		// range. far is put in racers so that the item sees it, and it is taken out again after
		// the push.
		Racer far = new Racer(g, new Point3D(480, 0, 501), Racer.TYPE_BIRDIE, 0, 0, "far");
		g.racers.add(far);
		fus.tryUse();
		// After tryUse, 39 updates leave player 2 still; the 40th sets its vel.z to -4, away from
		// player 1.
		for (int i = 0; i < 39; i++) fus.update();
		assertEquals(0, p2.getSpeed(), 1e-9);
		fus.update();
		g.racers.remove(far);
		assertEquals(-4, p2.vel.z, 1e-9);
		assertEquals(0, far.getSpeed(), 1e-9);
		// The item counts as consumed only on the update after the push.
		assertFalse(fus.isConsumed());
		fus.update();
		assertTrue(fus.isConsumed());
	}

	@Test
	void theTrollMagnetBoostsUntilConsumedWithAJetPuffEveryFourthUpdate() throws Exception {
		p1.pos = new Point3D(152, 0, 130); // on the road, heading along it
		p1.item = new ItemTrollMagnet(g, p1);
		GameDriver.Probe probe = new GameDriver.Probe(g);
		GameDriver.tap(g, VK_ESCAPE);
		key(g, KEY_PRESSED, VK_Q);
		// W is held with Q so the racer keeps accelerating until the item is gone; its speed must
		// then exceed twice the maximum for player 1's type.
		key(g, KEY_PRESSED, VK_W);
		GameDriver.waitFor(() -> p1.item == null, 5000);
		key(g, KEY_RELEASED, VK_W);
		key(g, KEY_RELEASED, VK_Q);
		GameDriver.tap(g, VK_ESCAPE);
		probe.shallBeRemoved = true;
		assertTrue(p1.getSpeed() > 2 * Racer.getStatsMaxSpeed(g.player1type));
		// Of all the GFX the probe met, only those at ground level within 1 of x 152, the line
		// player 1 drives along, are counted, and there must be exactly 26.
		assertEquals(26, probe.met(GFX.class).stream().filter(e -> e.pos.y == 0 && Math.abs(e.pos.x - 152) < 1).count());
	}
}
