package com.bridedor.turbo.se;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class GameActivity extends Activity {

	boolean precon;
	public static int acelHW;
	public static int mano;
	public static int musica;
	public static int efectos;
	public static int velocidad;
	public static int marcador1;
	public static int marcador2;
	public static int marcador3;
	public static int aux01;
	public static int aux02;
	int diestro = 1;
	boolean rayo;
	boolean crash;
	/**
	 * Settings and progress are static, so every instance of this activity shares them, and each
	 * onCreate overwrites them from storage.
	 */
	static SharedPreferences datos;
	float limHL, limHR, limL, limR, limU, limD;
	float panFx, panFy, panFp, panF;
	float deltaX, deltaY, deltaXX, dX, dY;
	float ancho, alto;
	boolean right, left, back, snow, rain, darkness, zonaDeslizante, pausaCar;
	int e;
	int pul = 1;
	boolean desliza;
	float v1, v2, v3, v4, v8, v10, v11, v_1;
	int velRoad;
	int vidas;
	public static int vidas1, vidas2, vidas3;
	public static int etapa1, etapa2, etapa3;
	int etapa, fase;
	boolean brk, derecho, acel, borrado, gas, libera, colision, reset,
			continuar = true, pause, confirm, confirm2, confirm3, stagePause;
	boolean primeraVez = true;
	Random random = new Random();
	int margen;
	int altoTile, numCoches, tileActual, mitad;
	int xTiles, yTiles, iniX, iniY, indice, indice_in;

	int ind;
	int t, y;

	/**
	 * time starts at 60, so the time > 60 check in imprimeAnuncio is not met until time grows.
	 */
	int time = 60, cicloEtapa;
	long startTime, startTime2, startTime3, startTimeAd;
	int frecuencia;
	long intervalo, intervalo2, intervalo3;
	int cuarenta;
	float finale;
	int cicloKilometros, cicloT, cicloTotal, cicloLluvia, cicloRain,
			cicloPausa, cicloUFO, cicloUFO2, pasoUFO, hand;
	int cicloBoton = 0, cicloConfirm = 0, cicloReset = 0;
	private InterstitialAd interstitial1, interstitial2, interstitial3;
	/**
	 * Each request is built once and reused for every load of its interstitial.
	 */
	AdRequest adRequestINS1 = new AdRequest.Builder().build();
	AdRequest adRequestINS2 = new AdRequest.Builder().build();
	AdRequest adRequestINS3 = new AdRequest.Builder().build();
	int adClicks = 0, maxAdClicks = 3;

	boolean gameOver;
	int cicloOver, speed;
	long startTimeOp;
	int timeOp;
	int[] p = new int[6];
	int[] bR = new int[12];
	
	boolean starsVisualized=false;
	boolean extraLife = false;

	int lenghMap = 300;
	/**
	 * The size is taken when the field is set, so changing lenghMap later does not resize map0.
	 */
	int map0[] = new int[lenghMap];
	int roadC[] = new int[5];
	
	int hiscore,hiscore1,hiscore2,hiscore3,kilometros;
	public static int estrellas;
	int[] highC = new int[7];


	int[] bP = new int[6];
	int[] pOP = new int[20];

	Thread hilo = null;
	boolean empezamos = true;

        /*
         * Sprites Definiciones de Objetos
         */
	Sprite hero = new Sprite();
	Sprite tunel = new Sprite();
	Sprite bocaTunel = new Sprite();
	Sprite shTunel = new Sprite();
	Sprite tren = new Sprite();
	Sprite convoy = new Sprite();
	Sprite convoy2 = new Sprite();
	Sprite ovni = new Sprite();
	Sprite avion = new Sprite();
	Sprite meta = new Sprite();
	Sprite luces = new Sprite();

	int nTiles = 110;
	int nCoches = 21;
	/**
	 * The arrays are sized nTiles + 1 and nCoches + 1, so indices 0 to 110 and 0 to 21 are valid.
	 */
	Sprite tile[] = new Sprite[nTiles + 1];
	Sprite coche[] = new Sprite[nCoches + 1];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is fixed to portrait before any view is set, so the screen does not rotate
		// during play.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		// Recuperar marcador
		datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
		marcador1 = datos.getInt("marcador1", 0);
		marcador2 = datos.getInt("marcador2", 0);
		marcador3 = datos.getInt("marcador3", 0);
		mano = datos.getInt("mano", 1);
		musica = datos.getInt("musica", 1);
		efectos = datos.getInt("efectos", 1);
		velocidad = datos.getInt("velocidad", 1);
		acelHW = datos.getInt("acelHW", 1);
		aux01 = datos.getInt("aux01", 0);
		aux02 = datos.getInt("aux02", 1);
		// With these defaults, a fresh save starts each of the three numbered sets at stage 1 with
		// 5 lives and a score of 0.
		etapa1 = datos.getInt("etapa1", 1);
		etapa2 = datos.getInt("etapa2", 1);
		etapa3 = datos.getInt("etapa3", 1);
		vidas1 = datos.getInt("vidas1", 5);
		vidas2 = datos.getInt("vidas2", 5);
		vidas3 = datos.getInt("vidas3", 5);
		estrellas= datos.getInt("estrellas", 0);

		interstitial1 = new InterstitialAd(this);
		interstitial1.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_1");

		interstitial1.loadAd(adRequestINS1);

		interstitial2 = new InterstitialAd(this);
		interstitial2.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_2");
		interstitial2.loadAd(adRequestINS2);

		interstitial3 = new InterstitialAd(this);
		interstitial3.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_3");
		interstitial3.loadAd(adRequestINS3);
		// MediaPlayer.create returns null if a sound cannot be prepared. These static players are
		// replaced with new ones on each onCreate.
		mpCrash = MediaPlayer.create(this, R.raw.crash01);
		mpUfo = MediaPlayer.create(this, R.raw.ufo);
		mpRain = MediaPlayer.create(this, R.raw.rain03);
		mpMotor = MediaPlayer.create(this, R.raw.motor01);
		mpDerrapa = MediaPlayer.create(this, R.raw.derrape01);
		mpAcelera = MediaPlayer.create(this, R.raw.acel01);
		mpFrena = MediaPlayer.create(this, R.raw.frenazo01);
		mpTren = MediaPlayer.create(this, R.raw.tren01);
		mpClaxon = MediaPlayer.create(this, R.raw.claxon);
		mpSirena = MediaPlayer.create(this, R.raw.sirena);
		mpTrueno = MediaPlayer.create(this, R.raw.trueno);
		mpTrenII = MediaPlayer.create(this, R.raw.tren02);
		mpAvion = MediaPlayer.create(this, R.raw.aircraft);
		mpBeep = MediaPlayer.create(this, R.raw.beep001);

                /*
                 * Opciones de sonido de fondo
                 */
		if (musica == 1) {
			mpMusic = MediaPlayer.create(this, R.raw.musica);

		} else {
			mpMusic = null;
		}

		// aux01 goes up by one on each onCreate, but only in memory; it is not written back to
		// datos here.
		aux01 = aux01 + 1;

		dinamica = new DinamicaView(this);
		// The game view replaces the layout set above. It is also the Runnable that onResume hands
		// to the game thread.
		setContentView(dinamica);
	}

	DinamicaView dinamica;

	boolean salimos;

	@Override
	public void onPause() {
		super.onPause();
		// These two flags are the only pause signal sent to the game thread. onResume sets both
		// back the other way.
		continuar = false;
		pause = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		continuar = true;
		pause = false;
		// The thread is created only while hilo is null, and nothing here sets it back to null.
		// Resuming after onPause therefore keeps the same thread, and pausing is signalled to it
		// only through continuar and pause.
		if (hilo == null) {
			hilo = new Thread(dinamica);
			hilo.start();
		}
	}

	/**
	 * super is never called, so Back never closes the activity. During a game it sets pause; after
	 * game over it does nothing.
	 */
	public void onBackPressed() {
		if (gameOver == false) {
			pause = true;
		}
		return;
	}

	static MediaPlayer mpMusic, mpCrash, mpUfo, mpRain, mpMotor, mpDerrapa,
			mpAcelera, mpFrena, mpTren, mpTrenII, mpClaxon, mpSirena,
			mpTrueno, mpAvion, mpBeep;

	/**
	 * This is the game view and also the Runnable run by the game thread. All of its bitmaps are
	 * decoded when it is built.
	 */
	class DinamicaView extends View implements Runnable {

		int i;

		/**
		 * Every bitmap is decoded while DinamicaView is constructed in onCreate, on the main
		 * thread, so each added image lengthens start-up.
		 */
		Bitmap botBackToMenu = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_back_to_menu);
		Bitmap botLater = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_later);
		Bitmap botNever = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_never);
		Bitmap botNextStage = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_next_stage);
		Bitmap botPlayAgain = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_play_again);
		Bitmap botResume = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_resume);
		Bitmap botWatchVideo = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_watch_video);
		Bitmap botYes = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_yes);

		Bitmap display = BitmapFactory.decodeResource(getResources(),
				R.drawable.display);
		Bitmap controles = BitmapFactory.decodeResource(getResources(),
				R.drawable.rain1);
		Bitmap panelControl = BitmapFactory.decodeResource(getResources(),
				R.drawable.turbo_menu_multi_2);
		Bitmap hero1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.hero1);

		Bitmap hero1Ray = BitmapFactory.decodeResource(getResources(),
				R.drawable.hero1ray);

		Bitmap road01 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road01);
		Bitmap road03 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road03);
		Bitmap road11 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road11);
		Bitmap road22 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road22);
		Bitmap road12f = BitmapFactory.decodeResource(getResources(),
				R.drawable.road12f);
		Bitmap road11e = BitmapFactory.decodeResource(getResources(),
				R.drawable.roade11);
		Bitmap road11x = BitmapFactory.decodeResource(getResources(),
				R.drawable.roadx11);
		Bitmap road22f = BitmapFactory.decodeResource(getResources(),
				R.drawable.road22f);
		Bitmap road28 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road24);
		Bitmap road25 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road25);
		Bitmap road31 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road31);
		Bitmap road32 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road32);
		Bitmap road34 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road34);
		Bitmap road42 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road22ff);

		Bitmap road40 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road40);
		Bitmap road41 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road41);

		Bitmap road65 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road65);
		Bitmap road50 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road50);
		Bitmap road51 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road51);
		Bitmap road53 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road53);
		Bitmap road54 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road54);
		Bitmap road55 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road55);
		Bitmap road56 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road56);

		Bitmap road80 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road80);
		Bitmap road81 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road81);
		Bitmap road82 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road82);
		Bitmap road83 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road83);

		Bitmap road90 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road90);
		Bitmap road91 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road91);
		Bitmap road92 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road92);
		Bitmap road93 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road93);

		Bitmap road01p = BitmapFactory.decodeResource(getResources(),
				R.drawable.road01p);
		Bitmap road22p = BitmapFactory.decodeResource(getResources(),
				R.drawable.road22p);

		Bitmap car1L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car01l);
		Bitmap car2L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car02l);
		Bitmap car3L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car03l);
		Bitmap car4L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car04l);
		Bitmap car5L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car05l);
		Bitmap car6L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car06l);
		Bitmap car7L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car07l);
		Bitmap car8L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car08l);
		Bitmap car9L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car09l);
		Bitmap car10L = BitmapFactory.decodeResource(getResources(),
				R.drawable.car10l);

		Bitmap car1R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car01r);
		Bitmap car2R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car02r);
		Bitmap car3R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car03r);
		Bitmap car4R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car04r);
		Bitmap car5R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car05r);
		Bitmap car6R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car06r);
		Bitmap car7R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car07r);
		Bitmap car8R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car08r);
		Bitmap car9R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car09r);
		Bitmap car10R = BitmapFactory.decodeResource(getResources(),
				R.drawable.car10r);

		Bitmap tunnel = BitmapFactory.decodeResource(getResources(),
				R.drawable.tunnel);
		Bitmap bocaTunnel = BitmapFactory.decodeResource(getResources(),
				R.drawable.bocatunel);
		Bitmap rain1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.rain1);
		Bitmap light = BitmapFactory.decodeResource(getResources(),
				R.drawable.luces);
		Bitmap train = BitmapFactory.decodeResource(getResources(),
				R.drawable.convoy);
		Bitmap train2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.convoy2);
		Bitmap ovni1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.ovni1);
		Bitmap ovnis = BitmapFactory.decodeResource(getResources(),
				R.drawable.sombraovni);
		Bitmap plane1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.avion1);

		Bitmap cristal1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.crash01);
		Bitmap blood = BitmapFactory.decodeResource(getResources(),
				R.drawable.blood);
		Bitmap car1Ray = BitmapFactory.decodeResource(getResources(),
				R.drawable.car01ray);
		Bitmap car2Ray = BitmapFactory.decodeResource(getResources(),
				R.drawable.car02ray);
		Bitmap roadRay = BitmapFactory.decodeResource(getResources(),
				R.drawable.road11ray);

		/**
		 * Each rectangle starts as a 2 by 2 area at the origin.
		 */
		Rect spDisplay = new Rect(0, 0, 2, 2);
		Rect spControles = new Rect(0, 0, 2, 2);
		Rect spHero = new Rect(0, 0, 2, 2);
		Rect spLight = new Rect(0, 0, 2, 2);
		Rect spTunnel = new Rect(0, 0, 2, 2);
		Rect spBocaTunnel = new Rect(0, 0, 2, 2);
		Rect spShortTunnel = new Rect(0, 0, 2, 2);
		Rect spTren = new Rect(0, 0, 2, 2);
		Rect spConvoy = new Rect(0, 0, 2, 2);
		Rect spScreen = new Rect(0, 0, 2, 2);

		Rect spMax = new Rect(0, 0, 2, 2);
		Rect[] spTile = new Rect[nTiles + 1];
		Rect[] spCoche = new Rect[nCoches + 1];
		Rect spUFO = new Rect(0, 0, 2, 2);
		Rect spSUFO = new Rect(0, 0, 2, 2);
		Rect spGoal = new Rect(0, 0, 2, 2);
		Rect spPlane = new Rect(0, 0, 2, 2);
		Rect spPanel = new Rect(0, 0, 2, 2);
		Rect spboton1 = new Rect(0, 0, 2, 2);
		Rect spboton2 = new Rect(0, 0, 2, 2);
		Rect spboton3 = new Rect(0, 0, 2, 2);
		Rect spboton4 = new Rect(0, 0, 2, 2);
		Rect spboton5 = new Rect(0, 0, 2, 2);
		Rect spboton6 = new Rect(0, 0, 2, 2);
		Rect spboton7 = new Rect(0, 0, 2, 2);
		Rect spboton8 = new Rect(0, 0, 2, 2);
		Rect spboton9 = new Rect(0, 0, 2, 2);
		Rect spboton10 = new Rect(0, 0, 2, 2);
		Rect spRB = new Rect(0, 0, 2, 2);
		Rect spBotonA = new Rect(0, 0, 2, 2);
		Rect spBotonB = new Rect(0, 0, 2, 2);

		Paint paint = new Paint();
		Paint paint2 = new Paint();
		Paint paint3 = new Paint();
		Paint paint4 = new Paint();

	}

	/**
	 * Shows the first loaded interstitial in the order 1, 2, 3. If none is loaded, nothing is
	 * shown and the caller is not told.
	 */
	public void displayInterstitialA() {
		if (interstitial1.isLoaded()) {
			interstitial1.show();
		} else if (interstitial2.isLoaded()) {
			interstitial2.show();
		} else if (interstitial3.isLoaded()) {
			interstitial3.show();
		}
	}

	/**
	 * An interstitial is shown only once time has passed 60, and time is then reset to 0. Because
	 * time starts at 60, the first call shows nothing. adClicks steps through 0, 1, 2, 3 and then
	 * wraps to 0, since 4 is greater than maxAdClicks. Every case shows an ad the same way, so
	 * adClicks only counts calls.
	 */
	public void imprimeAnuncio() {
		if (time > 60) {
			switch (adClicks) {
			case 0:
				displayInterstitialA();
				break;
			case 1:
				displayInterstitialA();
				break;
			case 2:
				displayInterstitialA();
				break;
			case 3:
				displayInterstitialA();
				break;
			default:
				break;
			}
			time = 0;
			adClicks = adClicks + 1;
			if (adClicks > maxAdClicks)
				adClicks = 0;
		}
		// Each interstitial that is not loaded is requested again on every call, whether or not an
		// ad was just shown. This keeps all three queued for the next turn.
		if (!interstitial1.isLoaded())
			interstitial1.loadAd(adRequestINS1);
		if (!interstitial2.isLoaded())
			interstitial2.loadAd(adRequestINS2);
		if (!interstitial3.isLoaded())
			interstitial3.loadAd(adRequestINS3);
	}

}
