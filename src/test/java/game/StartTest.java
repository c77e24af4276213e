/*
 * Starts the game through the settings window and checks that the width, height and two slider
 * values reach the resolution, frame size and volumes, with sliders 4 and 8 becoming 0.4 and 0.8.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void settingsWindowSetsWindowSizeAndVolumes() throws Exception {
		Game g = GameDriver.start("640", "480", 4, 8);
		assertEquals(new Dimension(640, 480), g.res);
		assertEquals(new Dimension(640, 480), g.f.getSize());
		assertEquals(0.4f, g.sound.soundVolume, 1e-6);
		assertEquals(0.8f, g.sound.musicVolume, 1e-6);
		GameDriver.stop(g);
	}

	@Test
	void aSizeThatIsNotANumberStartsTheGameAt800x600() throws Exception {
		// An empty width gives 800×600 for both dimensions, even though a height of 480 was
		// passed.
		Game g = GameDriver.start("", "480", 10, 5);
		assertEquals(new Dimension(800, 600), g.f.getSize());
		GameDriver.stop(g);
	}
}
