/*
 * Opens a fixed 800 by 600 window and shows which of a set of keys the game.Input object reports
 * as held, as a manual check of key handling. The constructor builds the frame, creates Input on
 * this panel, and then enters loop. That loop never returns and requests a repaint about every 10
 * ms, and each paint clears the panel and draws a label for each held key.
 */
import game.Input;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class keytest extends JPanel {
	Input input;

	public static void main(String[] args) {
		new keytest();
	}

	public keytest() {
		JFrame f = new JFrame();
		f.setSize(800, 600);
		f.setTitle("test");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setLocationRelativeTo(null);
		f.setResizable(false);
		f.add(this);
		f.setVisible(true);

		input = new Input(this);

		loop();

	}

	/**
	 * Runs on the thread that called the constructor, so main never gets past new keytest().
	 */
	private void loop() {
		while (true) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			repaint();
		}

	}

	public void paint(Graphics g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, 800, 800);
		g.setColor(Color.black);
		// Labels sit 10 pixels apart in four rows, at heights 10, 50, 150 and 250, with one row
		// per group of keys.
		if (input.isKeyDown(KeyEvent.VK_1))
			g.drawString("1", 10, 10);
		if (input.isKeyDown(KeyEvent.VK_2))
			g.drawString("2", 20, 10);
		if (input.isKeyDown(KeyEvent.VK_Q))
			g.drawString("Q", 30, 10);
		if (input.isKeyDown(KeyEvent.VK_W))
			g.drawString("W", 40, 10);
		if (input.isKeyDown(KeyEvent.VK_E))
			g.drawString("E", 50, 10);

		if (input.isKeyDown(KeyEvent.VK_H))
			g.drawString("H", 10, 50);
		if (input.isKeyDown(KeyEvent.VK_J))
			g.drawString("J", 20, 50);
		if (input.isKeyDown(KeyEvent.VK_B))
			g.drawString("B", 30, 50);
		if (input.isKeyDown(KeyEvent.VK_N))
			g.drawString("N", 40, 50);
		if (input.isKeyDown(KeyEvent.VK_M))
			g.drawString("M", 50, 50);

		if (input.isKeyDown(KeyEvent.VK_UP))
			g.drawString("^", 10, 150);
		if (input.isKeyDown(KeyEvent.VK_DOWN))
			g.drawString("v", 20, 150);
		if (input.isKeyDown(KeyEvent.VK_LEFT))
			g.drawString("<", 30, 150);
		if (input.isKeyDown(KeyEvent.VK_RIGHT))
			g.drawString(">", 40, 150);
		if (input.isKeyDown(KeyEvent.VK_CONTROL))
			g.drawString("Ctrl", 50, 150);

		if (input.isKeyDown(KeyEvent.VK_NUMPAD8))
			g.drawString("8", 10, 250);
		if (input.isKeyDown(KeyEvent.VK_NUMPAD4))
			g.drawString("4", 20, 250);
		if (input.isKeyDown(KeyEvent.VK_NUMPAD5))
			g.drawString("5", 30, 250);
		if (input.isKeyDown(KeyEvent.VK_NUMPAD6))
			g.drawString("6", 40, 250);
		if (input.isKeyDown(KeyEvent.VK_NUMPAD7))
			g.drawString("7", 50, 250);
		
		
	}
}
