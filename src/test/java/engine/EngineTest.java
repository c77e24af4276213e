/*
 * Checks engine pieces that need no running race, building each object directly with null in place
 * of the game. It covers which sprite row a racer or missile shows for its heading relative to the
 * camera, where the following camera sits behind its racer, how an Animation steps and stays
 * finished, and how Art.split cuts a sheet into tiles.
 */
package engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import art.Art;
import entities.Missile;
import entities.Racer;

class EngineTest {

	@Test
	void racerAndMissileRowsFollowTheHeadingSeenFromTheCamera() {
		GraphicsEngine ge = new GraphicsEngine(400, 150, 1, null);
		ge.cam.yrot = 0.5;
		Racer r = new Racer(null, new Point3D(0, 0, 0), Racer.TYPE_BIRDIE, 0, 0, "r");
		Sprite s = new Sprite(r, Sprite.BIRDIE);
		// Each pair is {degrees of heading past the camera's yaw, expected row in the first column
		// of Art.birdie}. The heading is 0.5 plus that angle, so only the difference from cam.yrot
		// of 0.5 counts. -20 gives row 0 and -60 gives row 1, the same as 340 and 300 would.
		int[][] racerRows = {{0, 0}, {45, 7}, {90, 6}, {180, 4}, {270, 2}, {330, 1}, {-20, 0}, {-60, 1}};
		for (int[] c : racerRows) {
			r.heading = 0.5 + Math.toRadians(c[0]);
			s.racerRow(ge);
			assertSame(Art.birdie[0][c[1]], s.animation.image(), "" + c[0]);
		}
		Missile m = new Missile(null, new Point3D(0, 0, 0), null, null, 0);
		Sprite ms = new Sprite(m, Sprite.MISSILE2);
		// Missiles have four rows: 0° gives row 2, 90° row 1, 180° row 3 and 270° row 0, and -30°
		// still falls to row 2.
		int[][] missileRows = {{0, 2}, {90, 1}, {180, 3}, {270, 0}, {-30, 2}};
		for (int[] c : missileRows) {
			m.heading = 0.5 + Math.toRadians(c[0]);
			ms.missileRow(ge);
			assertSame(Art.missile2[0][c[1]], ms.animation.image(), "" + c[0]);
		}
	}

	@Test
	void theFollowingCameraTrailsBehindAndAboveByItsSpeed() {
		Camera cam = new Camera(0, 0, 0);
		Racer r = new Racer(null, new Point3D(100, 0, 100), Racer.TYPE_BIRDIE, Math.PI / 2, 0, "r");
		r.vel = new Point3D(2, 0, 0);
		cam.setState(Camera.FOLLOW_ENTITY, r, null);
		cam.update();
		// With heading π/2 the racer faces +x, so for speed 2 the camera lands 60 behind on x,
		// level on z and 37 up. Its yaw copies the heading and its pitch stays 0.
		assertEquals(40, cam.pos.x, 1e-9);
		assertEquals(37, cam.pos.y, 1e-9);
		assertEquals(100, cam.pos.z, 1e-9);
		assertEquals(Math.PI / 2, cam.yrot, 1e-9);
		assertEquals(0, cam.xrot, 1e-9);
	}

	@Test
	void anAnimationStepsEverySleepCallsAndEndsAtItsLastFrame() {
		BufferedImage[][] frames = {{new BufferedImage(1, 1, 2)}, {new BufferedImage(1, 1, 2)}, {new BufferedImage(1, 1, 2)}};
		// Traced: the frames run 0, then 1 after the first next(), 1 after the second and 2 after
		// the third, then 0 again after two more. The finished flag turns true on reaching the
		// last frame, stays true through the wrap and clears only on reset().
		Animation a = new Animation(frames, 0, 2, 3);
		assertSame(frames[0][0], a.image());
		a.next();
		assertSame(frames[1][0], a.image());
		a.next();
		assertSame(frames[1][0], a.image());
		assertFalse(a.singleTimeAnimationFinished());
		a.next();
		assertSame(frames[2][0], a.image());
		assertTrue(a.singleTimeAnimationFinished());
		a.next();
		a.next();
		assertSame(frames[0][0], a.image());
		assertTrue(a.singleTimeAnimationFinished());
		a.reset();
		assertFalse(a.singleTimeAnimationFinished());
	}

	@Test
	void splitCutsWholeTilesIndexedByColumnThenRow() {
		// A 280 by 190 sheet cut into 136 by 188 tiles gives 2 whole columns (272 px) and 1 row.
		// The 8 px and 2 px left over are dropped. Column 1 starts at x 136, which is the green
		// half.
		BufferedImage sheet = new BufferedImage(280, 190, BufferedImage.TYPE_INT_ARGB);
		Graphics g = sheet.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 136, 190);
		g.setColor(Color.GREEN);
		g.fillRect(136, 0, 144, 190);
		BufferedImage[][] tiles = Art.split(sheet, 136, 188);
		assertEquals(2, tiles.length);
		assertEquals(1, tiles[0].length);
		assertEquals(136, tiles[1][0].getWidth());
		assertEquals(Color.RED.getRGB(), tiles[0][0].getRGB(135, 187));
		assertEquals(Color.GREEN.getRGB(), tiles[1][0].getRGB(0, 0));
	}
}
