package game;

import static game.GameDriver.run;
import static game.GameDriver.tap;
import static game.GameDriver.waitFor;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import entities.Player;
import entities.Racer;

class FinishTest {

	/** Takes a player's last checkpoint: all but that one are dropped and it is put there. */
	private static void finish(Game g, Player p) throws Exception {
		while (p.checkpoints.size() > 1) p.checkpoints.pop();
		p.pos = p.checkpoints.peek().pos.clone();
		run(g, 50);
	}

	@Test
	void finishersAreListedThenEnterEndsTheRaceAndANewOneCanStart() throws Exception {
		Game g = GameDriver.race(0, 1);
		waitFor(() -> g.startCounter < 0, 10000);
		tap(g, VK_ESCAPE);
		GameDriver.parkBots(g);

		finish(g, g.player1);
		assertFalse(g.racers.contains(g.player1));
		// Player 1's camera circles it, 100 away and looking down; player 2's still follows.
		assertEquals(Math.PI / 4, g.GE1.cam.xrot, 1e-9);
		assertEquals(100, Math.hypot(g.GE1.cam.pos.x - g.player1.pos.x, g.GE1.cam.pos.z - g.player1.pos.z), 1e-6);
		assertEquals(0, g.GE2.cam.xrot, 1e-9);

		finish(g, g.player2);
		tap(g, VK_ESCAPE);
		GameDriver.next(g, VK_ENTER);
		GameDriver.Strings results = new GameDriver.Strings(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
		g.paint(results);
		List<String> lines = results.drawn;
		assertEquals(8, lines.size());
		assertTrue(lines.get(0).matches("1: \\d\\d:\\d\\d Spelare 1: .+"), lines.get(0));
		assertTrue(lines.get(1).matches("2: \\d\\d:\\d\\d Spelare 2: .+"), lines.get(1));
		for (int i = 2; i < 8; i++) assertTrue(lines.get(i).matches((i + 1) + ": --:-- Båt: .+"), lines.get(i));

		// Results, Enter, the character and track screens, and a race on the icy track.
		GameDriver.race(g, 1, 1);
		assertTrue(g.map instanceof MapIcy);
		assertEquals(8, g.racers.size());
		for (Racer r : g.racers) assertEquals(GameDriver.checkpoints(g.map), r.checkpoints.size());
		GameDriver.stop(g);
	}
}
