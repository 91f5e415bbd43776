/*
 * Shows a localized cookie-consent AlertDialog and remembers acceptance in the "EUCookiesConsent"
 * SharedPreferences file. The constructor picks the Spanish or English string set once from the
 * default locale, and the chainable setters adjust cancelability, policy URL and theme before a
 * show call. showIfApplies shows the dialog only while the "isFirstRun" flag is still true and
 * isEU reports true. showForced skips that check. Only the continue button clears the flag.
 */
package com.bridedor.turbo.se;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import java.util.Locale;
import java.util.TimeZone;

public class CookiesConsentDialog {
	private Activity activity; 
	/**
	 * While false, the back key and outside touches cannot dismiss the dialog, so the user must
	 * press a button.
	 */
	private boolean cancelable = false; 
	private String policyUrl;

	/**
	 * Passed as the theme resource id to AlertDialog.Builder; 0 selects the platform's default
	 * dialog theme.
	 */
	private int theme = 0;

	private static final String EN_string_exit_button_text  = "Exit App";
	private static final String EN_string_continue_button_text  = "Continue";
	private static final String EN_string_dialog_title  = "Cookies";
	private static final String EN_string_linked_privacy_policy  = "<a href='%1$s'>More info";
	private static final String EN_string_dialog_text  = "On this app device identifiers are used to personalize content and ads. " +
			"We also share these identifiers and other information on your device with our advertising partners and web analytics providers. " +
			"By continuing, you consent the terms of service and the privacy policy. You can consult the privacy policy at: " +
			"https://studio.example/ %1$s";

	private static final String ES_string_exit_button_text  = "Cerrar App";
	private static final String ES_string_continue_button_text  = "Continuar";
	private static final String ES_string_dialog_title  = "Cookies";
	private static final String ES_string_linked_privacy_policy  = "<a href='%1$s'>Más información";
	private static final String ES_string_dialog_text = "En esta app se usan identificadores de dispositivo para personalizar el contenido y los anuncios. " +
			"Además, compartimos estos identificadores y otra información sobre su dispositivo con nuestros partners de publicidad " +
			"y de análisis web. Si continuas, aceptas los términos de uso de la aplicación así como la política de privacidad. " +
			"Puedes consultar la política de privacidad en: https://studio.example/ %1$s";

	/**
	 * The active string set, filled once by the constructor, so a locale change later does not
	 * update an existing instance.
	 */
	private String string_exit_button_text ;
	private String string_continue_button_text ;
	private String string_dialog_title ;
	private String string_linked_privacy_policy ;
	private String string_dialog_text;

	/**
	 * Gates only the Log.v calls inside isEU.
	 */
	public static boolean DEBUG = false;

	public CookiesConsentDialog(Activity activity) { 
		this.activity = activity;

		final boolean isspanish = CookiesConsentDialog.isLanguageSpanish();
		string_exit_button_text = isspanish ? ES_string_exit_button_text : EN_string_exit_button_text;
		string_continue_button_text = isspanish ? ES_string_continue_button_text : EN_string_continue_button_text;
		string_dialog_title = isspanish ? ES_string_dialog_title : EN_string_dialog_title;
		string_linked_privacy_policy = isspanish ? ES_string_linked_privacy_policy : EN_string_linked_privacy_policy;
		string_dialog_text = isspanish ? ES_string_dialog_text : EN_string_dialog_text;
	}

	public CookiesConsentDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public CookiesConsentDialog setPolicyUrl(String policyUrl) {
		this.policyUrl = policyUrl;
		return this;
	}

	public CookiesConsentDialog setTheme(int theme) {
		this.theme = theme;
		return this;
	}

