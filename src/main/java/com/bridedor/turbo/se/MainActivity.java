package com.bridedor.turbo.se;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Menu screen whose buttons are hit zones on a 320x480 reference layout, scaled to the real
 * display.
 */
public class MainActivity extends Activity {

	int a;
	int ancho;
	int alto;
	float panFx;
	float panFy;


	private AdView adView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		ancho = display.getWidth();
		alto = display.getHeight();
		// Scale factors from reference to screen. A 720x1280 display gives panFx 2.25 and panFy
		// about 2.67, so PLAY then spans x 112.5 to 585.
		panFx = ancho/320f;
		panFy = alto/480f;

		// Crea la interfaz de adMob
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.SMART_BANNER);

		// Encuentra LinearLayout por defecto y agrega el adView al mismo
		// Las dimensiones generales se configuran en el layout XML, pero puedes cambiar
		// unas en concreto pasandolas a este Layout
		LinearLayout layout = findViewById(R.id.LinearLayout1);
		layout.addView(adView);

		// Inicia la peticion de un anuncio generico
		AdRequest adRequest = new AdRequest.Builder().build();

		// Carga el anuncio configurado
		adView.loadAd(adRequest);

		new CookiesConsentDialog(MainActivity.this).showIfApplies();


	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// El botón atrás no hace nada
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Reanuda todos los recursos de adView
		super.onResume();
		adView.resume();
	}

	@Override
	public void onPause() {
		// Pausa todos los recursos de adView
		adView.pause();
		// The ad is paused before the activity pauses and resumed only after it resumes.
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// destruye todos los recursos de adView
		adView.destroy();
		super.onDestroy();
	}

	public void lanzaJuegoV() {
		System.gc();
		// CLEAR_TOP with SINGLE_TOP reuses a GameActivity already in the stack instead of stacking
		// another.
		Intent intencion2 = new Intent(this, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intencion2);
	}

	public void lanzaOpciones() {
		Intent intencion3 = new Intent(this, OptionsActivity.class);
		startActivity(intencion3);
	}

	boolean botonPLAY(int x, int y){

		// PLAY spans reference x 50 to 260 and y 283 to 325. The y ranges of PLAY, OPTIONS and
		// EXIT don't overlap, so one tap triggers at most one of them.
		return ((x>(50*panFx) && x<(260*panFx)) 
				&& (y>(283*panFy) && y<(325*panFy)) );

	}
	boolean botonOPTIONS(int x, int y){

		return ((x>(50*panFx) && x<(260*panFx)) 
				&& (y>(330*panFy) && y<(372*panFy)) );

	}
	boolean botonEXIT(int x, int y){

		return ((x>(50*panFx) && x<(260*panFx)) 
				&& (y>(377*panFy) && y<(440*panFy)) );
	}
	boolean botonPOLICY(int x, int y){

		return ((x>(215*panFx) && x<(290*panFx)) 
				&& (y>(443*panFy) && y<(471*panFy)) );
	}

	@Override

	public boolean onTouchEvent (MotionEvent evento){

		int x, y;

		// Coordinates are truncated to whole pixels before hit testing.
		x = (int)evento.getX();
		y = (int)evento.getY();

		if (evento.getAction() == MotionEvent.ACTION_DOWN){

			if (botonPLAY (x, y)) lanzaJuegoV();
			if (botonOPTIONS (x, y)) lanzaOpciones();
			if (botonEXIT (x, y)) System.exit(0);
			if (botonPOLICY (x, y)) new CookiesConsentDialog(this).showForced();
		}

		if (evento.getAction() == MotionEvent.ACTION_MOVE){
		}

		if (evento.getAction() == MotionEvent.ACTION_UP){
		}


		// Every touch is consumed, including moves and releases.
		return true;
	}

}
