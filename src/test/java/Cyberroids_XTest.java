/*
 * Tests a Processing sketch by giving it an 800 by 800 off-screen Java2D renderer, seeding its
 * random numbers and calling setup, then stepping draw between beginDraw and endDraw as one frame.
 * Helpers hold keys across frames, count non-black pixels in a rectangle and poll the audio mixers
 * for open source lines. Each test sets sketch fields directly, runs a counted number of frames
 * and checks positions, lists, scores and pixels.
 */
import static org.junit.Assert.*;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PGraphicsJava2D;

// Drives the sketch as Processing does: one draw() a frame on an off-screen renderer.
public class Cyberroids_XTest {

	Cyberroids_X game = new Cyberroids_X();

	@Before
	public void start() {
		// The renderer is assigned before setup so setup draws onto it, and the fixed seed makes
		// spawn positions repeat from run to run.
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(game);
		g.setPrimary(false);
		g.setSize(800, 800);
		game.g = g;
		game.randomSeed(1);
		game.setup();
	}

	@After
	public void end() {
		game.stop();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.g.beginDraw();
			game.draw();
			game.g.endDraw();
		}
	}

	/**
	 * The key stays down for all n frames and is released only afterwards, so movement is applied
	 * once per frame.
	 */
	void hold(char c, int n) {
		game.key = c;
		game.keyPressed();
		frames(n);
		game.keyReleased();
	}

	/**
	 * The mask drops the alpha byte, so opaque black counts as unlit; the ranges are half-open.
	 */
	int lit(int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if ((game.g.get(x, y) & 0xFFFFFF) != 0) n++;
		return n;
	}

	// Minim opens and closes lines from its own thread: wait for the count.
	static void awaitOpenLines(int want) throws InterruptedException {
		int n = -1;
		// Polls up to 100 times, 20 ms apart; n starts at -1 so the loop runs even when want is 0.
		for (int t = 0; t < 100 && n != want; t++, Thread.sleep(20)) {
			n = 0;
			for (Mixer.Info info : AudioSystem.getMixerInfo())
				n += AudioSystem.getMixer(info).getSourceLines().length;
		}
		assertEquals(want, n);
	}

	@Test
	public void startLoadsTheSoundsDrawsTheHudAndLoopsTheMusic() throws Exception {
		awaitOpenLines(4);
		frames(2);
		assertTrue(lit(50, 30, 200, 50) > 0);
		assertTrue(lit(50, 80, 300, 100) > 0);
		// The pixel at (650, 62) is white at zero damage and black at 100.
		assertEquals(0xFFFFFF, game.g.get(650, 62) & 0xFFFFFF);
		game.damage = 100;
		frames(1);
		assertEquals(0, game.g.get(650, 62) & 0xFFFFFF);
		// 5759 becomes 5760 after one frame and wraps to 0 after the next.
		game.musictime = 5759;
		frames(1);
		assertEquals(5760, game.musictime, 0);
		frames(1);
		assertEquals(0, game.musictime, 0);
	}

	@Test
	public void wasdMovesTwelvePixelsAFrameInsideTheEdges() {
		// Starting at 400, one frame of w gives 400 - 12 = 388; capitals work, x moves nothing,
		// and long holds stop at 8 and 792.
		hold('w', 1);
		assertEquals(388, game.posy, 0);
		hold('S', 1);
		assertEquals(400, game.posy, 0);
		hold('a', 1);
		assertEquals(388, game.posx, 0);
		hold('D', 1);
		hold('x', 1);
		frames(1);
		assertEquals(400, game.posx, 0);
		assertEquals(400, game.posy, 0);
		hold('w', 40);
		hold('a', 40);
		assertEquals(8, game.posx, 0);
		assertEquals(8, game.posy, 0);
		hold('s', 80);
		hold('d', 80);
		assertEquals(792, game.posx, 0);
		assertEquals(792, game.posy, 0);
	}

	@Test
	public void holdingTheMouseFiresTowardIt() {
		game.mouseX = 700;
		game.mouseY = 800;
		game.mousePressed = true;
		frames(1);
		game.mousePressed = false;
		assertEquals(1, game.shots.size());
		Cyberroids_X.projectile shot = (Cyberroids_X.projectile) game.shots.get(0);
		// The mouse lies 300 right and 400 below, a unit direction of (0.6, 0.8), so the shot
		// starts 15 along it: 409, 412.
		assertEquals(409, shot.px, 1e-3);
		assertEquals(412, shot.py, 1e-3);
		frames(32);
		assertEquals(1, game.shots.size());
		frames(1);
		assertEquals(0, game.shots.size());
	}

	@Test
	public void wavesComeFasterAsTheScoreGrows() {
		// the starting _score of 100 takes two steps at once
		frames(38);
		assertEquals(38, game.limit, 0);
		assertEquals(0, game.mob.size());
		frames(1);
		assertEquals(1, game.mob.size());
		assertEquals(7, game.enemyspeed, 0);
		game._score += 40;
		frames(1);
		assertEquals(37, game.limit, 0);
		assertEquals(8, game.enemyspeed, 0);
		game.limit = 10;
		frames(1);
		assertEquals(15, game.limit, 0);
	}

	@Test
	public void enemiesComeFromAllFourEdgesTowardThePlayer() {
		game.posx = 200;
		game.posy = 600;
		game.limit = -1;
		boolean[] seen = new boolean[4];
		for (int i = 0; i < 40; i++) game.guy.spawn();
		for (Object o : game.mob) {
			Cyberroids_X.enemy e = (Cyberroids_X.enemy) o;
			// An enemy on no edge indexes -1 and throws.
			seen[e.px == -10 ? 0 : e.py == -10 ? 1 : e.px == 810 ? 2 : e.py == 810 ? 3 : -1] = true;
			float dx = game.posx - e.px, dy = game.posy - e.py;
			// A dot product of 1 means the direction is unit-length and points straight at the
			// player.
			assertEquals(1, (dx * e.dirx + dy * e.diry) / game.dist(0, 0, dx, dy), 1e-4);
		}
		assertArrayEquals(new boolean[] { true, true, true, true }, seen);
	}

	@Test
	public void twoHitsKillAnEnemyForTenPointsAndABurst() {
		// A huge limit keeps waves from spawning during the test.
		game.limit = 1e9f;
		Cyberroids_X.enemy e = game.new enemy(600, 400, 0, 0);
		game.mob.add(e);
		game.damage = 20;
		for (int hit = 1; hit <= 2; hit++) {
			// Each shot starts 15 px left of the enemy moving right and is used up by the hit.
			game.shots.add(game.new projectile(585, 400, 1, 0));
			frames(1);
			assertEquals(0, game.shots.size());
			assertEquals(2 - hit, game.mob.size());
		}
		assertEquals(10, game.score, 0);
		assertEquals(15, game.damage, 0);
		assertTrue(game.parts.size() > 20);
		frames(250);
		assertEquals(0, game.parts.size());
	}

	@Test
	public void aTouchHurtsOnceWhileRedAndTimeHealsAndScores() {
		game.limit = 1e9f;
		game.mob.add(game.new enemy(405, 400, 0, 0));
		frames(51);
		// After 51 frames touching, damage is 79 and the player is red; the next frame adds 80.
		assertEquals(79, game.damage, 0);
		assertEquals(game.color(255, 0, 0), game.playercolour);
		frames(1);
		assertEquals(159, game.damage, 0);
		game.mob.clear();
		frames(48);
		assertEquals(157, game.damage, 0);
		assertEquals(0, game.score, 0);
		frames(1);
		assertEquals(1, game.score, 0);
	}

	@Test
	public void pastFourHundredDamageTheGameIsOver() throws Exception {
		game.score = 50;
		frames(1);
		assertEquals(0, lit(200, 340, 380, 395));
		game.damage = 321;
		game.mob.add(game.new enemy(400, 400, 0, 0));
		game.score += 10;
		frames(1);
		// The final score stays 50 though score was raised to 60 before the frame.
		assertEquals(50, game.finalscore, 0);
		assertTrue(lit(200, 340, 380, 395) > 0);
		awaitOpenLines(1);
		frames(100);
		assertEquals(401, game.damage, 0);
		assertTrue(lit(200, 340, 380, 395) > 0);
	}

	@Test
	public void stopClosesEverySound() throws Exception {
		game.stop();
		awaitOpenLines(0);
	}
}
