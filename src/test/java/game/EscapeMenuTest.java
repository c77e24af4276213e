/*
 * Checks the escape menu over the character screen. Escape freezes the game, seen in fadeCounter
 * standing still, and the highlighted answer is read back from painted pixels. D and right move
 * off NEJ, A and left move back onto it. Confirming NEJ with Enter, Q or Ctrl lets the loop run
 * again and locks no character.
 */
package game;

import static game.GameDriver.tap;
import static game.GameDriver.waitFor;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class EscapeMenuTest {

	/** NEJ is chosen when the white box stands behind it, on the right. */
	private static boolean no(Game g) {
		BufferedImage img = new BufferedImage(g.res.width, g.res.height, BufferedImage.TYPE_INT_RGB);
		g.paint(img.getGraphics());
		// The pixel 200 right of centre and 40 above it must be pure white; only its RGB part is
		// compared.
		return (img.getRGB(g.res.width / 2 + 200, g.res.height / 2 - 40) & 0xFFFFFF) == 0xFFFFFF;
	}

	private static void resumes(Game g, int frozen) throws InterruptedException {
		// More than three steps past the frozen value shows that the loop counts again; the wait
		// gives up after 2000 ms.
		waitFor(() -> g.fadeCounter > frozen + 3, 2000);
	}

	@Test
	void escapeFreezesTheScreenAndNejReturnsToTheGame() throws Exception {
		Game g = GameDriver.start();
		GameDriver.next(g, VK_ENTER);

		tap(g, VK_ESCAPE);
		int frozen = g.fadeCounter;
		// The value read once the menu is open must still hold 200 ms later, which shows that the
		// loop no longer advances it.
		Thread.sleep(200);
		assertEquals(frozen, g.fadeCounter);
		// NEJ is highlighted as soon as the menu opens.
		assertTrue(no(g));
		tap(g, VK_D);
		assertFalse(no(g));
		tap(g, VK_RIGHT);
		assertTrue(no(g));
		tap(g, VK_A);
		assertFalse(no(g));
		tap(g, VK_LEFT);
		assertTrue(no(g));
		tap(g, VK_ENTER);
		resumes(g, frozen);

		// Q and Ctrl confirm NEJ too, and do not also lock a character.
		for (int key : new int[] {VK_Q, VK_CONTROL}) {
			tap(g, VK_ESCAPE);
			int again = g.fadeCounter;
			tap(g, key);
			resumes(g, again);
		}
		// Q and Ctrl are the lock keys of players 1 and 2 on the character screen, so neither flag
		// may be set after they confirm NEJ.
		assertFalse(g.player1charSel);
		assertFalse(g.player2charSel);
		GameDriver.stop(g);
	}
}
