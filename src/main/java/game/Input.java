package game;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;
import java.util.Set;

/**
 * The keys held on one component, read by the game loop while the event thread fills them. A
 * press counts as one click: the first isKeyClicked call while it is held. A press that isKeyDown
 * has read is held for driving, so it never counts as a click later.
 */
public class Input implements KeyListener {

	public int escape = KeyEvent.VK_ESCAPE, enter = KeyEvent.VK_ENTER, q = KeyEvent.VK_Q, w = KeyEvent.VK_W,
			a = KeyEvent.VK_A, s = KeyEvent.VK_S, d = KeyEvent.VK_D, up = KeyEvent.VK_UP, down = KeyEvent.VK_DOWN,
			left = KeyEvent.VK_LEFT, right = KeyEvent.VK_RIGHT, control = KeyEvent.VK_CONTROL;

	private Set<Integer> held = new HashSet<Integer>();
	private Set<Integer> used = new HashSet<Integer>();

	public Input(Component c) {
		c.setFocusable(true);
		c.addKeyListener(this);
		c.requestFocus();
	}

	public synchronized boolean isKeyDown(int keyCode) {
		if (held.contains(keyCode)) {
			used.add(keyCode);
			return true;
		}
		return false;
	}

	public synchronized boolean isKeyClicked(int keyCode) {
		return held.contains(keyCode) && used.add(keyCode);
	}

	@Override
	public synchronized void keyPressed(KeyEvent e) {
		held.add(e.getKeyCode());
	}

	@Override
	public synchronized void keyReleased(KeyEvent e) {
		held.remove(e.getKeyCode());
		used.remove(e.getKeyCode());
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
