/*
 * Checks that the keytest window draws a black marker near (30, 10) while Q is held and drops it
 * once Q is released. The panel is found by scanning the frames on screen, key events go straight
 * to its listeners on the event thread, and the marker is read back by painting the panel into an
 * offscreen image.
 */
import static game.GameDriver.key;
import static game.GameDriver.shown;
import static game.GameDriver.waitFor;
import static java.awt.event.KeyEvent.KEY_PRESSED;
import static java.awt.event.KeyEvent.KEY_RELEASED;
import static java.awt.event.KeyEvent.VK_Q;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class KeytestTest {

	keytest panel;

	@Test
	void aHeldKeyDrawsItsMarker() throws Exception {
		// The daemon thread lets the test go on polling while the constructor runs, and it does
		// not keep the JVM alive afterwards.
		Thread t = new Thread(keytest::new);
		t.setDaemon(true);
		t.start();
		// Waiting for input as well as the panel keeps the key events below from being sent before
		// input exists.
		waitFor(() -> (panel = shown(keytest.class)) != null && panel.input != null, 10000);
		key(panel, KEY_PRESSED, VK_Q);
		assertTrue(markerAtQ());
		key(panel, KEY_RELEASED, VK_Q);
		assertFalse(markerAtQ());
		SwingUtilities.getWindowAncestor(panel).dispose();
	}

	/** The Q marker is drawn at (30, 10), black on white. */
	private boolean markerAtQ() {
		// A new TYPE_INT_RGB image starts all black, so the release check only holds if paint
		// covers this corner with white.
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		panel.paint(img.getGraphics());
		// The 14 by 12 window, x 28 to 41 and y 0 to 11, surrounds the marker's spot; the mask
		// drops the alpha byte so that only pure black counts.
		for (int x = 28; x < 42; x++)
			for (int y = 0; y < 12; y++)
				if ((img.getRGB(x, y) & 0xFFFFFF) == 0) return true;
		return false;
	}
}
