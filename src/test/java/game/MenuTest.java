package game;

import static game.GameDriver.tap;
import static game.GameDriver.waitFor;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MenuTest {

	@Test
	void introCharacterAndTrackScreensLeadToTheRace() throws Exception {
		Game g = GameDriver.start();
		GameDriver.next(g, VK_ENTER);

		// Player 1 on slot 0, player 2 on slot 1: D onto player 2 is undone, S goes a row down
		// to 4, A one left to 3.
		tap(g, VK_D);
		tap(g, VK_S);
		tap(g, VK_A);
		tap(g, VK_Q);
		assertTrue(g.player1charSel);
		tap(g, VK_A); // locked: stays on 3
		int character = g.fadeCounter;
		tap(g, VK_ENTER); // only one player is locked
		assertTrue(g.fadeCounter > character);
		tap(g, VK_LEFT); // player 2 to slot 0
		tap(g, VK_CONTROL);
		tap(g, VK_CONTROL);
		assertFalse(g.player2charSel);
		tap(g, VK_CONTROL);
		GameDriver.next(g, VK_ENTER);
		assertEquals(g.racerTypes[3], g.player1type);
		assertEquals(g.racerTypes[0], g.player2type);

		// Laps 2 -> 1 -> stays 1 -> 2; D picks the second track.
		tap(g, VK_S);
		tap(g, VK_DOWN);
		tap(g, VK_W);
		tap(g, VK_D);
		tap(g, VK_ENTER);
		waitFor(() -> g.map != null && g.player2 != null, 10000);
		assertTrue(g.map instanceof MapIcy);
		int checkpoints = GameDriver.checkpoints(g.map);
		assertEquals(2 * checkpoints, g.player1.totalCheckpoints);
		GameDriver.stop(g);
	}
}