	/**
	 * When canexit is true, an exit button is added that finishes the host activity. showForced
	 * passes false, so that dialog offers only the continue button.
	 */
	private void show(boolean canexit) {
		AlertDialog.Builder db = new AlertDialog.Builder(activity, theme); 

		db.setPositiveButton(string_continue_button_text, new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				policyAccepted();
			} 
		})
		.setTitle(string_dialog_title)
		.setMessage(getFormattedMessage())
		.setCancelable(cancelable);

		if (canexit) {
			db.setNegativeButton(string_exit_button_text, new DialogInterface.OnClickListener() { 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				} 
			});
		}
		// The message view can be looked up only after show() has built the dialog. Setting
		// LinkMovementMethod on it makes the anchor in the message respond to taps.
		final AlertDialog alert = db.show();
		final TextView messageText = alert.findViewById(android.R.id.message);
		messageText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Shows the dialog only if required (first launch and EU user)
	 * Use {@link #isEU(Activity)} if you want to get more insight on the process
	 */
	public void showIfApplies() {
		// Pressing exit leaves "isFirstRun" true, so the dialog returns on the next call.
		if (isDialogNeeded()) show(true);
	}


	/**
	 * Shows the dialog even if not first launch or non EU
	 */
	public void showForced() {
		show(false);
	}


	private boolean isDialogNeeded() {
		// A missing key defaults to true, so a fresh install counts as a first launch.
		final boolean isFirstLaunch = activity.getSharedPreferences("EUCookiesConsent", Context.MODE_PRIVATE).getBoolean("isFirstRun", true);

		return isFirstLaunch && isEU(activity);
	}


	private void policyAccepted() {
		SharedPreferences prefs = activity.getSharedPreferences("EUCookiesConsent", Context.MODE_PRIVATE);
		// The continue button is the only path that writes false, which stops showIfApplies from
		// showing the dialog again.
		prefs.edit().putBoolean("isFirstRun", false).apply();
	}


	private Spanned getFormattedMessage() {
		// Two-stage formatting: the policy URL, or a fixed fallback when none was set, fills the
		// anchor template. The resulting anchor then fills %1$s in the dialog text before
		// Html.fromHtml turns the markup into a Spanned.
		final String linkedPolicy = String.format(string_linked_privacy_policy, policyUrl == null ? "http://www.google.com/policies/privacy/partners/" : policyUrl);
		return Html.fromHtml(String.format(string_dialog_text, linkedPolicy));
	}

	/**
	 * Catalan, Basque and Galician locales also get the Spanish text. Any other language gets
	 * English.
	 */
	private static boolean isLanguageSpanish() {
		final String lang = Locale.getDefault().getLanguage();
		return  lang.equalsIgnoreCase("es") || 
				lang.equalsIgnoreCase("ca") ||
				lang.equalsIgnoreCase("eu") ||
				lang.equalsIgnoreCase("gl");
	}

	private enum EUCountry { AT, BE, BG, HR, CY, CZ, DK, EE, FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL, PL, PT, RO, SK, SI, ES, SE, GB, GF, PF, TF, EL, UK, ME, IS, AL, RS, TR, MK;
		/**
		 * Linear scan comparing each constant's name while ignoring case. A null value matches
		 * nothing and yields false.
		 */
		public static boolean contains(String value) {
			boolean result = false;

			for (EUCountry country : EUCountry.values()) {
				if (country.name().equalsIgnoreCase(value)) {
					result =  true;
					break;
				}
			}

			return result;
		}
	}

	public static boolean isEU(Activity activity) {
		// Each check that matches returns true. A country that is present but not in the list does
		// not return false; control falls through to the next check.
		boolean result = true;
		boolean error = false;
		final String TAG = "CookiesConsentDialog.isEU";

		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

			String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
				if (EUCountry.contains(simCountry.toUpperCase())) {    // check code
					if (DEBUG) Log.v(TAG, "is EU User (sim)");
					return result;
				}
			}
		}
		catch (Exception e) {
			error = true;
		}
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

			// The network country is consulted only for phone types other than CDMA and none.
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA && 
					tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
					if (EUCountry.contains(networkCountry.toUpperCase())) {    // check code
						if (DEBUG) Log.v(TAG, "is EU User (network)");
						return result;
					}
				}
			}
		}
		catch (Exception e) { 
			error = true;
		}
		try {
			String timeZone = TimeZone.getDefault().getID().toLowerCase(); 
			// A short ID such as "UTC" (3 characters) counts as an error, so the method still ends
			// up returning true. "Europe/Rome" lowercased is 11 characters long and contains
			// "euro", so it matches.
			if (timeZone.length() >= 10) { // minimum length of europe/a city
				if (timeZone.contains("euro")) {
					if (DEBUG) Log.v(TAG, "is EU User (time)");
					return result;
				}
			}
			else error = true;
		} 
		catch (Exception e) { 
			error = true;
		}

		// When no check could be completed, assume an EU user
		if (error) {
			if (DEBUG) Log.v(TAG, "is EU User (err)");
			return result;
		}

		// Reached only when every check ran without error and none matched.
		result = false;
		return result;
	}

}
