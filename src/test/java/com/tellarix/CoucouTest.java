/*
 * Tests that run the real game in a window and drive it through a scripted mouse. Before each
 * launch, play writes the three save files best, beste and el. It then runs a subclass of Coucou
 * that calls the test's script before every frame and swaps Gdx.input for a proxy that reads the
 * fields x0, y0, x1 and just. A script presses in one frame and checks the game's fields in later
 * frames. Once the script returns true, the window closes without rendering that frame.
 */
package com.tellarix;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Runs the real game in a 480x800 window, frame by frame; the mouse is scripted: x0/x1 below 0
 * means that pointer is up.
 */
public class CoucouTest {

	interface Script {
		/** Called before each frame with the number of frames drawn so far; true ends the run. */
		boolean frame(Coucou game, int frame);
	}

	/**
	 * Both pointers share y0, and both start up.
	 */
	float x0 = -1, y0, x1 = -1;
	/**
	 * Set by press and cleared at the start of each frame, so justTouched is true only during the
	 * render of the frame whose script pressed.
	 */
	boolean just;

	/**
	 * Only these four input methods answer; any other call the game makes throws and fails the
	 * test.
	 */
	Input input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] { Input.class },
			(proxy, method, args) -> {
				// Only a single Integer argument equal to 1 selects the second pointer, so calls
				// with no argument read pointer 0; justTouched and getY ignore the pointer.
				boolean second = args != null && args.length == 1 && (Integer) args[0] == 1;
				switch (method.getName()) {
				case "isTouched": return (second ? x1 : x0) >= 0;
				case "justTouched": return just;
				// The cast truncates, so a pointer at 99.9 reports x 99.
				case "getX": return (int) (second ? x1 : x0);
				case "getY": return (int) y0;
				default: throw new UnsupportedOperationException(method.getName());
				}
			});

	void press(float x, float y) {
		x0 = x;
		y0 = y;
		just = true;
	}

	/**
	 * The saves are written under relative names in the working directory and are overwritten on
	 * every run, so the game starts from exactly these texts.
	 */
	void play(String best, String beste, String el, Script script) throws IOException {
		save("best", best);
		save("beste", beste);
		save("el", el);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(480, 800);
		config.disableAudio(true);
		// The frame counter is incremented after the script runs, so the script sees 0 on the
		// first frame.
		new Lwjgl3Application(new Coucou() {
			int frame;

			@Override
			public void render() {
				just = false;
				// The frame that ends the run is not rendered, so its checks see the state left by
				// the previous render.
				if (script.frame(this, frame++)) {
					Gdx.app.exit();
					return;
				}
				// This is set on every frame, right before the game renders, so the game reads the
				// scripted pointers rather than the window's mouse.
				Gdx.input = input;
				super.render();
			}
		}, config);
	}

	static void save(String name, String text) throws IOException {
		Files.write(Paths.get(name), text.getBytes());
	}

	/**
	 * IOException is wrapped because the Script lambdas cannot throw checked exceptions.
	 */
	static String read(String name) {
		try {
			return new String(Files.readAllBytes(Paths.get(name)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Sets the lost screen of a circle round scored 5 with a best of 0. */
	static void lose(Coucou g) {
		g.accueil = false;
		g.lost = true;
		g.ball.perdu = true;
		g.pointsc = 5;
	}

	@Test
	public void startReadsSavedBestsAndMode() throws IOException {
		// A best file holding "x" must load as 0.
		play("x", "7", "1", (g, f) -> {
			assertEquals(0, g.best);
			assertEquals(7, g.beste);
			assertEquals(1, g.ball.el);
			assertTrue(g.bestescore.toString().contains("Best : 7"));
			assertTrue(g.accueil);
			return f == 1;
		});
	}

	@Test
	public void selectorOnMenuChangesMode() throws IOException {
		play("3", "4", "0", (g, f) -> {
			// A tap below the centre, at y 600 in y-down input coordinates, hits the selector: the
			// mode goes from 0 to 1 and is saved, and the menu stays up.
			if (f == 0) press(240, 600);
			else {
				assertEquals(1, g.ball.el);
				assertTrue(g.accueil);
				assertEquals("1", read("el"));
			}
			return f == 1;
		});
	}

	@Test
	public void triangleStartsRound() throws IOException {
		play("0", "0", "0", (g, f) -> {
			// A tap 70 px right of the centre does not start a round, but one 50 px right does.
			if (f == 0) press(240 + 70, 400);
			if (f == 1) {
				assertTrue(g.accueil);
				press(240 + 50, 400);
			}
			if (f == 2) {
				assertFalse(g.accueil);
				assertTrue(g.game);
			}
			return f == 2;
		});
	}

	@Test
	public void holdingASideTurnsTheBall() throws IOException {
		for (int el = 0; el < 2; el++) {
			float speed = el == 0 ? 2 : 3;
			float[] angle = new float[1];
			play("0", "0", "" + el, (g, f) -> {
				if (f == 0) press(240, 400);
				if (f == 1) {
					assertTrue(g.game);
					angle[0] = g.ball.raycircle.angleDeg();
					// Holding the left half turns the angle upward; by frame 6 the turn speed has
					// reached 2 in mode 0 or 3 in mode 1.
					x0 = 100;
				}
				if (f == 6) {
					assertEquals(speed, g.ball.vitrot, 0);
					assertTrue(g.ball.raycircle.angleDeg() > angle[0]);
					angle[0] = g.ball.raycircle.angleDeg();
					x0 = 400;
				}
				if (f == 11) {
					assertEquals(-speed, g.ball.vitrot, 0);
					assertTrue(g.ball.raycircle.angleDeg() < angle[0]);
					x0 = 100;
					x1 = 400;
				}
				// With both halves held, the speed decays by 0.98 in one frame, so in mode 1 it
				// goes from -3 to -2.94.
				if (f == 12) assertEquals(-speed * 0.98f, g.ball.vitrot, 1e-5);
				return f == 12;
			});
			// The fields live on after play, so the second pointer is lifted before the next mode
			// runs.
			x1 = -1;
		}
	}

	@Test
	public void enemiesSpawnFromCentreAndScore() throws IOException {
		int[] shaders = new int[1];
		play("0", "0", "1", (g, f) -> {
			if (f == 0) press(240, 400);
			else x0 = -1;
			// Integer division gives the count of enemies spawned so far; each spawn scores one
			// enemy point, and circle points stay 0.
			int spawns = g.cpt / (int) g.ecart;
			if (f > 0) {
				assertEquals(spawns, g.boules.size());
				assertEquals(spawns, g.pointse);
				assertEquals(0, g.pointsc);
			}
			// The first enemy spawns at the ball's position.
			if (f == 30) assertEquals(g.ball.pos, g.boules.get(0).center);
			// enemies draw with the ball's renderer and make no GL objects of their own
			if (f == 0) shaders[0] = ShaderProgram.getNumManagedShaderPrograms();
			if (f == 60) assertEquals(shaders[0], ShaderProgram.getNumManagedShaderPrograms());
			return f == 60;
		});
	}

	@Test
	public void enemyTouchingBallLosesRound() throws IOException {
		for (int el = 0; el < 2; el++) {
			// Mode 0 saves its best in best, and mode 1 in beste.
			String file = el == 0 ? "best" : "beste";
			int[] lostAt = { -1 };
			play("0", "0", "" + el, (g, f) -> {
				if (f == 0) press(240, 400);
				else x0 = -1;
				// aims the newest enemy at the ball
				if (g.game && !g.boules.isEmpty()) {
					// Until the newest enemy is released, it is turned each frame toward the
					// ball's real position.
					Boule b = g.boules.get(g.boules.size() - 1);
					if (!b.letsgo) b.vit.setAngleDeg(g.ball.posreelle.cpy().sub(b.pos).angleDeg());
				}
				// Only the current mode's counters are nonzero, because both saved bests start at
				// 0, so the sums give that mode's score and best.
				int score = g.pointsc + g.pointse, best = g.best + g.beste;
				if (g.lost && lostAt[0] < 0) {
					lostAt[0] = f;
					assertTrue(score > 1);
					for (int i = 0; i < g.morceaux.size(); i++) {
						Morceau m = g.morceaux.get(i);
						// The first 30 pieces burst from poskiller and the rest from posreelle.
						Vector2 from = i < 30 ? g.ball.poskiller : g.ball.posreelle;
						// the lost screen has drawn them once already
						assertTrue(m.pos.cpy().sub(m.vit).dst(from) <= g.ball.rayball + 1e-3f);
						assertTrue(m.vit.len() > 0);
					}
				}
				if (lostAt[0] >= 0) {
					// k is 1 on the lost frame. The displayed best climbs by one every two frames
					// up to the score, so for a score of 3 it reaches 3 at k 7, and the file then
					// reads "3".
					int k = f - lostAt[0] + 1;
					assertTrue(best == Math.min(score, k / 2) || best == Math.min(score, (k + 1) / 2));
					if (k == 2 * score + 1) {
						assertEquals(score + "", read(file));
						return true;
					}
				}
				// A loss must happen within 1000 frames.
				assertFalse(f > 1000);
				return false;
			});
		}
	}

	@Test
	public void replaySavesBestAndStartsNewRound() throws IOException {
		play("0", "0", "0", (g, f) -> {
			if (f == 0) {
				lose(g);
				press(240, 400);
			} else {
				assertEquals(5, g.best);
				assertEquals("5", read("best"));
				assertTrue(g.game);
				assertFalse(g.lost);
				assertEquals(0, g.pointsc);
				assertTrue(g.boules.isEmpty());
			}
			return f == 1;
		});
	}

	@Test
	public void ringOnLostScreenSavesBestThenChangesMode() throws IOException {
		play("0", "0", "0", (g, f) -> {
			if (f == 0) {
				lose(g);
				// A tap at y 576 in y-down coordinates hits the ring on the lost screen.
				press(240, 800 - 224);
			} else {
				assertEquals("5", read("best"));
				assertEquals(1, g.ball.el);
				assertEquals("1", read("el"));
				assertTrue(g.lost);
			}
			return f == 1;
		});
	}

	@Test
	public void colourRules() throws IOException {
		play("0", "0", "0", (g, f) -> {
			Ball ball = g.ball;
			for (int i = 0; i < 100; i++) {
				int previous = ball.anc;
				// With 0.1, every pick changes anc, and the green target is either -0.1 or 1.1.
				ball.procoul(0.1f);
				assertNotEquals(previous, ball.anc);
				assertTrue(ball.gpro == -0.1f || ball.gpro == 1.1f);
			}
			Boule b = new Boule(0, 0, 10);
			ball.ract = 1.5f;
			ball.gact = 0.5f;
			ball.bact = -0.5f;
			// Each channel is first clamped to 0..1 and then moved a twentieth of its gap to the
			// target: a green of 0.5 aiming at 1.1 becomes 0.53.
			b.degrade(ball);
			assertEquals(1 + (ball.rpro - 1) / 20, ball.ract, 1e-6);
			assertEquals(0.5f + (ball.gpro - 0.5f) / 20, ball.gact, 1e-6);
			assertEquals(ball.bpro / 20, ball.bact, 1e-6);
			int target = ball.anc;
			float r = ball.ract;
			// A second call keeps the same target and adds the stored step pasr to red.
			b.degrade(ball);
			assertEquals(target, ball.anc);
			assertEquals(r + ball.pasr, ball.ract, 1e-6);
			return true;
		});
	}

	@Test
	public void enemyOffScreenIsRemoved() throws IOException {
		play("0", "0", "0", (g, f) -> {
			if (f == 0) press(240, 400);
			if (f == 1) {
				x0 = -1;
				Boule b = new Boule(240, 400, 10);
				b.letsgo = false;
				// An enemy placed off the left edge is marked finished on the next frame and
				// removed one frame later.
				b.pos = new Vector2(-20, 400);
				g.boules.add(b);
			}
			if (f == 2) assertTrue(g.boules.get(0).fini);
			if (f == 3) assertTrue(g.boules.isEmpty());
			return f == 3;
		});
	}
}
