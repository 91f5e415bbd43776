package com.bridedor.turbo.se;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part for the game and options screens: saved data, frames drawn on a 320x480 canvas, touches. */
class GameHost {
	static final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
	static ActivityController<GameActivity> game;

	/** Saves the given "datos" ints, and registers media info so that MediaPlayer.create gives players. */
	static void prefs(Object... keysAndValues) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("datos", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) e.putInt((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
		e.commit();
	}

	static int saved(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("datos", Context.MODE_PRIVATE).getInt(key, -1);
	}

	/** Creates the game as the host does; the first frame gives the view its size, then resume starts the game thread. */
	static GameActivity startGame() {
		game = Robolectric.buildActivity(GameActivity.class).create();
		game.get().dinamica.draw(canvas);
		game.start().resume();
		GameActivity g = game.get();
		waitFor(g.dinamica, () -> g.cicloTotal > 0);
		return g;
	}

	/** A game set up as its thread starts it, with no thread, so a test can step it frame by frame. */
	static GameActivity raceWithoutThread() {
		prefs();
		GameActivity g = Robolectric.buildActivity(GameActivity.class).create().get();
		g.dinamica.draw(canvas);
		g.dinamica.iniciaJuego();
		g.dinamica.iniciaPartida();
		return g;
	}

	/** Draws one frame, as the host's display would, keeping no record of it. */
	static void frame(View view) {
		view.draw(canvas);
		shadowOf(canvas).resetCanvasHistory();
	}

	static void waitFor(View view, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			frame(view);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** What one frame draws: its bitmaps, then its texts, each followed by '|'. */
	static String drawn(View view) {
		Canvas c = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		view.draw(c);
		ShadowCanvas s = shadowOf(c);
		StringBuilder b = new StringBuilder(ShadowCanvas.visualize(c)).append('|');
		for (int i = 0; i < s.getTextHistoryCount(); i++) b.append(s.getDrawnTextEvent(i).text).append('|');
		return b.toString();
	}

	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** Turns System.exit into a SecurityException, so a path that ends the process leaves the test run going. */
	@SuppressWarnings("removal")
	static void blockExit(boolean block) {
		System.setSecurityManager(!block ? null : new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	@SuppressWarnings("deprecation")
	static void stop(Thread thread) {
		if (thread != null) thread.stop();
	}
}
