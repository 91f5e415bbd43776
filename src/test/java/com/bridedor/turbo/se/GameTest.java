/*
 * Each test saves its prefs first, because the game reads them when it is created, and then
 * startGame runs it on its own thread. The test thread draws frames and sends touches, and waitFor
 * polls until the thread has changed the state being checked. stopGame kills the thread after
 * every test, and ended runs the host's pause, stop and destroy, then joins the thread. roadIn
 * reads the stage's road back from the end of map0, where it is copied.
 */
package com.bridedor.turbo.se;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.bridedor.turbo.se.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game screen as the app runs it: its own thread races while the host draws frames and delivers touches. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	// On the 320x480 reference: the right hand's pad and the two panel buttons.
	static final int PAD_Y = 430, LEFT_X = 186, RIGHT_X = 266, UP_X = 67, UP_Y = 405;
	/**
	 * Centres of the two panel buttons: A is the upper one, B the lower.
	 */
	static final int BUTTON_X = 160, BUTTON_A_Y = 345, BUTTON_B_Y = 404;
	/**
	 * Kept in a field so stopGame can stop the thread even when a test fails partway.
	 */
	GameActivity g;

	@After
	public void stopGame() {
		// stop skips a null thread, so a test that fails before the game starts is still cleaned
		// up.
		if (g != null) stop(g.hilo);
	}

	static int[] roadIn(int[] map0, int length) {
		// The road fills the tail of map0: for a 50-row road, this returns map0's last 50 entries.
		return Arrays.copyOfRange(map0, map0.length - length, map0.length);
	}

	@Test
	public void startLoadsTheSpeedSlotTheRoadTheCarAndTheSounds() throws InterruptedException {
		// velocidad 2 picks slot 3, so etapa3, vidas3 and marcador3 give the stage, lives and
		// record checked below.
		prefs("velocidad", 2, "etapa3", 4, "vidas3", 3, "marcador3", 77, "aux02", 3, "mano", 0, "musica", 1, "efectos", 0);
		g = startGame();
		assertEquals(4, g.etapa);
		assertEquals(3, g.vidas);
		assertEquals(77, g.hiscore);
		assertEquals(2, g.fase);
		assertEquals(232f, g.limR, 0);
		assertArrayEquals(Roads.map4, roadIn(g.map0, Roads.map4.length));
		// The car sprite follows aux02: 3 gives hero3.
		assertEquals(R.drawable.hero3, shadowOf(g.dinamica.hero1).getCreatedFromResId());
		// mano 0 gives the controles2 pad image.
		assertEquals(R.drawable.controles2, shadowOf(g.dinamica.controles).getCreatedFromResId());
		assertTrue(GameActivity.mpMusic.isPlaying());
		assertFalse(GameActivity.mpMotor.isPlaying());
		String hud = drawn(g.dinamica);
		// drawn joins texts with '|', so "|STG: 4|LIV: 3|" also checks that the two texts are
		// drawn one after the other.
		assertTrue(hud, hud.contains("|KMS: 18") && hud.contains("|STG: 4|LIV: 3|"));

		// The player is kept before the game ends, so its END state can be checked once a new game
		// has been created.
		MediaPlayer music = GameActivity.mpMusic;   // a new game lets go of the last one's sounds
		ended(g);
		Robolectric.buildActivity(GameActivity.class).create();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void theHeroSteersAndSpeedsUpOnThePadWhileTheRoadScrolls() {
		prefs("acelHW", 1, "mano", 1);
		g = startGame();
		float x0 = g.hero.getX(), y0 = g.hero.getY();
		int row = g.indice;
		// With mano 1 the pad is on the right, and x 266 is its right arrow.
		touch(g.dinamica, ACTION_DOWN, RIGHT_X, PAD_Y);
		waitFor(g.dinamica, () -> g.hero.getX() > x0 + 20);
		touch(g.dinamica, ACTION_UP, RIGHT_X, PAD_Y);
		assertFalse(g.right);
		touch(g.dinamica, ACTION_DOWN, UP_X, UP_Y);
		waitFor(g.dinamica, () -> g.hero.getY() < y0 - 20);
		touch(g.dinamica, ACTION_UP, UP_X, UP_Y);
		assertFalse(g.gas);
		// indice falling means the road is scrolling.
		waitFor(g.dinamica, () -> g.indice < row);
	}

	@Test
	public void withControlsOffTheHeroFollowsTheFinger() {
		prefs("acelHW", 0);
		g = startGame();
		float x0 = g.hero.getX(), y0 = g.hero.getY();
		// With acelHW 0, a MOVE above and left of the hero makes it drive toward the finger.
		touch(g.dinamica, ACTION_MOVE, x0 - 60, 200);
		waitFor(g.dinamica, () -> g.hero.getX() < x0 - 20 && g.hero.getY() < y0 - 20);
		touch(g.dinamica, ACTION_UP, x0 - 60, 200);
		assertFalse(g.left || g.gas);
	}

	/** A car of the right-hand lanes standing where the hero is. */
	void carOnTheHero() {
		// Slot 15 is one of the slots from 10 up, which crash in any fase.
		g.coche[15].setX(g.hero.getX());
		g.coche[15].setY(g.hero.getY());
		g.coche[15].on();
	}

	@Test
	public void hittingACarCostsALifeAndSetsTheHeroBack() {
		prefs("acelHW", 1, "mano", 1);
		g = startGame();
		touch(g.dinamica, ACTION_DOWN, LEFT_X, PAD_Y);
		// The hero steers away first, so its return to iniX after the crash can be seen.
		waitFor(g.dinamica, () -> g.hero.getX() < g.iniX - 20);
		touch(g.dinamica, ACTION_UP, LEFT_X, PAD_Y);
		carOnTheHero();
		waitFor(g.dinamica, () -> g.crash);
		assertEquals(4, g.vidas);
		waitFor(g.dinamica, () -> !g.crash);
		// The crash cost exactly one life and put the hero back at its start x.
		assertEquals(g.iniX, g.hero.getX(), 0);
		assertEquals(4, g.vidas);
		assertFalse(g.gameOver || g.coche[15].isActive());
	}

	@Test
	public void backPausesAndBackToMenuSavesTheSpeedSlot() throws InterruptedException {
		prefs("velocidad", 0, "etapa1", 1, "vidas1", 3, "marcador1", 5);
		g = startGame();
		g.onBackPressed();
		assertTrue(drawn(g.dinamica).contains("|GAME|PAUSED|"));
		tap(g.dinamica, BUTTON_X, BUTTON_A_Y);   // RESUME
		assertFalse(g.pause);
		g.onBackPressed();
		// Gives the game thread time to handle the second pause before kilometros is set, so 42 is
		// the value BACK TO MENU saves.
		Thread.sleep(100);
		g.kilometros = 42;
		tap(g.dinamica, BUTTON_X, BUTTON_B_Y);   // BACK TO MENU
		// velocidad 0 saves into slot 1, so the kilometres become marcador1.
		assertEquals(42, saved("marcador1"));
		assertEquals(1, saved("etapa1"));
		assertEquals(5, saved("vidas1"));
		assertTrue(g.isFinishing());
		ended(g);
	}

	/** The host destroys the game: its thread ends, so it saves and sounds no more. */
	static void ended(GameActivity g) throws InterruptedException {
		game.pause().stop().destroy();
		// Waits up to 3 s for the thread, then checks that it really ended.
		g.hilo.join(3000);
		assertFalse(g.hilo.isAlive());
	}

	@Test
	public void backToMenuAtTheStageEndClosesTheGameAndItsMusic() throws InterruptedException {
		prefs("musica", 1);
		g = startGame();
		// indice counts down as the road scrolls, and map1 starts at map0.length - map1.length, so
		// four rows in, the road's first rows, where its finish sits, come up next.
		g.indice = g.map0.length - Roads.map1.length + 4;   // the finish tile comes up next
		waitFor(g.dinamica, () -> g.stagePause);
		tap(g.dinamica, BUTTON_X, BUTTON_B_Y);   // BACK TO MENU
		assertTrue(g.isFinishing());
		ended(g);
		assertFalse(GameActivity.mpMusic.isPlaying());
	}

	@Test
	public void theFinishEndsTheStageWithItsExtraLifeAndNextStageGoesOn() {
		prefs("velocidad", 1);
		g = startGame();
		g.indice = g.map0.length - Roads.map1.length + 4;   // the finish tile comes up next
		waitFor(g.dinamica, () -> g.stagePause);
		// Stage 1 gives an extra life, so 5 lives become 6.
		assertEquals(6, g.vidas);
		String panel = drawn(g.dinamica);
		assertTrue(panel, panel.contains("|STAGE 1|COMPLETED|EXTRA LIVE!|"));
		tap(g.dinamica, BUTTON_X, BUTTON_A_Y);   // NEXT STAGE
		assertFalse(g.stagePause || g.extraLife);
		assertEquals(2, g.etapa);
		assertArrayEquals(Roads.map2, roadIn(g.map0, Roads.map2.length));
	}

	@Test
	public void theRatingPromptOpensTheStoreOrComesBackLater() {
		// Starting the game counts 2 up to 3, which makes the prompt appear at the stage pause.
		prefs("aux01", 2);   // the game counts it up to 3
		g = startGame();
		g.stagePause = true;
		assertTrue(drawn(g.dinamica).contains("|FIVE STARS.|"));
		tap(g.dinamica, BUTTON_X, BUTTON_B_Y);   // LATER
		// LATER moves the count on to 4 and brings back the normal COMPLETED panel.
		assertEquals(4, GameActivity.aux01);
		assertTrue(drawn(g.dinamica).contains("|COMPLETED|"));
		// With the count at 9, the A button is YES: it marks estrellas and opens the store page.
		GameActivity.aux01 = 9;
		tap(g.dinamica, BUTTON_X, BUTTON_A_Y);   // YES
		assertEquals(1, GameActivity.estrellas);
		assertEquals("market://details?id=com.bridedor.turbo.se", shadowOf(g).getNextStartedActivity().getDataString());
	}

	@Test
	public void theLastLifeLostEndsTheGameAndPlayAgainResetsTheSlot() throws InterruptedException {
		prefs("velocidad", 1, "etapa2", 3, "vidas2", 1, "marcador2", 10);
		g = startGame();
		carOnTheHero();
		// With one life left, the first hit ends the game.
		waitFor(g.dinamica, () -> g.gameOver);
		String panel = drawn(g.dinamica);
		// Stage 3 starts at km 100, so one hit at the start leaves 100 km travelled, which also
		// becomes the record.
		assertTrue(panel, panel.contains("|GAME|OVER|TRAVELED 100 KM|RECORD IS 100 KM|"));
		tap(g.dinamica, BUTTON_X, BUTTON_A_Y);   // PLAY AGAIN
		assertEquals(100, saved("marcador2"));
		assertEquals(1, saved("etapa2"));
		// PLAY AGAIN keeps the record but puts slot 2 back to stage 1 with 5 lives.
		assertEquals(5, saved("vidas2"));
		assertFalse(g.gameOver);
		assertEquals(1, g.etapa);
		assertEquals(5, g.vidas);

		// Brings the game-over panel back so its B button, BACK TO MENU, can be tapped.
		g.gameOver = true;
		tap(g.dinamica, BUTTON_X, BUTTON_B_Y);   // BACK TO MENU
		waitFor(g.dinamica, g::isFinishing);
		ended(g);
	}
}
