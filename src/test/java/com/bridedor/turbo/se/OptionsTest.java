/*
 * Drives OptionsActivity, which runs its own thread. startOptions waits until that thread has
 * finished setting up, and stopOptions stops it and removes any exit block. Taps at points on a
 * 320x480 reference set the options, and the panel is checked through drawn, which lists each
 * highlight bitmap with its position and then the texts. BACK saves the options and ends the
 * process, so blockExit keeps the test run going. A reset mode lets a two-finger touch on speeds 1
 * and 3 erase the saved progress.
 */
package com.bridedor.turbo.se;

import static com.bridedor.turbo.se.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	OptionsActivity o;
	ActivityController<OptionsActivity> c;

	@After
	public void stopOptions() {
		blockExit(false);
		// stop does nothing when the screen never started, so a failed setup is still cleaned up.
		if (o != null) stop(o.hilo);
	}

	OptionsActivity.DinamicaView startOptions() {
		c = Robolectric.buildActivity(OptionsActivity.class).create();
		o = c.get();
		c.start().resume();
		waitFor(o.dinamica, () -> o.music);   // iniciador has run to its end: music is on in every test's save
		return o.dinamica;
	}

	static String highlight(int x, int y) {
		// The form ShadowCanvas.visualize gives for the highlight bitmap drawn with its top-left
		// corner at x, y.
		return "drawable/botonopt at (" + x + "," + y + ")";
	}

	@Test
	public void tapsSetTheOptionsThePanelShowsThemAndBackSavesThem() {
		prefs("mano", 1, "musica", 1, "efectos", 1, "acelHW", 1, "velocidad", 1, "aux02", 4, "marcador1", 33);
		OptionsActivity.DinamicaView v = startOptions();
		tap(v, 83, 239);   // LEFT
		tap(v, 83, 299);   // MUSIC
		tap(v, 161, 299);  // FX
		tap(v, 238, 239);  // ACCEL
		tap(v, 83, 358);   // SPEED 1
		// The car count wraps from 4 back to 1; the next tap makes it 2.
		tap(v, 238, 299);  // CAR: 4 goes back to 1
		assertEquals(1, OptionsActivity.aux02);
		tap(v, 238, 299);  // CAR
		String panel = drawn(v);
		// The three highlight columns are x 54, 132 and 209, and the rows are y 226, 286 and 346.
		assertTrue(panel, panel.contains(highlight(54, 226)) && !panel.contains(highlight(132, 226)));
		assertFalse(panel, panel.contains(highlight(54, 286)) || panel.contains(highlight(132, 286)));
		assertTrue(panel, panel.contains(highlight(209, 226)) && panel.contains(highlight(54, 346)));
		// SPEED 1 is saved as velocidad 0, whose record marcador1 is 33; the last text is the car
		// number 2.
		assertTrue(panel, panel.endsWith("|33|2|"));

		// BACK ends the process; the block turns that into an exception so the test can read the
		// saved values.
		blockExit(true);
		tap(v, 238, 417);  // BACK
		// Waits until BACK's save can be seen, within waitFor's 30 s.
		waitFor(v, () -> saved("velocidad") == 0);
		assertEquals(0, saved("mano"));
		assertEquals(0, saved("musica"));
		assertEquals(0, saved("efectos"));
		assertEquals(0, saved("acelHW"));
		assertEquals(2, saved("aux02"));
	}

	@Test
	public void resetModeBlinksAndTwoFingersOnSpeed1And3EraseScoresStagesAndLives() {
		prefs("marcador1", 10, "marcador2", 20, "marcador3", 30, "etapa2", 5, "vidas3", 2);
		OptionsActivity.DinamicaView v = startOptions();
		tap(v, 83, 417);   // RESET
		assertTrue(o.reset);
		waitFor(v, () -> {
			String panel = drawn(v);
			return panel.contains("drawable/resetconfirm") && panel.contains(highlight(54, 346)) && panel.contains(highlight(209, 346));
		});
		// One MOVE with two pointers, one on speed 1 and one on speed 3, both at y 358.
		v.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 83, 358, 238, 358));
		assertFalse(o.reset);
		assertEquals(0, saved("marcador1") + saved("marcador2") + saved("marcador3"));
		// Erasing also puts stages back to 1 and lives back to 5.
		assertEquals(1, saved("etapa2"));
		assertEquals(5, saved("vidas3"));

		tap(v, 83, 417);   // RESET, then RESET again leaves
		tap(v, 83, 417);
		assertFalse(o.reset);
	}

	@Test
	public void backLeavesResetModeWithoutEndingAndOnlyTheChosenSpeedLit() {
		prefs("velocidad", 1);
		OptionsActivity.DinamicaView v = startOptions();
		tap(v, 83, 417);   // RESET
		waitFor(v, () -> drawn(v).contains(highlight(54, 346)));   // S1 and S3 blink
		// In reset mode, BACK only leaves reset mode: back stays false and nothing ends.
		touch(v, MotionEvent.ACTION_MOVE, 238, 417);   // BACK
		assertFalse(o.reset || o.back);
		String panel = drawn(v);
		// Only the saved speed, speed 2 in the middle column, stays lit once the blinking stops.
		assertTrue(panel, panel.contains(highlight(132, 346)));
		assertFalse(panel, panel.contains(highlight(54, 346)) || panel.contains(highlight(209, 346)));
	}

	@Test
	public void policyOpensThePolicyPage() {
		OptionsActivity.DinamicaView v = startOptions();
		tap(v, 58, 468);
		Intent page = shadowOf(o).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.studio.example", page.getDataString());
	}

	@Test
	public void destroyingTheScreenEndsItsThread() throws InterruptedException {
		startOptions();
		c.pause().stop().destroy();
		// Waits up to 1 s for the screen's thread after destroy.
		o.hilo.join(1000);
		assertFalse(o.hilo.isAlive());
	}

	static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
		// The first pointer keeps id 0 and the second gets id 1.
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		properties[1].id = 1;
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		// Builds one event carrying both pointers, with precision 1 on both axes.
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
