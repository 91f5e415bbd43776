/*
 * Tests the consent dialog that MainActivity shows and the CookiesConsentDialog it is built from.
 * The default time zone and locale are JVM-wide, so each test changes them and restore puts back
 * the values captured when the test instance was made. launchMenuIn sets a zone, clears the
 * recorded dialogs and starts the menu, so it returns the dialog from that launch or null if none
 * showed. The last two tests call CookiesConsentDialog directly: isEU gets a phone with set SIM
 * and network countries, and showForced gets the link, cancelable and theme options.
 */
package com.bridedor.turbo.se;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.TypedValue;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	/**
	 * Read when each test instance is created, before any test changes the defaults, so restore
	 * always has the values from before that test.
	 */
	final TimeZone zone = TimeZone.getDefault();
	final Locale locale = Locale.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	/**
	 * Static so a test can reach the activity after launchMenuIn returns; each launch replaces it.
	 */
	static MainActivity menu;

	static AlertDialog launchMenuIn(String timeZone) {
		TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
		// Without this reset, getLatestAlertDialog could return a dialog from an earlier launch
		// instead of null when this launch shows none.
		ShadowAlertDialog.reset();
		menu = Robolectric.setupActivity(MainActivity.class);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void firstLaunchInTheEuAsksUntilContinueIsTapped() {
		AlertDialog dialog = launchMenuIn("Europe/Madrid");
		assertTrue(dialog.isShowing());
		assertEquals("Exit App", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before the dialog's state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// A second launch in the same zone shows no dialog, so the Continue tap is remembered
		// across activity instances.
		assertNull(launchMenuIn("Europe/Madrid"));
	}

	@Test
	public void exitAppFinishesTheActivity() {
		AlertDialog dialog = launchMenuIn("Europe/Rome");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
		// Exit App records nothing, so the next launch asks again.
		assertNotNull(launchMenuIn("Europe/Rome"));
	}

	@Test
	public void simNetworkOrTimeZoneMakeAnEuUserAndAFailedCheckCountsAsOne() {
		// Starts from an all-US phone and zone and changes one source at a time; the network, the
		// SIM or a European zone each makes isEU true on its own.
		Activity activity = Robolectric.setupActivity(Activity.class);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		phone.setSimCountryIso("us");
		phone.setNetworkCountryIso("us");
		assertFalse(CookiesConsentDialog.isEU(activity));
		phone.setNetworkCountryIso("fr");
		assertTrue(CookiesConsentDialog.isEU(activity));
		phone.setNetworkCountryIso("us");
		phone.setSimCountryIso("es");
		assertTrue(CookiesConsentDialog.isEU(activity));
		phone.setSimCountryIso("us");
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		assertTrue(CookiesConsentDialog.isEU(activity));
		// With a US SIM and network, UTC still gives true.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertTrue(CookiesConsentDialog.isEU(activity));
	}

	static AlertDialog forced(CookiesConsentDialog consent) {
		consent.showForced();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String link(AlertDialog dialog) {
		Spanned message = (Spanned) shadowOf(dialog).getMessage();
		// The policy link is the first URLSpan in the message.
		return message.getSpans(0, message.length(), URLSpan.class)[0].getURL();
	}

	@Test
	public void theTextFollowsTheLanguageTheLinkThePolicyUrlAndTheDialogItsTheme() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AlertDialog english = forced(new CookiesConsentDialog(activity).setCancelable(true));
		assertEquals("http://www.google.com/policies/privacy/partners/", link(english));
		assertTrue(shadowOf(english).isCancelable());
		// The message ends with the 9 characters of "More info".
		assertEquals("More info", shadowOf(english).getMessage().toString().substring(shadowOf(english).getMessage().length() - 9));

		// Under a Galician locale the dialog shows Spanish text, as the checks below expect.
		Locale.setDefault(new Locale("gl"));
		AlertDialog spanish = forced(new CookiesConsentDialog(activity).setPolicyUrl("https://policy.example/turbo"));
		assertEquals("Continuar", spanish.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertTrue(shadowOf(spanish).getMessage().toString().startsWith("En esta app"));
		assertEquals("https://policy.example/turbo", link(spanish));
		// setCancelable was not called on this dialog, so it cannot be cancelled.
		assertFalse(shadowOf(spanish).isCancelable());

		AlertDialog light = forced(new CookiesConsentDialog(activity).setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));
		assertTrue(isLight(light) && !isLight(english));
	}

	static boolean isLight(AlertDialog dialog) {
		TypedValue value = new TypedValue();
		// True only if the theme defines isLightTheme and its value is nonzero.
		return dialog.getContext().getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true) && value.data != 0;
	}
}
