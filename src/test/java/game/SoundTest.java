/*
 * Checks that the volume sliders scale sound gains. One test swaps the countdown and music sounds
 * for recorders and runs a race; the other calls play3D directly with two listener positions and
 * reads the gain each call records.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import engine.Point3D;
import engine.Sound;

class SoundTest {

	@Test
	void theSlidersScaleTheCountdownEffectsAndTheRaceMusic() throws Exception {
		Game g = GameDriver.start("800", "600", 5, 8);
		GameDriver.Recorder beep = new GameDriver.Recorder(), go = new GameDriver.Recorder(), music = new GameDriver.Recorder();
		Sound.BEEP = beep;
		Sound.GO = go;
		Sound.MUSIC = music;
		GameDriver.race(g, 0, 1);
		// Waiting for the music lets the countdown finish first; five beeps and one go are then
		// expected, each at 0.5 from slider 5.
		GameDriver.waitFor(() -> !music.gains.isEmpty(), 10000);
		assertEquals(List.of(0.5f, 0.5f, 0.5f, 0.5f, 0.5f), beep.gains);
		assertEquals(List.of(0.5f), go.gains);
		assertEquals(List.of(0.8f), music.gains);
		assertTrue(music.looped);
		GameDriver.stop(g);
	}

	@Test
	void play3DFallsOffWithTheDistanceFromTheNearerPlayer() {
		Sound s = new Sound();
		s.soundVolume = 0.5f;
		GameDriver.Recorder r = new GameDriver.Recorder();
		Point3D p1 = new Point3D(0, 0, 0), p2 = new Point3D(1000, 0, 0);
		s.play3D(r, p1, p2, new Point3D(100, 0, 0));
		s.play3D(r, p1, p2, new Point3D(900, 0, 0));
		s.play3D(r, p1, p2, new Point3D(0, 0, 401)); // past hearing distance
		s.play3D(r, p1, p2, new Point3D(0, 0, 200), 0.5f);
		// The gains match 0.5 × (1 − 100/400) = 0.375 for both near sources and 0.5 × 0.5 × (1 −
		// 200/400) = 0.125 with the extra factor; the source 401 away adds nothing.
		assertEquals(List.of(0.375f, 0.375f, 0.125f), r.gains);
	}
}
