package game;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.DebugGraphics;
import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.newdawn.slick.openal.Audio;

import engine.Point3D;
import entities.Bot;
import entities.Entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts the game as a user does and drives it by key events sent to its panel. */
public class GameDriver {

	/** Runs Game() on a daemon thread, fills the settings window and presses Starta. */
	static Game start(String width, String height, int sound, int music) throws Exception {
		Thread t = new Thread(Game::new);
		t.setDaemon(true);
		t.start();
		JButton[] starta = new JButton[1];
		waitFor(() -> (starta[0] = shown(JButton.class)) != null, 20000);
		List<Component> parts = components(SwingUtilities.getWindowAncestor(starta[0]));
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> fields = new ArrayList<>();
			List<JSlider> sliders = new ArrayList<>();
			for (Component c : parts) {
				if (c instanceof JTextField) fields.add((JTextField) c);
				if (c instanceof JSlider) sliders.add((JSlider) c);
				if (c instanceof Checkbox) ((Checkbox) c).setState(false);
			}
			fields.get(0).setText(width);
			fields.get(1).setText(height);
			sliders.get(0).setValue(sound);
			sliders.get(1).setValue(music);
		});
		SwingUtilities.invokeAndWait(starta[0]::doClick);
		Game[] g = new Game[1];
		waitFor(() -> (g[0] = shown(Game.class)) != null && g[0].input != null, 10000);
		return g[0];
	}

	static Game start() throws Exception {
		return start("800", "600", 10, 5);
	}

	/** Starts a game and takes it through the menus into a race on track (0-3) with the laps. */
	static Game race(int track, int laps) throws Exception {
		return race(start(), track, laps);
	}

	/** Takes a game from the intro or the results through the menus into a race. */
	static Game race(Game g, int track, int laps) throws Exception {
		tap(g, KeyEvent.VK_ENTER);
		tap(g, KeyEvent.VK_Q);
		tap(g, KeyEvent.VK_CONTROL);
		tap(g, KeyEvent.VK_ENTER);
		for (int i = 0; i < track; i++) tap(g, KeyEvent.VK_D);
		for (int i = 2; i > laps; i--) tap(g, KeyEvent.VK_S);
		for (int i = 2; i < laps; i++) tap(g, KeyEvent.VK_W);
		Map before = g.map;
		tap(g, KeyEvent.VK_ENTER);
		waitFor(() -> g.map != before && g.player2 != null && g.racers.contains(g.player2), 10000);
		return g;
	}

	/** Lets a game frozen in its escape menu run for a while, then freezes it again. */
	static void run(Game g, int ms) throws Exception {
		tap(g, KeyEvent.VK_ESCAPE);
		Thread.sleep(ms);
		tap(g, KeyEvent.VK_ESCAPE);
	}

	/** Moves the bots far off the track, where they need a long time to come back. */
	static void parkBots(Game g) {
		for (int i = 0; i < g.racers.size(); i++) {
			if (g.racers.get(i) instanceof Bot) {
				g.racers.get(i).pos = new Point3D(-3000 - 100 * i, 0, -3000);
				g.racers.get(i).vel = new Point3D(0, 0, 0);
			}
		}
	}

	/** An entity of the test's own that meets every other entity of the game and keeps them. */
	static class Probe extends Entity {
		Set<Entity> met = new HashSet<>();

		Probe(Game g) {
			super(g, new Point3D(0, 0, 0));
			radius = 1000000;
			g.addEntity(this);
		}

		@Override
		public void collide(Entity e) {
			met.add(e);
		}

		<T> List<T> met(Class<T> type) {
			List<T> found = new ArrayList<>();
			for (Entity e : met) if (type.isInstance(e)) found.add(type.cast(e));
			return found;
		}
	}

	/** Audio that keeps the gain and loop flag of each play. */
	static class Recorder implements Audio {
		List<Float> gains = new ArrayList<>();
		boolean looped;

		public int playAsSoundEffect(float pitch, float gain, boolean loop) {
			gains.add(gain);
			looped = loop;
			return 0;
		}

		public int playAsSoundEffect(float pitch, float gain, boolean loop, float x, float y, float z) {
			return playAsSoundEffect(pitch, gain, loop);
		}

		public int playAsMusic(float pitch, float gain, boolean loop) {
			return playAsSoundEffect(pitch, gain, loop);
		}

		public void stop() {
		}

		public int getBufferID() {
			return 0;
		}

		public boolean isPlaying() {
			return false;
		}

		public boolean setPosition(float position) {
			return false;
		}

		public float getPosition() {
			return 0;
		}
	}

	/** Graphics that keeps the strings drawn through it. */
	static class Strings extends DebugGraphics {
		List<String> drawn = new ArrayList<>();

		Strings(Graphics g) {
			super(g);
		}

		@Override
		public void drawString(String s, int x, int y) {
			drawn.add(s);
			super.drawString(s, x, y);
		}
	}

	/** Parks a game in its escape menu, which freezes it, and closes its window. */
	static void stop(Game g) throws Exception {
		tap(g, KeyEvent.VK_ESCAPE);
		SwingUtilities.invokeAndWait(g.f::dispose);
	}

	/** The checkpoints in a map's sprite map: single pixels of colour 0xAAAA00 + n. */
	static int checkpoints(Map m) {
		int n = 0;
		for (int x = 0; x < m.spriteMap.getWidth(); x++)
			for (int y = 0; y < m.spriteMap.getHeight(); y++)
				if ((m.spriteMap.getRGB(x, y) & 0xFFFFFF00) == 0xFFAAAA00) n++;
		return n;
	}

	public static void key(Component c, int id, int code) throws Exception {
		KeyEvent e = new KeyEvent(c, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeAndWait(() -> {
			for (KeyListener l : c.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED) l.keyPressed(e);
				else l.keyReleased(e);
			}
		});
	}

	/** Taps a key that takes the game to its next screen, and waits until that screen shows. */
	static void next(Game g, int code) throws Exception {
		int before = g.fadeCounter;
		tap(g, code);
		waitFor(() -> g.fadeCounter < before, 5000);
	}

	/** Holds a key long enough for several frames of the game loop to see it. */
	static void tap(Component c, int code) throws Exception {
		key(c, KeyEvent.KEY_PRESSED, code);
		Thread.sleep(120);
		key(c, KeyEvent.KEY_RELEASED, code);
		Thread.sleep(60);
	}

	public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	/** The first component of the given type in a window on screen, or null. */
	public static <T> T shown(Class<T> type) {
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing()) {
				for (Component c : components(f))
					if (type.isInstance(c)) return type.cast(c);
			}
		}
		return null;
	}

	private static List<Component> components(Container c) {
		List<Component> all = new ArrayList<>();
		for (Component child : c.getComponents()) {
			all.add(child);
			if (child instanceof Container) all.addAll(components((Container) child));
		}
		return all;
	}
}
