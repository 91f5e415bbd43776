/*
 * Starts MainActivity in a New York time zone on a 320x480 dp screen; by ConsentTest, that zone
 * with no SIM or network country set shows no consent dialog. tap sends only an ACTION_DOWN at a
 * screen point, which is enough to trigger the menu's zones. The exit zone calls System.exit,
 * which blockExit turns into a SecurityException, and restore removes that block again.
 */
package com.bridedor.turbo.se;

import static com.bridedor.turbo.se.GameHost.blockExit;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdView;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class MenuTest {
	/**
	 * Captured before launchOutsideTheEu changes the default zone, so restore can put it back.
	 */
	final TimeZone zone = TimeZone.getDefault();
	MainActivity menu;

	@Before
	public void launchOutsideTheEu() {
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		menu = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void restore() {
		// Removes the exit block so other tests can end normally.
		blockExit(false);
		TimeZone.setDefault(zone);
	}

	void tap(float x, float y) {
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void menuShowsTheBannerInflatesItsMenuAndIgnoresBack() {
		LinearLayout layout = menu.findViewById(R.id.LinearLayout1);
		assertTrue(layout.getChildAt(0) instanceof AdView);
		assertTrue(menu.onCreateOptionsMenu(new RoboMenu(menu)));
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
	}

	@Test
	public void zonesOpenTheGameTheOptionsAndThePolicyDialog() {
		// The top-left corner is in no zone: no activity starts and no dialog opens.
		tap(10, 10);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tap(155, 304);
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// Both flags are set, and no others.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, game.getFlags());
		tap(155, 351);
		assertEquals(OptionsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		tap(252, 457);
		AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(policy.isShowing());
		assertEquals("Continue", policy.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Opened from the menu, the policy dialog hides the Exit App button that a first launch
		// shows.
		assertEquals(View.GONE, policy.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void exitEndsTheProcess() {
		blockExit(true);
		// The exit zone ends the process; with the block on, that shows up as this exception.
		assertThrows(SecurityException.class, () -> tap(155, 408));
	}
}
