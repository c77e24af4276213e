/*
 * Checks Input's click and hold rules with key events sent to a plain JPanel. A press is one click
 * until it is released. A press first read by isKeyDown gives no click until it is released and
 * pressed again.
 */
package game;

import static game.GameDriver.key;
import static java.awt.event.KeyEvent.KEY_PRESSED;
import static java.awt.event.KeyEvent.KEY_RELEASED;
import static java.awt.event.KeyEvent.VK_Q;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class InputTest {

	JPanel panel = new JPanel();
	/**
	 * The Input constructor adds itself as a key listener on the panel, which is where key() finds
	 * it.
	 */
	Input input = new Input(panel);

	@Test
	void aPressIsHeldUntilReleasedAndClickedOnce() throws Exception {
		key(panel, KEY_PRESSED, VK_Q);
		assertTrue(input.isKeyClicked(VK_Q));
		// The second call fails because used.add returns false once the code is in used, while
		// held still has it for isKeyDown.
		assertFalse(input.isKeyClicked(VK_Q));
		assertTrue(input.isKeyDown(VK_Q));
		key(panel, KEY_RELEASED, VK_Q);
		// A release removes the code from both held and used, which is why the next press clicks
		// again.
		assertFalse(input.isKeyDown(VK_Q));
		assertFalse(input.isKeyClicked(VK_Q));
		key(panel, KEY_PRESSED, VK_Q);
		assertTrue(input.isKeyClicked(VK_Q));
	}

	@Test
	void aKeyHeldForDrivingIsNoClick() throws Exception {
		key(panel, KEY_PRESSED, VK_Q);
		assertTrue(input.isKeyDown(VK_Q));
		// isKeyDown has already put Q in used, so used.add returns false while Q stays held.
		assertFalse(input.isKeyClicked(VK_Q));
		key(panel, KEY_RELEASED, VK_Q);
		key(panel, KEY_PRESSED, VK_Q);
		assertTrue(input.isKeyClicked(VK_Q));
	}
}
