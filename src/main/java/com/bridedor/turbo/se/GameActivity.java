/*
 * Runs a portrait, top-down racing game. The activity loads options, best distances, stages and
 * lives from SharedPreferences, prepares three interstitial ads and the MediaPlayers, and hands
 * the screen to DinamicaView. onResume starts one game thread on DinamicaView.run, which waits
 * until onDraw has reported the canvas size, scales every layout value from a 320 by 480 model,
 * and then loops through raceControl, trafico, derrapa, controlPlayer, crashControl, doScroll and
 * delay before each redraw request. onDraw runs on the UI thread, paints the three visible road
 * tiles from map0 and writes tileActual, which raceControl reads on the next frame to switch
 * traffic phases, road limits, weather and set pieces. onTouchEvent also runs on the UI thread and
 * only sets shared flags such as left, right, gas, brk, pause, stagePause and salimos, which the
 * loop then acts on; progress is kept in one score, stage and lives slot per speed setting and
 * written back by salvaDatos.
 */
package com.bridedor.turbo.se;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * The static option and slot fields keep their values for the life of the process, but onCreate
 * overwrites each of them from preferences, so the stored values win at every activity creation.
 */
public class GameActivity extends Activity {

	boolean precon;
	/**
	 * Selects the control scheme: 1 means on-screen buttons drawn in a bottom panel, and 0 means
	 * drag steering, where the finger position relative to the hero picks the direction and screen
	 * bands pick gas or brake.
	 */
	public static int acelHW;
	/**
	 * Sides the on-screen pad: with 1 the up and down column sits on the left and the controles
	 * bitmap is used; any other value mirrors the columns and loads controles2.
	 */
	public static int mano;
	/**
	 * Music switch; zumbador acts on selectors 20 and 21 only when this is 1, and onCreate builds
	 * mpMusic only in that case.
	 */
	public static int musica;
	/**
	 * Effects switch; zumbador plays or pauses every non-music sound only when this is 1.
	 */
	public static int efectos;
	/**
	 * Speed slot 0, 1 or 2: it picks the frame period in iniciaPartida and decides which marcador,
	 * etapa and vidas slot is loaded and saved.
	 */
	public static int velocidad;
	/**
	 * Best distance in kilometres for speed slots 0, 1 and 2, in order.
	 */
	public static int marcador1;
	public static int marcador2;
	public static int marcador3;
	/**
	 * Counts activity creations and "later" taps; while estrellas is 0 the rating prompt replaces
	 * the stage-complete screen when this equals 3 or is a multiple of 9.
	 */
	public static int aux01;
	/**
	 * Chosen hero car 1 to 4; cargaCoche picks its bitmaps and iniciaJuego its half height from
	 * this value.
	 */
	public static int aux02;
	int diestro = 1;
	/**
	 * True during a lightning flash; onDraw then repaints road, cars 11 to 20 and the hero with
	 * their flash bitmaps on top of the normal frame.
	 */
	boolean rayo;
	/**
	 * Set by crashControl; the run loop then holds the frame for 2.5 seconds, clears traffic and
	 * puts the hero back at its start point.
	 */
	boolean crash;
	/**
	 * Preferences file "datos", opened in onCreate and written only by salvaDatos.
	 */
	static SharedPreferences datos;
	// variable de goma izquierda 4 carros
	float limHL;
	// variable de goma derecha 4 carros
	float limHR;
	/**
	 * limL and limR bound the hero's centre x; controlPlayer refuses steps past them and
	 * crashControl counts a crash when the hero is outside them. They start at 49 and 272 model
	 * pixels and narrow to 90 and 232 or to 126 and 194 on some tiles, so narrowing under the hero
	 * is what causes an off-road crash.
	 */
	float limL;//Left edge of the road
	float limR;//Right edge of the road
	// variable de goma superior de la pantalla para el tunel
	float limU;
	// variable de goma inferior de la pantalla para salir de la pantalla
	float limD;
	// factores de escala
	float panFx;
	/**
	 * panFx is ancho / 320 and this is alto / 480, and panF is their mean. For example, a 720 by
	 * 1280 canvas gives panFx 2.25, panFy about 2.667 and panF about 2.458; on a 320 by 480 canvas
	 * all three are 1.
	 */
	float panFy;
	/**
	 * Scale of the area above the control panel: p[4] divided by 369, which is 1 on a 320 by 480
	 * canvas, where p[4] is 369.
	 */
	float panFp;
	float panF;
	/**
	 * Hero x step applied each frame. controlPlayer sets it from left and right, and derrapa
	 * shrinks it while the car skids.
	 */
	float deltaX;
	/**
	 * Hero y step applied each frame; negative moves the hero up the screen (gas), positive moves
	 * it down (brake), and release handling sets a 1-model-pixel step back toward iniY.
	 */
	float deltaY;
	float deltaXX;
	// dimensiones salidas tunel
	float dX;
	/**
	 * dX and dY are the full steering and throttle steps per frame, 3.5 and 3 model pixels, both
	 * scaled by panFx.
	 */
	float dY;
	// tamaño de la pantalla
	volatile float ancho; // set last by onDraw, so the game thread sees alto with it
	/**
	 * Canvas height, copied from the canvas at the start of each onDraw.
	 */
	float alto;
	/**
	 * Written by onTouchEvent on the UI thread and read by controlPlayer on the game thread;
	 * libera marks that the hero should drift back to iniY.
	 */
	boolean left, right, gas, brk, libera; //Teclas y Libera movimiento vertical.
	boolean back;
	boolean snow;
	boolean rain;
	boolean darkness;   //Controla efecto tunel
	boolean zonaDeslizante;  //Zona donde patina el coche.
	boolean pausaCar; //Pause generation of cars
	int e;
	int pul = 1;
	boolean desliza;    //accidente.
	// velocidades
	float v1;
	/**
	 * Per-frame car y speeds in model pixels scaled by panFy; v1 to v4 are 1 to 4, v8 is 7, v10
	 * and v11 are 5.5 and 5.2, and v_1 is -1, so a car given v_1 moves up the screen.
	 */
	float v2;
	float v3;
	float v4;
	float v8;
	float v10;
	float v11;
	float v_1;
	// velocidad fondos
	int velRoad;
	int vidas; //Existing car lives
	/**
	 * Saved lives for each speed slot, reset to 5 whenever a game ends.
	 */
	public static int vidas1;
	public static int vidas2;
	public static int vidas3;
	/**
	 * Saved stage for each speed slot, reset to 1 whenever a game ends.
	 */
	public static int etapa1;
	public static int etapa2;
	public static int etapa3;
	/**
	 * Current stage 1 to 13; cargaEtapa treats any other value as stage 1 and sets it back to 1.
	 */
	int etapa;
	/**
	 * Picks the spawner raceControl calls: 1 uses lanzaCar2, 2 lanzaCar5, 4 lanzaCarPu and 5
	 * lanzaCar; crashControl also widens the collision check in phase 5.
	 */
	int fase;//Stage of the race
	/**
	 * continuar is cleared by onPause and set by onResume; run starts a game only if it is true
	 * when the thread begins.
	 */
	boolean derecho, acel, borrado, reset,
			continuar = true, pause, confirm, confirm2, confirm3;
	boolean colision;   //Paro por colision
	/**
	 * Set when the goal line scrolls off the bottom; the run loop waits on it until the next-stage
	 * button clears it.
	 */
	boolean stagePause;	//Pausa entre niveles.
	boolean primeraVez = true;
	/**
	 * Used only for the UFO chance roll in raceControl.
	 */
	Random random = new Random();
	int margen;
	// dimensiones del tile
	int altoTile;
	// coches
	int numCoches;
	/**
	 * Written by onDraw from the middle of the three visible tiles. It keeps the same value for
	 * every frame that tile stays in the middle, so raceControl's tile triggers run on each of
	 * those frames.
	 */
	int tileActual; //The current Tile
	// calculo de carril
	int mitad;
	/**
	 * Map entries consumed per tile step; doScroll subtracts it from indice.
	 */
	int xTiles;
	/**
	 * Number of tiles drawn each frame; indice is kept at or below map0.length minus this so
	 * indice + 2 stays in the array.
	 */
	int yTiles;
	/**
	 * Hero rest position, 179 by 280 model pixels; crashes put the hero back here and releases
	 * pull it back toward iniY.
	 */
	int iniX;
	int iniY;
	/**
	 * Index in map0 of the top visible tile. It starts at map0.length - yTiles and counts down, so
	 * a stage map is read from its last entry toward its first.
	 */
	int indice;
	/**
	 * Pixel offset of the scroll inside the current tile, from 0 up to altoTile.
	 */
	int indice_in;

	/**
	 * First car slot crashControl tests: 1 in phase 5 and 10 otherwise.
	 */
	int ind;
	// tile id and screen y of the tile being drawn
	int t, y;

	/**
	 * Seconds counted by raceControl; imprimeAnuncio shows an ad only while it is above 60 and
	 * then resets it to 0.
	 */
	int time = 60;//Stopwatch
	int cicloEtapa;
	/**
	 * startTime2 marks the end of the last frame for delay, and startTimeAd marks the last
	 * one-second tick of time.
	 */
	long startTime, startTime2, startTime3, startTimeAd;
	/**
	 * A spawn attempt happens on frames where cicloTotal is a multiple of this; 60, 85 and 40 are
	 * the values used.
	 */
	int frecuencia;//Frequency exit cars
	/**
	 * intervalo2 is the minimum frame period in nanoseconds that delay waits for.
	 */
	long intervalo, intervalo2, intervalo3;
	int cuarenta;
	/**
	 * Y past which trafico removes a car, 510 model pixels, just below the 480-pixel model screen;
	 * lanzaCar2 also starts upward cars just above it.
	 */
	float finale;
	/**
	 * cicloKilometros counts frames toward the next kilometre (140 each), cicloRain drives the
	 * lightning schedule, cicloPausa times traffic pauses, and cicloUFO with cicloUFO2 step the
	 * UFO animation.
	 */
	int cicloKilometros, cicloT, cicloTotal, cicloLluvia, cicloRain,
			cicloPausa, cicloUFO, cicloUFO2, pasoUFO, hand;
	int cicloBoton = 0, cicloConfirm = 0, cicloReset = 0;
	/**
	 * Three interstitials; displayInterstitialA shows the first one that has finished loading.
	 */
	private InterstitialAd interstitial1, interstitial2, interstitial3;
	AdRequest adRequestINS1 = new AdRequest.Builder().build();
	AdRequest adRequestINS2 = new AdRequest.Builder().build();
	AdRequest adRequestINS3 = new AdRequest.Builder().build();
	/**
	 * Cycles 0 to 3 and wraps to 0 each time imprimeAnuncio shows an ad.
	 */
	int adClicks = 0, maxAdClicks = 3;

	/**
	 * Set by raceControl when lives reach 0; it switches the run loop to the game-over branch and
	 * onDraw to the game-over panel.
	 */
	boolean gameOver;
	/**
	 * cicloOver steps 1, 2, 3 and back to 1 every 300 passes of overControl.
	 */
	int cicloOver, speed;
	long startTimeOp;
	int timeOp;
	// limites de display, pantalla y controles
	int[] p = new int[6];
	// pixeles botones izq, der, arriba, abajo
	int[] bR = new int[12];
	
	/**
	 * Set when onDraw shows the rating prompt; the next-stage tap then skips its ad, and the flag
	 * is cleared when the stage advances or the player leaves.
	 */
	boolean starsVisualized=false;
	/**
	 * Set when the goal grants a life, so the stage-complete screen can show the extra-life line.
	 */
	boolean extraLife = false;

	/**
	 * Length of map0; every stage map is right-aligned into this many slots.
	 */
	int lenghMap = 300;
	/**
	 * The active road: one tile id per entry, with 0 meaning an empty slot that draws nothing.
	 */
	int map0[] = new int[lenghMap];
	// pixeles izquierdos del carril en la pista
	int roadC[] = new int[5];
	
	/**
	 * hiscore is the best distance for the current speed slot; kilometros is the distance of the
	 * running game.
	 */
	int hiscore,hiscore1,hiscore2,hiscore3,kilometros;
	/**
	 * Set to 1 when the player taps yes on the rating prompt; from then on the stage-complete
	 * screen is shown instead of the prompt.
	 */
	public static int estrellas;
	/**
	 * X positions of the six lanes used in phase 1, filled at indices 0 to 5 by iniciaJuego.
	 */
	int[] highC = new int[7];


	// pixels posición de bandas del marcador
	int[] bP = new int[6];
	// pixels posición de los botones
	int[] pOP = new int[20];

	/**
	 * The single game thread; onResume creates it only while it is null, so later resumes do not
	 * start a second loop.
	 */
	Thread hilo = null;
	volatile boolean destruida; // set by onDestroy; ends the game thread's loops
	/**
	 * Set to false once iniciaJuego has a real canvas size.
	 */
	boolean empezamos = true;

        /*
         * Sprites Definiciones de Objetos
         */
	Sprite hero = new Sprite();
	/**
	 * Each Sprite is switched on and off; trafico moves the active ones and onDraw draws them,
	 * mostly as rectangles of x and y plus or minus the Tam2 values.
	 */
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

	/**
	 * Tile ids index tile and spTile directly (ids up to 104 are drawn), and the darkness pass
	 * also uses id + 20, so ids must stay well below this size.
	 */
	int nTiles = 110;
	/**
	 * Car slots; spawners use slots 1 to 20, and the slot number fixes the car's bitmap in onDraw.
	 */
	int nCoches = 21;
	/**
	 * The arrays are sized nTiles + 1 and nCoches + 1, so indices 0 to 110 and 0 to 21 are valid.
	 * Array elements start null, so each slot below nTiles must hold a Sprite before iniciaJuego
	 * runs. The extra last slot is never touched by the setup loop.
	 */
	Sprite tile[] = new Sprite[nTiles + 1];
	/**
	 * Slots 1 to 10 draw with the L bitmaps and 11 to 20 with the R bitmaps.
	 */
	Sprite coche[] = new Sprite[nCoches + 1];

	/**
	 * Restores saved state, starts loading ads, creates the sound players and installs the game
	 * view; the game itself starts in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout maths assumes a 320 by 480 portrait model, so orientation is locked to
		// portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This layout is replaced a few lines later by the game view.
		setContentView(R.layout.activity_main);
		// Recuperar marcador
		datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
		// Defaults on first run: scores 0, switches and speed 1, first car, stage 1 and 5 lives
		// per slot.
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
		etapa1 = datos.getInt("etapa1", 1);
		etapa2 = datos.getInt("etapa2", 1);
		etapa3 = datos.getInt("etapa3", 1);
		vidas1 = datos.getInt("vidas1", 5);
		vidas2 = datos.getInt("vidas2", 5);
		vidas3 = datos.getInt("vidas3", 5);
		estrellas= datos.getInt("estrellas", 0);

		// All three ads start loading here so that one may be ready by the first time
		// imprimeAnuncio runs.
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
		// released and replaced with new ones on each onCreate.
		for (MediaPlayer mp : new MediaPlayer[] {mpMusic, mpCrash, mpUfo, mpRain, mpMotor, mpDerrapa, mpAcelera,
				mpFrena, mpTren, mpTrenII, mpClaxon, mpSirena, mpTrueno, mpAvion, mpBeep}) if (mp != null) mp.release();
		// The players are static, so this creation replaces the ones the loop above released.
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
			// With music off, mpMusic stays null; zumbador checks for null before touching it on
			// selectors 20 and 21.
			mpMusic = MediaPlayer.create(this, R.raw.musica);

		} else {
			mpMusic = null;
		}

		// Counted per creation, so the rating prompt appears on the third creation and on every
		// ninth one while estrellas is 0.
		aux01 = aux01 + 1;

		// Building the view decodes all of its bitmaps at once through its field initialisers.
		dinamica = new DinamicaView(this);
		setContentView(dinamica);
	}

	/**
	 * The game view; it is also the Runnable passed to the game thread.
	 */
	DinamicaView dinamica;

	/**
	 * Set by the game-over back-to-menu button; the run loop then saves the slot, stops the music
	 * and finishes the activity.
	 */
	boolean salimos;

	/**
	 * Raising pause sends the run loop into its pause wait on the next pass and makes onDraw show
	 * the pause panel.
	 */
	@Override
	public void onPause() {
		super.onPause();
		continuar = false;
		pause = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Setting destruida ends every loop in run; the thread then stops its sounds and returns.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destruida = true;
	}

	/**
	 * Clears pause so a game paused by onPause continues at once; the thread is created only on
	 * the first resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		continuar = true;
		pause = false;
		if (hilo == null) {
			hilo = new Thread(dinamica);
			hilo.start();
		}
	}

	/**
	 * super is not called, so back never closes the activity; during play it only raises pause,
	 * and on the game-over screen it does nothing.
	 */
	public void onBackPressed() {
		if (gameOver == false) {
			pause = true;
		}
		return;
	}

	/**
	 * Shared by all instances; onCreate releases any existing players before replacing them.
	 */
	static MediaPlayer mpMusic, mpCrash, mpUfo, mpRain, mpMotor, mpDerrapa,
			mpAcelera, mpFrena, mpTren, mpTrenII, mpClaxon, mpSirena,
			mpTrueno, mpAvion, mpBeep;

	// Dinámica- VIEW
	// Game view; its run() holds the main loop that drives the race, pauses,
	// crashes, game over and saving of the score.
	// View that paints the road tiles, cars, vehicles, weather effects and menus.
	/**
	 * This is the game view and also the Runnable run by the game thread. All of its bitmaps are
	 * decoded when it is built.
	 * This is an inner, non-static view. The field initialisers below call the activity's
	 * getResources(), so every bitmap is decoded as soon as the view is constructed.
	 */
	class DinamicaView extends View implements Runnable {

		/**
		 * View field; the loops in this class declare their own i.
		 */
		int i;

		/**
		 * Menu button images, drawn into spBotonA and spBotonB on the pause, game-over and stage
		 * screens.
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

		/**
		 * Top strip behind the distance, stage and lives readout.
		 */
		Bitmap display = BitmapFactory.decodeResource(getResources(),
				R.drawable.display);
		// para los controles
		Bitmap controles = BitmapFactory.decodeResource(getResources(),
				R.drawable.rain1);
		/**
		 * Full-screen backdrop for every menu panel.
		 */
		Bitmap panelControl = BitmapFactory.decodeResource(getResources(),
				R.drawable.turbo_menu_multi_2);
		/**
		 * Replaced by cargaCoche with the bitmaps for the chosen car.
		 */
		Bitmap hero1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.hero1);

		Bitmap hero1Ray = BitmapFactory.decodeResource(getResources(),
				R.drawable.hero1ray);

		// carretera
		Bitmap road01 = BitmapFactory.decodeResource(getResources(),
				R.drawable.road01);
		/**
		 * Each road bitmap matches one or more tile ids in onDraw; tiles that share a look list
		 * their ids together there.
		 */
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

		/**
		 * Left-hand car images for slots 1 to 10.
		 */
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

		/**
		 * Right-hand car images for slots 11 to 20.
		 */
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

		/**
		 * Shared by the long tunnel, short tunnel, train bridge and goal line; each launcher
		 * decodes its own drawable into it, so all of them draw with the image of the last one
		 * launched.
		 */
		Bitmap tunnel = BitmapFactory.decodeResource(getResources(),
				R.drawable.tunnel);
		Bitmap bocaTunnel = BitmapFactory.decodeResource(getResources(),
				R.drawable.bocatunel);
		/**
		 * Rain overlay; descargaCarreteras also points every road and car field at it.
		 */
		Bitmap rain1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.rain1);
		Bitmap light = BitmapFactory.decodeResource(getResources(),
				R.drawable.luces);
		Bitmap train = BitmapFactory.decodeResource(getResources(),
				R.drawable.convoy);
		Bitmap train2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.convoy2);
		/**
		 * Redecoded every five frames by raceControl to animate the UFO through five images.
		 */
		Bitmap ovni1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.ovni1);
		Bitmap ovnis = BitmapFactory.decodeResource(getResources(),
				R.drawable.sombraovni);
		Bitmap plane1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.avion1);

		/**
		 * Cracked-glass overlay drawn while crash is set; blood is added when no lives are left.
		 */
		Bitmap cristal1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.crash01);
		Bitmap blood = BitmapFactory.decodeResource(getResources(),
				R.drawable.blood);
		/**
		 * Lightning-flash versions of cars, road and hero, used only while rayo is set.
		 */
		Bitmap car1Ray = BitmapFactory.decodeResource(getResources(),
				R.drawable.car01ray);
		Bitmap car2Ray = BitmapFactory.decodeResource(getResources(),
				R.drawable.car02ray);
		Bitmap roadRay = BitmapFactory.decodeResource(getResources(),
				R.drawable.road11ray);

		/**
		 * Each rectangle starts as a 2 by 2 area at the origin.
		 */
		// Rectangulos de display, panel de abajo y control del lienzo
		Rect spDisplay = new Rect(0, 0, 2, 2);
		/**
		 * Scratch rectangles reset with set each frame, so onDraw reuses them instead of
		 * allocating new ones.
		 */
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
		/**
		 * Scratch rectangles for tiles: the road pass uses id minus 1 and the darkness pass uses
		 * id and id plus 20.
		 */
		Rect[] spTile = new Rect[nTiles + 1];
		/**
		 * One rectangle per car slot, refilled from the car's position every frame it is active.
		 */
		Rect[] spCoche = new Rect[nCoches + 1];
		Rect spUFO = new Rect(0, 0, 2, 2);
		Rect spSUFO = new Rect(0, 0, 2, 2);
		Rect spGoal = new Rect(0, 0, 2, 2);
		Rect spPlane = new Rect(0, 0, 2, 2);
		/**
		 * Full-screen rectangle, set in iniciaJuego to the whole canvas.
		 */
		Rect spPanel = new Rect(0, 0, 2, 2);
		// rectangulos para los controles
		Rect spboton1 = new Rect(0, 0, 2, 2);
		/**
		 * Option-button rectangles laid out from pOP in iniciaJuego.
		 */
		Rect spboton2 = new Rect(0, 0, 2, 2);
		Rect spboton3 = new Rect(0, 0, 2, 2);
		Rect spboton4 = new Rect(0, 0, 2, 2);
		Rect spboton5 = new Rect(0, 0, 2, 2);
		Rect spboton6 = new Rect(0, 0, 2, 2);
		Rect spboton7 = new Rect(0, 0, 2, 2);
		Rect spboton8 = new Rect(0, 0, 2, 2);
		Rect spboton9 = new Rect(0, 0, 2, 2);
		Rect spboton10 = new Rect(0, 0, 2, 2);
		/**
		 * Rectangle of 66 to 246 by 136 to 175 model pixels, set in iniciaJuego.
		 */
		Rect spRB = new Rect(0, 0, 2, 2);
		/**
		 * Upper menu button; it stands for resume, play again, next stage or yes, depending on
		 * which screen is up when it is tapped.
		 */
		Rect spBotonA = new Rect(0, 0, 2, 2);
		/**
		 * Lower menu button; it stands for back to menu or later.
		 */
		Rect spBotonB = new Rect(0, 0, 2, 2);

		// paints para textos...
		Paint paint = new Paint();
		/**
		 * White fill used for the snow dots.
		 */
		Paint paint2 = new Paint();
		Paint paint3 = new Paint();
		/**
		 * Blue-grey stroke used for the rain streaks.
		 */
		Paint paint4 = new Paint();
		Paint paint5 = new Paint();
		Paint paint6 = new Paint();
		Paint paint7 = new Paint();
		Paint paint8 = new Paint();


        /**
         * Fills every slot, including the last one of each array, so no index from 0 to nTiles or
         * 0 to nCoches is null when the game starts.
         */
        public DinamicaView(Context context) {
            super(context);

            for (int i = 0; i < nTiles + 1; i++) {
                tile[i]   = new Sprite();
                spTile[i] = new Rect(0, 0, 10, 10);
            }

            for (int i = 0; i < nCoches + 1; i++) {
                coche[i]   = new Sprite();
                spCoche[i] = new Rect(0, 0, 10, 10);
            }
        }

        /**
         * Sets up once, then runs the frame loop until onDestroy. Each pass runs the race, then
         * holds in the pause, stage-pause or crash wait if needed, or runs the game-over branch
         * until a menu tap sets salimos or play again restarts the game.
         */
        @Override
        public void run() {
            // onResume sets continuar before starting this thread, so on a normal start the game
            // begins here.
            if (continuar) {
                iniciaJuego();
                iniciaPartida();

                // Ciclo Principal de Ejecución del Juego
                while (!destruida) {
                    if (!gameOver) {
                        // Runs first so the phase, limits and launches it sets from tileActual
                        // apply to this frame's movement.
                        raceControl();

                        // Moves cars and vehicles launched by raceControl, and turns off the ones
                        // that left the screen.
                        trafico();

                        // Skid decay runs before controlPlayer so the hero moves by the already
                        // reduced step.
                        if (desliza) derrapa();

                        controlPlayer();

                        // Checked after the move so the new position is tested; it sets crash for
                        // the wait below.
                        crashControl();

                        doScroll();
                        // Holds the frame until intervalo2 has passed since the last one, which
                        // sets the game speed.
                        delay();
                        postInvalidate();

                        // This repeats until pause is cleared elsewhere, or the game is destroyed.
                        // The resume sounds play only on the pass that sees it cleared.
                        while (pause && !destruida) {
                            // Repeated on every pass of this wait; the sound calls do nothing once
                            // the sound is already paused.
                            if (efectos == 1) zumbador(3);
                            if (musica  == 1) zumbador(21);

                            postInvalidate();

                            if (!pause) {
                                if (efectos == 1) zumbador(2);
                                if (musica  == 1) zumbador(20);
                            }
                        }

                        // Entered when the goal line leaves the screen; the next-stage tap clears
                        // stagePause, and back to menu finishes the activity.
                        while (stagePause && !destruida) {
                            if (efectos == 1) zumbador(3);
                            if (musica  == 1) zumbador(21);

                            postInvalidate();

                            if (!stagePause) {
                                if (efectos == 1) zumbador(2);
                                if (musica  == 1) zumbador(20);
                            }
                        }

                        // crash is cleared inside, so this body runs once per crash: it freezes
                        // the cracked-glass frame for 2.5 seconds, then clears traffic and
                        // recentres the hero.
                        while (crash) {
                            if (efectos == 1) {
                                zumbador(3);
                                zumbador(5);
                                zumbador(11);
                                zumbador(13);
                            }

                            if (musica == 1) zumbador(21);

                            postInvalidate();

                            try {
                                Thread.sleep(2500);
                            }
                            catch (InterruptedException ignored) { }

                            limpiaCars();
                            hero.setX(iniX);
                            hero.setY(iniY);
                            crash = false;

                            // gameOver is set later by raceControl when it handles colision with
                            // no lives left, so the sounds restarted here are stopped again on
                            // that frame.
                            if (!gameOver) {
                                if (efectos == 1) zumbador(2);
                                if (musica  == 1) zumbador(20);
                            }
                        }
                    }

                    // overControl sleeps 10 ms per pass, so this branch repeats until salimos is
                    // set or the play-again tap calls iniciaPartida, which clears gameOver.
                    if (gameOver) {
                        if (efectos == 1) {
                            zumbador(3);
                            zumbador(5);
                            zumbador(11);
                            zumbador(13);
                        }
                        if (musica  == 1) zumbador(21);

                        overControl();
                        postInvalidate();

                        if (salimos) {
                            try {
                                Thread.sleep(200);
                            }
                            catch (InterruptedException ignored) { }

                            // The slot gets the best distance and is reset to stage 1 with 5
                            // lives, so the next game from the menu starts fresh.
                            if (kilometros > hiscore) hiscore = kilometros;

                            switch (velocidad) {
                                case 0:
                                    marcador1 = hiscore;
                                    vidas1    = 5;
                                    etapa1    = 1;
                                    break;
                                case 1:
                                    marcador2 = hiscore;
                                    vidas2    = 5;
                                    etapa2    = 1;
                                    break;
                                case 2:
                                    marcador3 = hiscore;
                                    vidas3    = 5;
                                    etapa3    = 1;
                                    break;
                            }

                            // Writes every option and slot, including the values just set, to
                            // preferences.
                            salvaDatos(null);

                            if (mpMusic != null) {
                                if (mpMusic.isPlaying()) {
                                    mpMusic.pause();
                                    mpMusic.stop();
                                }
                            }

                            // Any value other than 0 calls finish, which returns to the previous
                            // activity.
                            termina(1);
                        }
                    }
                }
                // The game is gone: sounds that its last frames started stop with its thread.
                limpiaSonido();
            }
        }

		// INICIAR JUEGO
		public void iniciaJuego() {

			// espera a que la vista tenga su tamaño
			while (ancho < 200) {
				// Asks for a redraw every 20 ms until ancho reaches 200. Every scale factor below
				// divides by it, so setup must not run on the placeholder size.
				postInvalidate();
				try {
					Thread.sleep(20);
				} catch (InterruptedException ignored) { }
			}

			// From here iniciaJuego lays out the game for the canvas size: scale factors, text
			// paints, panel and button boxes, lanes, sprite sizes, speeds and the control bitmap.
			// Every value is a model-pixel count times panFx or panFy, so changing a layout number
			// means changing it in model pixels.
			empezamos = false;

			// escala respecto a un modelo de 320x480
			panFx = ancho / 320;
			// On a 720 by 1280 canvas this is about 2.667, while panFx is 2.25, so x and y sizes
			// scale by different amounts on screens that are not 2 to 3.
			panFy = alto / 480;
			panF = (panFx + panFy) / 2;

			// estilo lcd display text
			paint.setColor(Color.rgb(0, 0, 0));
			// Text sizes follow panFx, so the readout keeps the same width relative to the screen.
			paint.setTextSize((int) (34 * panFx));
			paint.setTypeface(Typeface.createFromAsset(
					getContext().getAssets(), "lcddot.ttf"));

			// paint2
			paint2.setColor(Color.rgb(255, 255, 255));
			paint2.setTextSize((int) (20 * panFx));

			// paint3
			paint3.setTextAlign(Align.CENTER);
			paint3.setColor(Color.rgb(0, 0, 255));
			paint3.setTextSize((int) (35 * panFx));
			paint3.setTypeface(Typeface.createFromAsset(
					getContext().getAssets(), "bnmachine.ttf"));
			// paint4
			paint4.setColor(Color.rgb(39,83,109));
			// Line width of one model pixel for the rain streaks.
			paint4.setStrokeWidth((int) (panFx));

			paint5.setTextAlign(Align.CENTER);
			paint5.setColor(Color.rgb(0, 0, 0));
			paint5.setTextSize((int) (15 * panFx));
			paint5.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"terminat.ttf"));

			paint6.setTextAlign(Align.CENTER);
			paint6.setColor(Color.rgb(0, 0, 0));
			paint6.setTextSize((int) (45 * panFx));
			paint6.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"bnmachine.ttf"));

			paint7.setTextAlign(Align.CENTER);
			paint7.setColor(Color.rgb(0, 0, 0));
			paint7.setTextSize((int) (20 * panFx));
			paint7.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"alien.ttf"));

			paint8.setTextAlign(Align.CENTER);
			paint8.setColor(Color.rgb(0, 0, 0));
			paint8.setTextSize((int) (40 * panFx));
			paint8.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"bnmachine.ttf"));

			// DIMENSIONES DEL TILE

			altoTile = (int) (340 * panFx);
			// One map entry per tile step.
			xTiles = 1;
			// Three tiles cover the road: one partly above the top, the middle one that becomes
			// tileActual, and one below.
			yTiles = 3;
			indice_in = 0;

			// velocidad de los tiles

			velRoad = (int) (5 * panFy);
			// secciones del tunel

			dX = 3.5f * panFx;
			// Both full steps are scaled by panFx, even though vertical positions elsewhere use
			// panFy.
			dY = 3f * panFx;
			// límite de panel

			limU = (int) (100 * panFy);
			// Lowest y the hero may reach, 345 model pixels, just above the control panel;
			// iniciaPartida moves it to 465 when there is no panel.
			limD = (int) (345 * panFy);
			// Start-of-game road edges; iniciaPartida and raceControl replace them per stage and
			// tile.
			limL = (int) (49 * panFx);
			limR = (int) (272 * panFx);

			// límite de pista

			limHR = (int) (261 * panFx);
			// limHL and limHR are set here and are not read anywhere in this class.
			limHL = (int) (56 * panFx);

			// p holds screen bands: x from 0 to the full width, the top display strip from 0 to 59
			// model pixels, and the control panel from 111 model pixels above the bottom to the
			// bottom. On 320 by 480 that gives a strip of 0 to 59 and a panel of 369 to 480.
			p[0] = 0;
			p[1] = (int) ancho;
			p[2] = 0;
			p[3] = (int) (59*panFx);
			p[4] = (int) (alto - 111*panFx);
			p[5] = (int) (alto);

			// Uses the top of the control panel as the height of the play area, so the display
			// bands follow it.
			panFp = p[4] / 369.0f;

			// Band positions for the display, placed below the top strip via p[3].
			bP[0] = (int) (104 * panFx);
			bP[1] = (int) (226 * panFx);
			bP[2] = (int) (156 * panFp) + p[3];
			bP[3] = (int) (181 * panFp) + p[3];
			bP[4] = (int) (200 * panFp) + p[3];
			bP[5] = (int) (225 * panFp) + p[3];

			// bR[0..1] is the x range of the up and down column, bR[2..3] of the left button and
			// bR[4..5] of the right one. On 320 by 480 with mano 1, up is 35 to 99 by 388 to 422,
			// down is 35 to 99 by 432 to 468, and left and right are 155 to 217 and 236 to 297 by
			// 398 to 462.
			if (mano == 1) {
				bR[0] = (int) (35 * panFx);
				bR[1] = (int) (99 * panFx);
				bR[2] = (int) (155 * panFx);
				bR[3] = (int) (217 * panFx);
				bR[4] = (int) (236 * panFx);
				bR[5] = (int) (297 * panFx);
			} else {

				bR[0] = (int) (221 * panFx);
				bR[1] = (int) (285 * panFx);
				bR[4] = (int) (103 * panFx);
				bR[5] = (int) (166 * panFx);
				bR[2] = (int) (23 * panFx);
				bR[3] = (int) (84 * panFx);
			}

			// The button rows are measured up from the bottom edge, so they stay on the panel
			// whatever the screen height.
			bR[6] = (int) (alto - 92 * panFx);
			bR[7] = (int) (alto - 58 * panFx);
			bR[8] = (int) (alto - 48 * panFx);
			bR[9] = (int) (alto - 12 * panFx);
			bR[10] = (int) (alto - 82 * panFx);
			bR[11] = (int) (alto - 18 * panFx);

			// pixeles X de pista horizontal
			roadC[0] = (int) (100 * panFx);
			// Four lane x positions on the wider road, used by lanzaCar, lanzaCar5 and lanzaCarPu.
			roadC[1] = (int) (138 * panFx);
			roadC[2] = (int) (182 * panFx);
			roadC[3] = (int) (222 * panFx);

			// pixeles X de pista en vista superior

			highC[0] = (int) (59 * panFx);
			// Six lane x positions for phase 1, used by lanzaCar2.
			highC[1] = (int) (100 * panFx);
			highC[2] = (int) (140 * panFx);
			highC[3] = (int) (181 * panFx);
			highC[4] = (int) (222 * panFx);
			highC[5] = (int) (261 * panFx);

			// The display strip, control panel and play area are cut from the p bands; spMax spans
			// them all.
			spDisplay.set(p[0], p[2], p[1],
					p[3]);
			spControles.set(p[0], p[4], p[1],
					p[5]);
			spScreen.set(p[0], p[3], p[1],
					p[4]);
			spMax.set(p[0], p[2], p[1],
					p[5]);
			// Full canvas, used for menu panels and full-screen overlays.
			spPanel.set(0, 0, (int) ancho, (int) alto);

			// Both menu buttons span 63 to 258 model pixels wide; A sits at 320 to 370 and B at
			// 380 to 429 model pixels high.
			spBotonA.set((int) (63 * panFx), (int) (320 * panFy),
					(int) (258 * panFx), (int) (370 * panFy));
			spBotonB.set((int) (63 * panFx), (int) (380 * panFy),
					(int) (258 * panFx), (int) (429 * panFy));

			// dimensiones de cada tile

			for (int i = 0; i < nTiles; i++) {
				// The tile sprites only carry the y that onDraw gives them; the drawn size comes
				// from altoTile and the canvas width.
				tile[i].setTam2X((int) (128 * panFx));
				tile[i].setTam2Y((int) (132 * panFx));
				tile[i].off();
			}

			  // Set pieces start off and are switched on by their launchers in raceControl.
			  tunel.setTam2Y((int) (513 * panFx));
			  tunel.off();

			  bocaTunel.setTam2Y((int) (42 * panFx));
			  bocaTunel.off();

			  shTunel.setTam2Y((int) (225 * panFx));
			    shTunel.off();

			    tren.setTam2Y((int) (225 * panFx));
			    tren.off();

			     // The trains are 980 model pixels wide in total, far wider than the screen, so
			     // they cross it while sliding right in trafico.
			     convoy.setTam2X((int) (490*panFx));
			      convoy.setTam2Y((int) (225 * panFx));
			     convoy.off();

			       convoy2.setTam2X((int) (490*panFx));
			       convoy2.setTam2Y((int) (225 * panFx));
			       convoy2.off();

				   // Starting speeds here are replaced by lanzaOvni each time the UFO is launched.
				   ovni.setTam2X((int) (60*panFx));
				   ovni.setTam2Y((int) (54 * panFx));
			       ovni.setVelX(-1.5f*panFx);
			       ovni.setVelY(-0.8f*panFx);

				   ovni.off();

			     avion.setTam2X((int) (75*panFx));
			      avion.setTam2Y((int) (73 * panFx));
			     avion.off();

			     // Resets the UFO path state machine used by trafico.
			     pasoUFO=0;
			    meta.setTam2Y((int) (40 * panFx));
			    meta.off();

			    luces.setTam2X((int) (45 * panFx));
			    luces.setTam2Y((int) (78 * panFx));

			// The hero starts at its rest point; iniciaPartida moves iniY lower when there is no
			// control panel.
			iniX = (int) (179 * panFx);
			iniY = (int) (280 * panFy);
			hero.setX(iniX);
			hero.setY(iniY);
			hero.on();
			// dimensiones de los coches

			for (int i = 0; i < nCoches; i++) {
				// Every car slot starts off with its horn flag cleared; spawners switch slots on
				// as needed.
				coche[i].off();
				coche[i].setTam2X((int) (11 * panFx));
				coche[i].setTam2Y((int) (21 * panFx));
				coche[i].pitoOff();
			}

			// calculo de carril

			mitad = (int) (ancho / 2f + (10 * panFx));

			// Set here and not read anywhere in this class.
			cuarenta = (int) (40 * panFy);

			// fin de la recta

			finale = 510 * panFy;

			// velocidades

			v_1 = -1 * panFy;
			// Speeds scale by panFy because cars move vertically.
			v1 = 1 * panFy;
			v2 = 2 * panFy;
			v3 = 3 * panFy;
			v4 = 4 * panFy;
			v8 = 7 * panFy;
			v10 = 5.5F * panFy;
			v11 = 5.2F * panFy;

			// The control panel image exists only with on-screen buttons; onDraw draws it only
			// when acelHW is 1, so the null image is not drawn.
			if (acelHW == 1) {

				acel = true;

				if(mano==1){
				controles = BitmapFactory.decodeResource(getResources(),
								R.drawable.controles);}else{
				controles = BitmapFactory.decodeResource(getResources(),
								R.drawable.controles2);}

			} else {
				controles = null;
				acel = false;
			}

		   switch(aux02){

           case 1:

             // Every car is 22 model pixels wide, and its height grows with the car number: 36,
             // 40, 42 or 44 model pixels. Any other value uses the size for car 1.
             hero.setTam2X((int) (11 * panFx));
             hero.setTam2Y((int) (18 * panFx));
            break;

           case 2:
        	   hero.setTam2X((int) (11 * panFx));
          	   hero.setTam2Y((int) (20 * panFx));
        	   break;
           case 3:
        	   hero.setTam2X((int) (11 * panFx));
          	   hero.setTam2Y((int) (21 * panFx));
        	   break;
           case 4:
        	   hero.setTam2X((int) (11 * panFx));
          	   hero.setTam2Y((int) (22 * panFx));
        	   break;

        	   default:
        		   hero.setTam2X((int) (11 * panFx));
               	   hero.setTam2Y((int) (18 * panFx));
        		   break;

		   }

			// pOP holds x ranges at 0 to 5 and y ranges at 6 to 13 for the grid of option buttons
			// below.
			pOP[0] = (int) (54 * panFx);
			pOP[1] = (int) (112 * panFx);
			pOP[2] = (int) (132 * panFx);
			pOP[3] = (int) (190 * panFx);
			pOP[4] = (int) (209 * panFx);
			pOP[5] = (int) (268 * panFx);
			pOP[6] = (int) (226 * panFy);
			pOP[7] = (int) (252 * panFy);
			pOP[8] = (int) (286 * panFy);
			pOP[9] = (int) (312 * panFy);
			pOP[10] = (int) (346 * panFy);
			pOP[11] = (int) (371 * panFy);
			pOP[12] = (int) (405 * panFy);
			pOP[13] = (int) (430 * panFy);

			// Option buttons on a three-column grid, built from the pOP pairs.
			spboton1.set(pOP[0], pOP[6],
					pOP[1], pOP[7]);
			spboton2.set(pOP[2], pOP[6],
					pOP[3], pOP[7]);
			spboton3.set(pOP[0], pOP[8],
					pOP[1], pOP[9]);
			spboton4.set(pOP[2], pOP[8],
					pOP[3], pOP[9]);
			spboton5.set(pOP[0], pOP[10],
					pOP[1], pOP[11]);
			spboton6.set(pOP[2], pOP[10],
					pOP[3], pOP[11]);
			spboton7.set(pOP[4], pOP[10],
					pOP[5], pOP[11]);
			spboton8.set(pOP[0], pOP[12],
					pOP[1], pOP[13]);
			spboton9.set(pOP[4], pOP[12],
					pOP[5], pOP[13]);
			spboton10.set(pOP[4], pOP[6],
					pOP[5], pOP[7]);
			// Wide rectangle laid out in the upper part of the play area.
			spRB.set((int) (66 * panFx), (int) (136 * panFy),
					(int) (246 * panFx), (int) (175 * panFy));

		}

		/**
		 * Starts a game: clears the per-game flags, loads the stage, distance and lives of the
		 * current speed slot, places the stage's road and starts the engine and music sounds. It
		 * runs on the game thread at start and on the UI thread after a play-again tap.
		 */
		public void iniciaPartida() {
			
			vidas = 5;
			// hiscore is replaced just below by the slot's saved best for any speed from 0 to 2.
			hiscore = 0;
			frecuencia = 60;
			cicloOver = 0;
			kilometros = 0;
			rain = false;
			darkness = false;
			zonaDeslizante = false;
			snow= false;
			pause = false;
			libera = false;
			desliza = false;
			derecho = true;
			crash = false;
			colision = false;
			gameOver = false;
			salimos = false;
			// Traffic is held for the first 250 frames; raceControl counts them down with
			// cicloPausa.
			pausaCar = true;
			// Speed values other than 0, 1 and 2 leave intervalo2, etapa, hiscore and vidas as
			// they were.
			switch (velocidad) {
			case 0:
				// Frame periods in nanoseconds: 20 ms (about 50 frames per second), 13 ms (about
				// 77) and 10 ms (100).
				intervalo2 = 20000000;
				etapa = etapa1;
				hiscore = marcador1;
				vidas = vidas1;
				break;

			case 1:
				intervalo2 = 13000000;
				etapa = etapa2;
				hiscore = marcador2;
				vidas = vidas2;
				break;

			case 2:
				intervalo2 = 10000000;
				etapa = etapa3;
				hiscore = marcador3;
				vidas = vidas3;
				break;
			}
			
			// Each stage starts with the distance reached at its beginning, so the distance
			// readout continues across stages; stage 1 opens on the wide road in phase 1, stage 7
			// in phase 5 and the rest in phase 2 on the narrow road.
			switch (etapa) {
			case 1:
				kilometros = 0;
				fase = 1;
				limL = 49 * panFx;
				limR = 272 * panFx;
				
				break;
			case 2:
				kilometros = 51;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
			case 3:
				kilometros = 100;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
			case 4:
				kilometros = 187;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
			case 5:
				kilometros = 279;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
			
			case 6:
				kilometros = 372;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
			
			case 7:
				kilometros = 457;
				fase = 5;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
				
			
			case 8:
				kilometros = 518;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
				
			case 9:
				kilometros = 577;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
			
			case 10:
				kilometros = 662;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
			
			case 11:
				kilometros = 752;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
				
			case 12:
				kilometros = 822;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 60;
				break;
			
			case 13:
				kilometros = 910;
				fase = 2;
				limL = 90 * panFx;
				limR = 232 * panFx;
				frecuencia = 85;
				break;
			
			// Any other stage starts at 0 km in phase 2 with the limits unchanged; cargaEtapa then
			// loads stage 1's road and sets etapa back to 1.
			default:
				kilometros = 0;
				fase = 2;
				break;
			}
			
			// Only cars 1 to 4 have bitmaps; other values keep the bitmaps already loaded.
			cargaCoche(aux02);
			
			diestro = mano;
			// Without the bottom panel, the hero rests lower at 330 model pixels and may go down
			// to 465. iniY keeps this value until iniciaJuego runs again.
			if (acelHW != 1) {
				iniY = (int) (330 * panFy);
				limD = 465 * panFy;
			}
			
			// Frame counters restart so the lightning schedule, pauses and kilometre timing begin
			// afresh.
			cicloTotal = 0;
			cicloEtapa = 0;
			cicloKilometros = 0;
			cicloLluvia = 0;
			cicloPausa = 0;
			cicloRain = 0;
			cicloUFO = 0;
			cicloUFO2 = 0;
			cicloT = 0;
			
			// Starts at the end of map0, for example 300 - 3 = 297, so the last three entries fill
			// the screen first.
			indice = map0.length - yTiles;
			// Loads the road after indice is set; both the tile triggers and drawing read map0
			// through indice.
			cargaEtapa(etapa);
			
			if (efectos == 1)
				zumbador(2);
			if (musica == 1)
				zumbador(20);
		}

		// Clears map0 and copies the stage's road into its end.
		void cargaEtapa(int leerEtapa) {
			// Clearing first leaves zeros ahead of a shorter stage map, which draw as empty road.
			int i;
			
			// The whole array is cleared so nothing of the previous stage's map remains.
			for (i = 0; i < GameActivity.this.map0.length; i++) {
				GameActivity.this.map0[i] = 0;
			}
			int diferencia;
			
		    switch (leerEtapa) {
		    case 1: 
		    	// Right-aligns the stage map in map0. For example, a 120-entry map gives a
		    	// difference of 180, so map1[0] lands at map0[180] and its last entry at
		    	// map0[299], the first one on screen.
		    	diferencia = GameActivity.this.map0.length - Roads.map1.length;
				
				for (i = Roads.map1.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map1[i];
				}
					break;
				
		    case 2:
				diferencia = GameActivity.this.map0.length - Roads.map2.length;
				
				for (i = Roads.map2.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map2[i];
				}
			    break;
			    
		    case 3: 
			    diferencia = GameActivity.this.map0.length - Roads.map3.length;
				
				for (i = Roads.map3.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map3[i];
				}
			    break;
			    
		    case 4: 
			    diferencia = GameActivity.this.map0.length - Roads.map4.length;
				
				for (i = Roads.map4.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map4[i];
				}
			    break;
			    
		    case 5: 
			    diferencia = GameActivity.this.map0.length - Roads.map5.length;
				
				for (i = Roads.map5.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map5[i];
				}
			    break;
			    
		    case 6: 
			    diferencia = GameActivity.this.map0.length - Roads.map6.length;
				
				for (i = Roads.map6.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map6[i];
				}
			    break;    
			
		    case 7: 
			    diferencia = GameActivity.this.map0.length - Roads.map7.length;
				
				for (i = Roads.map7.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map7[i];
				}
			    break; 
			    
			    
		    case 8: 
			    diferencia = GameActivity.this.map0.length - Roads.map8.length;
				
				for (i = Roads.map8.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map8[i];
				}
			    break; 
			    
		    case 9: 
			    diferencia = GameActivity.this.map0.length - Roads.map9.length;
				
				for (i = Roads.map9.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map9[i];
				}
			    break; 
			    
		    case 10: 
			    diferencia = GameActivity.this.map0.length - Roads.map10.length;
				
				for (i = Roads.map10.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map10[i];
				}
			    break; 
			    
		    case 11: 
			    diferencia = GameActivity.this.map0.length - Roads.map11.length;
				
				for (i = Roads.map11.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map11[i];
				}
			    break; 
			    
		    case 12: 
			    diferencia = GameActivity.this.map0.length - Roads.map12.length;
				
				for (i = Roads.map12.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map12[i];
				}
			    break;  
			    
			case 13: 
			    diferencia = GameActivity.this.map0.length - Roads.map13.length;
				
				for (i = Roads.map13.length - 1; i >= 0; i--) {
					GameActivity.this.map0[i + diferencia] = Roads.map13[i];
				}
			    break;  

				// An unknown stage number loads stage 1's road and resets etapa to 1, which is
				// what happens after stage 13.
				default: 
					    diferencia = GameActivity.this.map0.length - Roads.map1.length;
						
						for (i = Roads.map1.length - 1; i >= 0; i--) {
							GameActivity.this.map0[i + diferencia] = Roads.map1[i];
						}
						etapa = 1;
					    break; 
			    
		    }
		}

		/**
		 * Decodes the chosen car's normal and lightning images into hero1 and hero1Ray.
		 */
		void cargaCoche(int numCar) {
			switch (numCar) {
			case 1:
				
				hero1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.hero1);

				hero1Ray = BitmapFactory.decodeResource(getResources(),
						R.drawable.hero1ray);
				
				break;

			case 2:
				hero1 = BitmapFactory.decodeResource(getResources(), 
						R.drawable.hero2);

				hero1Ray = BitmapFactory.decodeResource(getResources(),
						R.drawable.hero2ray);
				break;
			
			case 3:
				
				hero1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.hero3);

				hero1Ray = BitmapFactory.decodeResource(getResources(),
						R.drawable.hero3ray);
				
				break;
				
			case 4:
				
				hero1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.hero4);

				hero1Ray = BitmapFactory.decodeResource(getResources(),
						R.drawable.hero4ray);
				
				break;
			}
		}

	/**
	 * Decodes every road, car and set-piece bitmap again into its field; it restores what
	 * descargaCarreteras replaces.
	 */
	void cargaCarreteras(){	
	road01 = BitmapFactory.decodeResource(getResources(), R.drawable.road01);
    road03 = BitmapFactory.decodeResource(getResources(), R.drawable.road03);
    road11 = BitmapFactory.decodeResource(getResources(), R.drawable.road11);
    road22 = BitmapFactory.decodeResource(getResources(), R.drawable.road22);
    road12f = BitmapFactory.decodeResource(getResources(), R.drawable.road12f);
    road11e = BitmapFactory.decodeResource(getResources(), R.drawable.roade11);
    road11x = BitmapFactory.decodeResource(getResources(), R.drawable.roadx11);
    road22f = BitmapFactory.decodeResource(getResources(), R.drawable.road22f);
    road28 = BitmapFactory.decodeResource(getResources(), R.drawable.road24);
    road25 = BitmapFactory.decodeResource(getResources(), R.drawable.road25);
    road31 = BitmapFactory.decodeResource(getResources(), R.drawable.road31);
    road32 = BitmapFactory.decodeResource(getResources(), R.drawable.road32);
    road34 = BitmapFactory.decodeResource(getResources(), R.drawable.road34);
    road42 = BitmapFactory.decodeResource(getResources(), R.drawable.road22ff);
    road40 = BitmapFactory.decodeResource(getResources(), R.drawable.road40);
    road41 = BitmapFactory.decodeResource(getResources(), R.drawable.road41);
    road65 = BitmapFactory.decodeResource(getResources(), R.drawable.road65);
    road50 = BitmapFactory.decodeResource(getResources(), R.drawable.road50);
    road51 = BitmapFactory.decodeResource(getResources(), R.drawable.road51);
    road53 = BitmapFactory.decodeResource(getResources(), R.drawable.road53);
    road54 = BitmapFactory.decodeResource(getResources(), R.drawable.road54);
    road55 = BitmapFactory.decodeResource(getResources(), R.drawable.road55);
    road56 = BitmapFactory.decodeResource(getResources(), R.drawable.road56);
    road80 = BitmapFactory.decodeResource(getResources(), R.drawable.road80);
    road81 = BitmapFactory.decodeResource(getResources(), R.drawable.road81);
    road82 = BitmapFactory.decodeResource(getResources(), R.drawable.road82);
    road83 = BitmapFactory.decodeResource(getResources(), R.drawable.road83);
    road90 = BitmapFactory.decodeResource(getResources(), R.drawable.road90);
    road91 = BitmapFactory.decodeResource(getResources(), R.drawable.road91);
    road92 = BitmapFactory.decodeResource(getResources(), R.drawable.road92);
    road93 = BitmapFactory.decodeResource(getResources(), R.drawable.road93);
    road01p = BitmapFactory.decodeResource(getResources(), R.drawable.road01p);
    road22p = BitmapFactory.decodeResource(getResources(), R.drawable.road22p);
    car1L = BitmapFactory.decodeResource(getResources(), R.drawable.car01l);
    car2L = BitmapFactory.decodeResource(getResources(), R.drawable.car02l);
    car3L = BitmapFactory.decodeResource(getResources(), R.drawable.car03l);
    car4L = BitmapFactory.decodeResource(getResources(), R.drawable.car04l);
    car5L = BitmapFactory.decodeResource(getResources(), R.drawable.car05l);
    car6L = BitmapFactory.decodeResource(getResources(), R.drawable.car06l);
    car7L = BitmapFactory.decodeResource(getResources(), R.drawable.car07l);
    car8L = BitmapFactory.decodeResource(getResources(), R.drawable.car08l);
    car9L = BitmapFactory.decodeResource(getResources(), R.drawable.car09l);
    car10L = BitmapFactory.decodeResource(getResources(), R.drawable.car10l);
    car1R = BitmapFactory.decodeResource(getResources(), R.drawable.car01r);
    car2R = BitmapFactory.decodeResource(getResources(), R.drawable.car02r);
    car3R = BitmapFactory.decodeResource(getResources(), R.drawable.car03r);
    car4R = BitmapFactory.decodeResource(getResources(), R.drawable.car04r);
    car5R = BitmapFactory.decodeResource(getResources(), R.drawable.car05r);
    car6R = BitmapFactory.decodeResource(getResources(), R.drawable.car06r);
    car7R = BitmapFactory.decodeResource(getResources(), R.drawable.car07r);
    car8R = BitmapFactory.decodeResource(getResources(), R.drawable.car08r);
    car9R = BitmapFactory.decodeResource(getResources(), R.drawable.car09r);
    car10R = BitmapFactory.decodeResource(getResources(), R.drawable.car10r);
    tunnel = BitmapFactory.decodeResource(getResources(), R.drawable.tunnel);
    bocaTunnel = BitmapFactory.decodeResource(getResources(), R.drawable.bocatunel);
    light = BitmapFactory.decodeResource(getResources(), R.drawable.luces);
    train = BitmapFactory.decodeResource(getResources(), R.drawable.convoy);
    train2 = BitmapFactory.decodeResource(getResources(), R.drawable.convoy2);
    ovni1 = BitmapFactory.decodeResource(getResources(), R.drawable.ovni1);
    ovnis = BitmapFactory.decodeResource(getResources(), R.drawable.sombraovni);
    plane1 = BitmapFactory.decodeResource(getResources(), R.drawable.avion1);
    cristal1 = BitmapFactory.decodeResource(getResources(), R.drawable.crash01);
    blood = BitmapFactory.decodeResource(getResources(), R.drawable.blood);
    car1Ray = BitmapFactory.decodeResource(getResources(), R.drawable.car01ray); 
    car2Ray = BitmapFactory.decodeResource(getResources(), R.drawable.car02ray);
    roadRay = BitmapFactory.decodeResource(getResources(), R.drawable.road11ray);
	}
	// drops the references to the loaded bitmaps by pointing them all at rain1
	void descargaCarreteras(){		
	// Every listed field then shares rain1's image until cargaCarreteras reloads them.
	road01 = rain1;
    road03 = rain1;
    road11 = rain1;
    road22 = rain1;
    road12f = rain1;
    road11e = rain1;
    road11x = rain1;
    road22f = rain1;
    road28 = rain1;
    road25 = rain1;
    road31 = rain1;
    road32 = rain1;
    road34 = rain1;
    road42 = rain1;
    road40 = rain1;
    road41 = rain1;
    road65 = rain1;
    road50 = rain1;
    road51 = rain1;
    road53 = rain1;
    road54 = rain1;
    road55 = rain1;
    road56 = rain1;
    road80 = rain1;
    road81 = rain1;
    road82 = rain1;
    road83 = rain1;
    road90 = rain1;
    road91 = rain1;
    road92 = rain1;
    road93 = rain1;
    road01p = rain1;
    road22p = rain1;
    car1L = rain1;
    car2L = rain1;
    car3L = rain1;
    car4L = rain1;
    car5L = rain1;
    car6L = rain1;
    car7L = rain1;
    car8L = rain1;
    car9L = rain1;
    car10L = rain1;
    car1R = rain1;
    car2R = rain1;
    car3R = rain1;
    car4R = rain1;
    car5R = rain1;
    car6R = rain1;
    car7R = rain1;
    car8R = rain1;
    car9R = rain1;
    car10R = rain1;
    tunnel = rain1;
    bocaTunnel = rain1;
    light = rain1;
    train = rain1;
    train2 = rain1;
    ovni1 = rain1;
    ovnis = rain1;
    plane1 = rain1;
    cristal1 = rain1;
    blood = rain1;
    car1Ray = rain1; 
    car2Ray = rain1;
    roadRay = rain1;
	}	
	/**
	 * Covers slots 0 to nCoches, including the two slots the spawners leave unused, and parks them
	 * at y -40.
	 */
	void limpiaCars(){
		for (int i = 0; i <= nCoches; i++) {
			coche[i].setY(-40.0f);
			coche[i].off();
		}
		numCoches = 0;
	}
	/**
	 * Spawner for phase 5. It draws random slots from 1 to 20 until it finds an inactive one, so
	 * it depends on at least one such slot being free; it has no cap on numCoches.
	 */
	void lanzaCar() {
		boolean sal = false;
		if (!pausaCar) {
			do {
				Random r = new Random();
				// nextInt() % 20 lies in -19 to 19, so the absolute value plus 1 gives 1 to 20.
				// For example, -47 % 20 = -7, which gives slot 8.
				int idx = Math.abs(r.nextInt() % 20) + 1;
				int xr = Math.abs(r.nextInt() % 2) + 1;
				if (!coche[idx].isActive()) {
					sal = true;
					// Starts 90 model pixels above the screen top, so the car scrolls in.
					coche[idx].setY(-90 * panF);
					// Slots 1 to 10 take the two left lanes at the fast speeds and may honk; slots
					// 11 to 20 take the two right lanes at 2 or 3 model pixels per frame.
					if (idx <= 10) {
						switch (xr) {
						case 1:
							coche[idx].setX(roadC[0]);
							coche[idx].setVelY(v10);
							// Arms the horn; trafico sounds it once when the hero crosses to the
							// left half of the road.
							coche[idx].pitoOn();
							coche[idx].on();
							numCoches++;
							break;
						case 2:
							coche[idx].setX(roadC[1]);
							coche[idx].setVelY(v11);
							coche[idx].pitoOn();
							coche[idx].on();
							numCoches++;
							break;
						}
					} else {
						switch (xr) {
						case 1:
							coche[idx].on();
							coche[idx].setX(roadC[2]);
							coche[idx].setVelY(v2);
							numCoches++;
							break;
						case 2:
							coche[idx].on();
							coche[idx].setX(roadC[3]);
							coche[idx].setVelY(v3);
							numCoches++;
							break;
						}
					}
				} else {
					sal = false;
				}
			} while (sal == false);
		}
	}	
    /**
     * Spawner for phase 1 on the six-lane top view. It uses slots 11 to 20 and only runs while six
     * or fewer cars are active.
     */
    void lanzaCar2() {
		boolean sal = false;
		if (numCoches <= 6){      		
    		if (numCoches <= 7 && sal == false) {
    			if  (!pausaCar) {
    				do {
    					Random r = new Random();
    					// Slot 11 to 20, the right-hand car images.
    					int idx = Math.abs(r.nextInt() % 10) + 11;
    					// Lane 1 to 6, chosen with the same absolute-remainder method as the slot.
    					int xr = Math.abs(r.nextInt() % 6) + 1;
    			        if (!coche[idx].isActive()) {
    				      	coche[idx].on();
    				        numCoches++;
    				        coche[idx].setY(-40);
    				        // Lane 1's car starts just above finale at the bottom and moves up at
    				        // v_1; trafico removes it once it passes 100 model pixels above the
    				        // top.
    				        if (xr == 1) {
    				        	coche[idx].setY(finale-2);
    				        }
    				        switch (xr) {// randomiza carril
    				        case 1:
    				             coche[idx].setX(highC[0]);
    				             coche[idx].setVelY(v_1);
    				             break;
    				        case 2:
    				             coche[idx].setX(highC[1]);
    				             coche[idx].setVelY(v1);
    				             break;
    				        case 3:
    				             coche[idx].setX(highC[2]);
    				             coche[idx].setVelY(v2);
    				             break;
    				        case 4:
    				             coche[idx].setX(highC[3]);
    				             coche[idx].setVelY(v1);
    				             break;
    				        case 5:
    				             coche[idx].setX(highC[4]);
    				             coche[idx].setVelY(v2);
    				             break;
    				        case 6:
    				             coche[idx].setX(highC[5]);
    				             coche[idx].setVelY(v1);
    				             break;
    				        }
    				        sal = true;
    				    } else {
    				    	sal = false;
    				    }
    				} while (sal == false);
      	        }
      		}
       	   }
    	}
     /**
      * Spawner for phase 2 on the four-lane road; it runs only while fewer than 7 cars are active,
      * using slots 11 to 20 at 2 or 3 model pixels per frame.
      */
     void lanzaCar5() {
    	 boolean sal = false;
    	 if (numCoches < 7) {
    		if  (!pausaCar) {
    	    	do {
    		        Random r = new Random();
    		        int idx = Math.abs( r.nextInt() % 10) + 11;
    		        int xr = Math.abs(r.nextInt() % 4) + 1;
    		        if (!coche[idx].isActive()) {
    		          	coche[idx].on();
    		          	numCoches++;
    		            coche[idx].setY(-40);
    		            switch (xr) {//randomiza carril
    		            case 1:
    		            coche[idx].setX(roadC[0]);
    		            coche[idx].setVelY(v2);
    		            break;
    		            case 2:
    		            coche[idx].setX(roadC[1]);
    		            coche[idx].setVelY(v3);
    		            break;
    		            case 3:
    		            coche[idx].setX(roadC[2]);
    		            coche[idx].setVelY(v2);
    		            break;
    		            case 4:
    		            coche[idx].setX(roadC[3]);
    		            coche[idx].setVelY(v3);
    		            break;
    		            }
    		            sal = true;
    		        } else {
    		        	 sal = false;
    		        }
      		    } while (sal == false);
      		    	
     		} //fin pausa
    	}
    }   	
    /**
     * Spawner for phase 4; at most three cars, only in the two middle lanes.
     */
    void lanzaCarPu() {
    	boolean sal = false;
    	if (numCoches < 3){
    		if  (!pausaCar) {
      	    do{
                Random r = new Random();
                int idx = Math.abs( r.nextInt() % 10) + 11;
                int xr = Math.abs(r.nextInt() % 2) + 1;
                if (!coche[idx].isActive()) {
                  	coche[idx].on();
                  	numCoches++;
                    coche[idx].setY(-40);
                    switch (xr) {//randomiza carril
                    case 1:
                      coche[idx].setX(roadC[1]);
                      coche[idx].setVelY(v2); 
                      break;
                    case 2:
                      coche[idx].setX(roadC[2]);
                      coche[idx].setVelY(v3);
                      break;
                    }
                    sal=true;
                } else {
                	sal = false;
                }
      	    }while (sal == false);
    	   } //fin pausa
      	}
    }

		/**
		 * Advances every active car by its y speed, handles horns and removal, then moves each
		 * active set piece and applies its end rule: the tunnel entry turns on darkness, the exit
		 * turns it off, trains stop their sound, the UFO follows its path, and the goal raises
		 * stagePause.
		 */
		void trafico () {
	
			for (int i=0; i<=nCoches; i++) {
				if (coche[i].isActive()) {
					coche[i].setY(coche[i].getY() + coche[i].getVelY());
					// A horn-enabled car that falls below the hero's y disarms without honking.
					if (coche[i].puedePitar() && hero.getY() < coche[i].getY()) {
						coche[i].pitoOff();
					}
					// Honks once and disarms, so each car honks at most once.
					if ( coche[i].puedePitar() && hero.getX() < mitad) {
						coche[i].pitoOff();
						zumbador (16);
					}
					// Removes cars past the bottom limit or more than 100 model pixels above the
					// top. On 320 by 480 that is y at least 510 or below -100.
					if (coche[i].getY() >= finale || coche[i].getY() < -100*panF) {
						coche[i].off();
						coche[i].setY(0);
						numCoches--;
					}
				}
			}
	
			// The tunnel entry scrolls with the road. When its y falls 20 to 30 pixels above the
			// hero, darkness starts and the sprite turns off. For example, on 320 by 480 with the
			// hero at 280, the 5-pixel steps from 0 reach 255, inside the 250 to 260 window.
			if (tunel.isActive() ) {
				tunel.setY (tunel.getY() + velRoad);
				if (tunel.getY() > hero.getY()-30*panFx  && tunel.getY() < hero.getY() - 20*panFx)  {
					darkness = true;
					tunel.off();
				}
	
				// Otherwise it turns off once it is far below the screen.
				if (tunel.getY() > alto + 1000*panFy) {
					tunel.off();
				}
			}
	
			// When the exit reaches 20 pixels above the hero, darkness ends and the long tunnel is
			// shown again behind the hero. Its y is set to hero y + 513 - 15 model pixels, so its
			// image spans from 15 pixels above the hero downward.
			if (bocaTunel.isActive ()) {
				bocaTunel.setY (bocaTunel.getY() + velRoad);
				if (bocaTunel.getY() > hero.getY()-20) {
					bocaTunel.off();
					darkness = false;
					tunel.setY(hero.getY()+tunel.getTam2Y() - 15*panFx);
					tunel.on();
				}
			}
	
			if (shTunel.isActive ()) {
				shTunel.setY (shTunel.getY() + velRoad);
				// The short tunnel leaves once it is 800 model pixels below the bottom edge.
				if (shTunel.getY() > alto+800*panFy) {
					shTunel.off();
				}
			}
	
			// When the bridge leaves the screen, the train sounds stop with it.
			if (tren.isActive() ) {
				tren.setY (tren.getY() + velRoad);
				if (tren.getY() > alto+800*panFy) {
					tren.off();
					zumbador (15);
				}
			}
	
			// The trains move right as well as down: 4 model pixels per frame for convoy and 2 for
			// convoy2.
			if (convoy.isActive() ) {
				convoy.setY (convoy.getY() + velRoad);
				convoy.setX (convoy.getX() + 4*panFx);
				if (convoy.getY() > alto+800*panFy) {
					convoy.off();
				}
			}
	
			if (convoy2.isActive() ) {
				convoy2.setY (convoy2.getY() + velRoad);
				convoy2.setX (convoy2.getX() + 2*panFx);
				if (convoy2.getY() > alto+800*panFy) {
					convoy2.off();
				}
			}
	
			// UFO path in steps: 0 moves left until x is under 80 model pixels, 1 speeds right by
			// 0.02 per frame until over 1.5, 2 drifts until x passes 240, 3 slows by 0.02 until
			// under -1.5, and 4 keeps going. Turning from -1.5 to +1.5 takes about 150 frames.
			if (ovni.isActive() ) {
				ovni.setY (ovni.getY() + ovni.getVelY());
				ovni.setX (ovni.getX() + ovni.getVelX());
			
				if (pasoUFO == 0 && ovni.getX() < 80*panFx) {
					pasoUFO = 1;
				}
	
				if (pasoUFO == 1) ovni.setVelX((float) (ovni.getVelX() + panFx * 0.02));
	
				if (pasoUFO == 1 && ovni.getVelX() > 1.5*panFx) {
					pasoUFO = 2;
				}
	
				if (pasoUFO == 2 && ovni.getX() > 240*panFx) {
					pasoUFO = 3;
				}
	
				if (pasoUFO == 3) ovni.setVelX((float) (ovni.getVelX() - panFx * 0.02));
	
				if (pasoUFO == 3 && ovni.getVelX() < -1.5*panFx) {
					pasoUFO = 4;
				}
	
				// Its y speed is negative, so it leaves through the top, and its sound stops then.
				if (ovni.getY() < -100*panFy) {
					ovni.off();
					if (efectos==1) zumbador (9);
				}
			}
	
			if (avion.isActive() ) {
				avion.setY (avion.getY() + avion.getVelY());
				avion.setX (avion.getX() + avion.getVelX());
				// The plane slowly turns by adding 0.001 model pixels to its x speed each frame.
				avion.setVelX(avion.getVelX() + 0.001f*panFx);
				if (avion.getY() < -100*panFy) avion.off();
			}
	
			if (meta.isActive() ) {
				meta.setY (meta.getY() + velRoad);
	
				// Once the goal line is 50 model pixels below the bottom, the stage ends; stages
				// 1, 3, 5, 7 and 11 grant one extra life.
				if (meta.getY() > alto+50*panFy) {
					stagePause = true;
					if (etapa==1 || etapa==3 || etapa==5 || etapa==7 || etapa ==11) {
						vidas++;
						extraLife = true;
					}
					meta.off();
					// Pauses the engine and music for the stage-complete screen; the run loop's
					// stage wait keeps them paused.
					zumbador (3);zumbador (21);
				}			
			}		
		}
	
		/**
		 * Puts the tunnel image into the shared bitmap before the sprite appears at the top.
		 */
		void lanzaTunel () {
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.tunnel); 		
			tunel.setY(0);
			tunel.on();
		} 
	
		/**
		 * The exit has its own bitmap, so nothing is swapped here.
		 */
		void lanzaBocaTunel () {
			bocaTunel.setY(0);
			bocaTunel.on();
		} 
	
		void lanzaShTunel () {
			// The short tunnel uses a different image in the same shared bitmap.
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.tunnelshort); 
			shTunel.setY(0);
			shTunel.on();
		} 
	
		void lanzaTren () {
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.puentetren); 		
			tren.setY(-10*panFy);
			tren.on();
		} 
	
	
		/**
		 * Shows the bridge and starts convoy x model pixels left of the screen, then plays the
		 * train sound; raceControl passes 0 or 500, and only the 500 call plays the siren.
		 */
		void lanzaTrenII (int x) {
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.puentetren); 		
			tren.setY(-10*panFy);
			tren.on();
			convoy.setX(-x*panF);
			convoy.setY(-10*panFy);
			convoy.on();
	
			if (efectos==1) {
				zumbador (14);
				if (x > 400) zumbador (17);
			}
			
		} 
	
		/**
		 * The second train starts 180 model pixels left of the screen and uses its own sound.
		 */
		void lanzaTrenIII () {
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.puentetren); 		
			tren.setY(-10*panFy);
			tren.on();
			convoy2.setX(-180*panF);
			convoy2.setY(-10*panFy);
			convoy2.on();
	
			if (efectos==1) zumbador (32);
		} 
	
		/**
		 * The goal uses the shared bitmap, so its image replaces any tunnel or bridge image still
		 * on screen.
		 */
		void lanzaMeta () {
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.meta);
			meta.setY(0);
			meta.on();
		}
	
		/**
		 * The UFO enters 65 model pixels beyond the right edge near the bottom, moving left and
		 * up, with its path state reset.
		 */
		void lanzaOvni () {
			pasoUFO = 0;
			ovni.setX(ancho+65*panFx);
			ovni.setY(alto-70*panFy);
			ovni.setVelX(-1.5f*panFx);
			ovni.setVelY(-0.48f*panFx);
			ovni.on();
	
			if (efectos==1) zumbador (8);
		} 
	
		/**
		 * The plane enters from the bottom right, moving up and left.
		 */
		void lanzaAvion () {
			avion.setX(ancho-30*panFx);
			avion.setY(alto);
			avion.setVelX(-1.05f*panFx);
			avion.setVelY(-1.8f*panFx);
			avion.on();
	
			if (efectos==1) zumbador (30);
		} 
	
	
		/**
		 * Turns the control flags into the step for this frame and moves the hero if the step
		 * stays inside the limits. On a slippery zone, steering ramps by 0.3 model pixels per
		 * frame up to dX (about 12 frames from 0 to 3.5) and releasing keeps the step, so derrapa
		 * must wear it down.
		 */
		public void controlPlayer() {
	        if (right) {
	        	if(zonaDeslizante == false){
	        		deltaX = dX;	
		        } else if(deltaX<dX){
	            	deltaX += panFx*0.3f;
	            } else {
	            	deltaX = dX;
	            }
		    } else if(!left && zonaDeslizante == false){
	        	deltaX = 0;
	        }
	        
	        if(left) {
	        	if(zonaDeslizante == false){
	        		deltaX = -dX;	
		        } else if(deltaX>-dX){
	            	deltaX -= panFx*0.3f;
	            } else {
	            	deltaX = -dX;
	            }
	        } else if(!right && zonaDeslizante == false){
	        	deltaX = 0;
            }
	
			// gas and brk override the return to the rest position by clearing libera.
			if (gas) {
				deltaY = -1*dY;
				libera = false;
			}
	
			if (brk) {
				deltaY = dY;
				libera = false;
			}
	
			// A step that would cross a limit is dropped and the skid ends, so the hero stops at
			// the road edge instead of crashing; crashes come from limits narrowing under it.
			if (hero.getX() + deltaX <= limR  && hero.getX()+deltaX >= limL) { 
				hero.setX(hero.getX() + deltaX);
			} else desliza = false;
	
			// Vertical moves beyond limU or limD are dropped the same way.
			if (hero.getY() + deltaY <= limD  && hero.getY()+deltaY >= limU) {
				hero.setY(hero.getY() + deltaY);
			} 
	
			// The return stops once the hero is back within 2 model pixels of iniY.
			if (hero.getY() >= iniY-2*panFy && hero.getY() <= iniY+2*panFy && libera) deltaY = 0;
		}
	
	
	
		/**
		 * Reduces the skid step by 0.15 model pixels per frame toward 0 and ends the skid inside
		 * plus or minus 0.3. For example, at panFx 1, 3.5 falls to within 0.3 in about 22 frames.
		 */
		void derrapa () {
			if (deltaX>0.3f) deltaX -= panFx*0.15f;
			if (deltaX<-0.3f)deltaX += panFx*0.15f;
	
			if (deltaX >= -0.3f && deltaX <= 0.3f) {
				deltaX = 0;
				desliza=false;
			}
		}
	
		/**
		 * Moves the road down by velRoad and steps indice back one entry per tile. For example, a
		 * 720 by 1280 canvas has a 765-pixel tile and 13-pixel steps, so each tile lasts 59
		 * frames.
		 */
		void doScroll() {	
	
			indice_in += velRoad;
			if (indice_in >= altoTile) {
				indice_in = 0;
				indice -= xTiles;
			}
	
			// When the map start is reached, the road wraps back to its end.
			if (indice <= 0) {
				indice = map0.length -yTiles;
				indice_in = 0;
			}
	
		}
	
	
		/**
		 * Spins until intervalo2 nanoseconds have passed since the last frame mark, then sets a
		 * new mark. The first call returns at once because startTime2 starts at 0.
		 */
		public void delay() {
	
			while (System.nanoTime() - startTime2 <= intervalo2);
	
			startTime2 = System.nanoTime();
	
		}
	
	
		/**
		 * Sleeps for t milliseconds, ignoring interrupts.
		 */
		public void pause(int t){
			try{
				Thread.sleep(t);
	
			} catch (InterruptedException e) {}
		}
	
	
		/**
		 * Strict comparisons, so a touch exactly on a button edge does not count; each button test
		 * reads the bR box for that button.
		 */
		boolean botonU (float x, float y) {
			if (x>bR[0] && x<bR[1] && y>bR[6] && y<bR[7]) return true;
			else return false;
		}
	
		boolean botonD (float x, float y) {
			if (x>bR[0] && x<bR[1] && y>bR[8] && y<bR[9]) return true;
			else return false;
		}
	
		boolean botonL (float x, float y) {
			if (x>bR[2] && x<bR[3] && y>bR[10] && y<bR[11]) return true;
			else return false;
		}
	
		boolean botonR (float x, float y) {
			if (x>bR[4] && x<bR[5] && y>bR[10] && y<bR[11]) return true;
			else return false;
		}
	
	
		/**
		 * Resume, play again and next stage all test spBotonA; the screen that is showing decides
		 * which action a tap means.
		 */
		boolean boton_RESUME (float x, float y) {
	
			return spBotonA.contains((int)x,(int)y);
	
		}
	
		/**
		 * Exit and back to menu both test spBotonB.
		 */
		boolean boton_EXIT (float x, float y) {
	
			return spBotonB.contains((int) x, (int) y);
		}
	
	
		boolean boton_PLAY_AGAIN (float x, float y) {
	
			return spBotonA.contains((int)x,(int)y);
	
		}
	
	
		boolean boton_NEXT_STAGE (float x, float y) {
	
			return spBotonA.contains((int)x,(int)y);
	
		}
	
		boolean boton_BACK_TO_MENU (float x, float y) {
	
			return spBotonB.contains((int) x, (int) y);
		}
	
	
		/**
		 * Pauses the engine, skid, rain, UFO, throttle, brake, train, plane and music sounds
		 * through zumbador, so each one stops only if its sound switch is on.
		 */
		void limpiaSonido () {
			zumbador (3);
			zumbador (5);
			zumbador (7);
			zumbador (9);
			zumbador (11);
			zumbador (13);
			zumbador (15);
			zumbador (21);
			zumbador (31);
		}
	
	
		void pauseControl () {
		}
	
	
		/**
		 * Counts a crash when the hero's centre is outside the road limits, or when Collide
		 * reports a hit on an active car. Each hit costs one life, so two cars hit on the same
		 * frame cost two. The crash wait then clears all cars and recentres the hero inside the
		 * limits.
		 */
		void crashControl () {
			if (hero.getX() < limL  || hero.getX() > limR )  {
				vidas--;
				crash = true;
				colision = true;
				if (efectos==1) zumbador (1); //Zumbador Choque.
			}
	
			// Phase 5 also uses slots 1 to 10, so the check starts at slot 1 there and at slot 10
			// otherwise.
			if (fase == 5) ind = 1;
			else ind = 10;
	
			for (int i=ind; i<nCoches; i++) {
				if (hero.Collide(coche[i]) && coche[i].isActive()) {
					vidas--; //adios una.
					crash = true;
					colision = true;
					if (efectos==1) zumbador (1); //Zumbador Choque.
				}
			}
	
		}
	
		/**
		 * Runs on each game-over pass: it keeps hiscore current and steps cicloOver every 300
		 * passes; the 10 ms sleep puts each step at about 3 seconds or more.
		 */
		void overControl () {
	
			if (kilometros > hiscore) hiscore = kilometros;
	
			cicloT++;
			if (cicloT%300==0) {
				cicloOver++;
				if (cicloOver>3) cicloOver = 1;
			}
	
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
		}

        /**
         * Per-frame race rules: it counts frames, kilometres and seconds, ends traffic pauses,
         * launches cars for the current phase, and applies tile-triggered changes to phase, road
         * limits, weather and set pieces. It also animates lightning and the UFO, handles the
         * result of a crash, and sets the looping movement sounds.
         */
        void raceControl() {
            cicloTotal++;
            cicloEtapa++;
            cicloKilometros++;

            // Advances the ad timer by one each second of real time.
            if (System.nanoTime() - startTimeAd >= 1000000000) {
                time++;
                startTimeAd = System.nanoTime();
            }

            // A traffic pause lasts 250 frames, about 3.25 seconds at 13 ms per frame.
            if (pausaCar) {
                cicloPausa++;
                if (cicloPausa >= 250) {
                    cicloPausa = 0;
                    pausaCar = false;
                }
            }

            // One spawn attempt every frecuencia frames; for example, phase 2 at 60 frames and 13
            // ms is about one attempt every 0.78 seconds.
            if (cicloTotal % frecuencia == 0 && fase == 1 && !pausaCar) lanzaCar2();
            if (cicloTotal % frecuencia == 0 && fase == 2 && !pausaCar) lanzaCar5();
            if (cicloTotal % frecuencia == 0 && fase == 4 && !pausaCar) lanzaCarPu();
            if (cicloTotal % frecuencia == 0 && fase == 5 && !pausaCar) lanzaCar();
            // These tile checks repeat on every frame the tile is current, so assignments are
            // simply repeated, and launches that must happen once are guarded by the sprite's
            // isActive.
            if (tileActual == 24) {
                fase = 1;
                limL = 49.0f * panFx;
                limR = 272.0f * panFx;
                pausaCar = true;
            }
            if (tileActual == 13 || tileActual == 25) {
                fase = 2;
                pausaCar = true;
            }

            // Phase 4 spawns less often, every 85 frames.
            if (tileActual == 23) {
                fase = 4;
                frecuencia = 85;
            }
            if (tileActual == 42) fase = 5;
            if (tileActual == 57) {
                fase = 2;
                pausaCar = true;
            }
            if (tileActual == 58) snow = true;
            if (tileActual == 75) snow = true;
            if (tileActual == 59) snow = false;
            if (tileActual == 76) snow = false;
            if (tileActual == 14) {
                limL = 90.0f * panFx;
                limR = 232.0f * panFx;
                frecuencia = 60;
            }
            if (tileActual == 25) {
                limL = 90.0f * panFx;
                limR = 232.0f * panFx;
                frecuencia = 60;
            }
            if (tileActual == 28) {
                limL = 126.0f * panFx;
                limR = 194.0f * panFx;
            }
            // The rain tile starts the rain sound and makes steering slippery; the tile after it
            // ends both.
            if (tileActual == 17) {
                rain = true;
                if (efectos == 1) zumbador(6);
                zonaDeslizante = true;
            }
            if (tileActual == 18) {
                rain = false;
                if (efectos == 1) zumbador(7);
                zonaDeslizante = false;
            }
            if (tileActual == 51) zonaDeslizante = true;
            if (tileActual == 52) zonaDeslizante = false;
            if (tileActual == 56) zonaDeslizante = false;
            // Resetting the counter on every frame of these tiles keeps traffic held until 250
            // frames after the last of them.
            if (tileActual == 71 || tileActual == 72 || tileActual == 73) {
                pausaCar = true;
                cicloPausa = 0;
            }
            // The goal line is launched once while any of these tiles is current, and traffic is
            // held.
            if ((tileActual == 100 || tileActual == 101 || tileActual == 102 || tileActual == 103 || tileActual == 104) && !meta.isActive()) {
                pausaCar = true;
                lanzaMeta();
            }
            if (tileActual == 60 && !tunel.isActive()) lanzaTunel();
            if (tileActual == 61 && !shTunel.isActive()) lanzaShTunel();
            if (tileActual == 63) lanzaBocaTunel();
            if (tileActual == 52 && !tren.isActive()) lanzaTren();
            if (tileActual == 85 && !tren.isActive()) lanzaTrenII(0);
            if (tileActual == 86 && !tren.isActive()) lanzaTrenII(500);
            if (tileActual == 87 && !tren.isActive()) lanzaTrenIII();

            if (tileActual == 90) frecuencia = 40;

            // cicloKilometros is 1 only on the first frame of a kilometre, so the goal fires once
            // at each of these distances.
            if ((kilometros == 1000 || kilometros == 2000 || kilometros == 3000 || kilometros == 4000) && cicloKilometros == 1) lanzaMeta();

            if (kilometros == 200) {
            }
            if (kilometros == 700) {

            }

            // Rolled once, at km 303: the absolute remainder lies in 0 to 99, and 31 of those
            // values pass, so the UFO appears about 31 times in 100.
            if (kilometros == 303 && cicloKilometros == 20 && Math.abs(random.nextInt() % 100) <= 30) lanzaOvni();
            if (kilometros == 18 && cicloKilometros == 20) lanzaAvion();
            // 140 frames make one kilometre, about 1.8 seconds at 13 ms per frame.
            if (cicloKilometros >= 140) {
                kilometros += 1;
                cicloKilometros = 0;
            }

            // cicloRain is reset only by iniciaPartida, so the flash schedule continues across
            // rain zones. Each flash turns on, thunders 5 frames later, goes off, flashes again,
            // and ends 50 frames after it began.
            if (rain) {
                cicloRain++;
                if (cicloRain == 110) rayo = true;
                if (cicloRain == 115) zumbador(18);
                if (cicloRain == 130) rayo = false;
                if (cicloRain == 140) rayo = true;
                if (cicloRain == 160) rayo = false;

                if (cicloRain == 910) rayo = true;
                if (cicloRain == 915) zumbador(18);
                if (cicloRain == 930) rayo = false;
                if (cicloRain == 940) rayo = true;
                if (cicloRain == 960) rayo = false;

                if (cicloRain == 3510) rayo = true;
                if (cicloRain == 3515) zumbador(18);
                if (cicloRain == 3530) rayo = false;
                if (cicloRain == 3540) rayo = true;
                if (cicloRain == 3560) rayo = false;

                if (cicloRain == 4210) rayo = true;
                if (cicloRain == 4215) zumbador(18);
                if (cicloRain == 4230) rayo = false;
                if (cicloRain == 4240) rayo = true;
                if (cicloRain == 4260) rayo = false;

                if (cicloRain == 5510) rayo = true;
                if (cicloRain == 5515) zumbador(18);
                if (cicloRain == 5530) rayo = false;
                if (cicloRain == 5540) rayo = true;
                if (cicloRain == 5560) rayo = false;
                if (cicloRain == 5710) rayo = true;
                if (cicloRain == 5730) rayo = false;
                if (cicloRain == 5740) rayo = true;
                if (cicloRain == 5760) rayo = false;
                if (cicloRain == 5790) zumbador(18);

                if (cicloRain == 7110) rayo = true;
                if (cicloRain == 7115) zumbador(18);
                if (cicloRain == 7130) rayo = false;
                if (cicloRain == 7140) rayo = true;
                if (cicloRain == 7160) rayo = false;

            }

            // Every 5 frames the UFO moves to its next of five images, decoded from resources each
            // time.
            if (ovni.isActive()) {
                cicloUFO2++;
                if (cicloUFO2 > 4) {
                    cicloUFO2 = 0;
                    cicloUFO++;
                    if (cicloUFO > 4) cicloUFO = 0;
                    if (cicloUFO == 0) ovni1 = BitmapFactory.decodeResource(getResources(), R.drawable.ovni1);
                    if (cicloUFO == 1) ovni1 = BitmapFactory.decodeResource(getResources(), R.drawable.ovni2);
                    if (cicloUFO == 2) ovni1 = BitmapFactory.decodeResource(getResources(), R.drawable.ovni3);
                    if (cicloUFO == 3) ovni1 = BitmapFactory.decodeResource(getResources(), R.drawable.ovni4);
                    if (cicloUFO == 4) ovni1 = BitmapFactory.decodeResource(getResources(), R.drawable.ovni5);
                }
            }
            // Handles the crash from the previous frame: traffic is held, and when the lives reach
            // exactly 0 all sounds stop and the game ends.
            if (colision) {
                colision = false;
                pausaCar = true;
                if (vidas == 0) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                    limpiaSonido();
                    gameOver = true;
                }
            }
            // Looping movement sounds follow the steps: skid while steering, throttle while moving
            // up, brake while moving down.
            if (GameActivity.efectos == 1) {
                if (deltaX != 0) zumbador(4);
                else zumbador(5);
                if (deltaY < 0) {
                    zumbador(10);
                } else {
                    zumbador(11);
                }
                if (deltaY > 0) {
                    zumbador(12);
                } else {
                    zumbador(13);
                }
            }

        }

        public int getSdkVersion() {
            return Build.VERSION.SDK_INT;
        }

        /**
         * 0 ends the whole process; any other value finishes only this activity.
         */
        public void termina(int final_juego) {
            if (final_juego == 0) System.exit(0);
            else finish();
        }

        /**
         * Commits all 17 keys that onCreate reads, synchronously, from the current static values.
         */
        public void salvaDatos(Context contexto) {
            SharedPreferences.Editor user = datos.edit();
            user.putInt("marcador1", marcador1);
            user.putInt("marcador2", marcador2);
            user.putInt("marcador3", marcador3);
            user.putInt("mano", mano);
            user.putInt("musica", musica);
            user.putInt("efectos", efectos);
            user.putInt("velocidad", velocidad);
            user.putInt("acelHW", acelHW);
            user.putInt("aux01", aux01);
            user.putInt("aux02", aux02);
            user.putInt("etapa1", etapa1);
            user.putInt("etapa2", etapa2);
            user.putInt("etapa3", etapa3);
            user.putInt("vidas1", vidas1);
            user.putInt("vidas2", vidas2);
            user.putInt("vidas3", vidas3);
            user.putInt("estrellas", estrellas);
            user.commit();
        }

        /**
         * Selectors 1 to 18 and 30 to 33 are effects, played only when efectos is 1; 20 and 21
         * play and pause the music only when musica is 1. Looping sounds start only when not
         * already playing, so the per-frame calls do not restart them.
         */
        public void zumbador(int selector) { //Play sounds in the game
            if (GameActivity.efectos == 1) {
                switch (selector) {
                    case 1: mpCrash.seekTo(0);mpCrash.start();break; //Car Crash Sound
                    case 2: if (!mpMotor.isPlaying()) {mpMotor.setLooping(true);mpMotor.start();}break;//Start engine sound
                    case 3: if (mpMotor.isPlaying()) mpMotor.pause(); break; //Pause sound engine
                    case 4: if (!mpDerrapa.isPlaying()) {mpDerrapa.setLooping(true);mpDerrapa.start();}break;//Start drift
                    case 5: if (mpDerrapa.isPlaying()) mpDerrapa.pause(); break;//Stop drift
                    case 6: if (!mpRain.isPlaying()) {mpRain.setLooping(true);mpRain.start();}break;//Start rain
                    case 7: if (mpRain.isPlaying()) mpRain.pause(); break;//Stop Rain
                    case 8: if (!mpUfo.isPlaying()) {mpUfo.seekTo(0); mpUfo.start();}break;//Start sound UFO
                    case 9: if (mpUfo.isPlaying()) mpUfo.pause(); break;//Stop sound UFO
                    case 10: if (!mpAcelera.isPlaying()) {mpAcelera.setLooping(true); mpAcelera.start();}break;//Start acceleration sound
                    case 11: if (mpAcelera.isPlaying()) mpAcelera.pause(); break;//Stop acceleration sound
                    case 12: if (!mpFrena.isPlaying()) {mpFrena.setLooping(true); mpFrena.start();}break;//Start brake sound
                    case 13: if (mpFrena.isPlaying()) mpFrena.pause(); break;//Stop braking sound
                    case 14: if (!mpTren.isPlaying()) {mpTren.setLooping(true);mpTren.start();}break;//Start Train Sound
                    case 15: if (mpTren.isPlaying()) mpTren.pause(); if (mpTrenII.isPlaying()) mpTrenII.pause();break;//Stop train Sound
                    case 16: mpClaxon.seekTo(0); mpClaxon.start();break; //Start horn
                    case 17: mpSirena.seekTo(0); mpSirena.start();break; //Start Police Siren
                    case 18: mpTrueno.seekTo(0); mpTrueno.start();break;//Thunder
                    case 30: mpAvion.seekTo(0); mpAvion.start();break; //Sound aircraft
                    case 31: if (mpAvion.isPlaying()) {mpAvion.pause();}break; //Inactive sound aircraft
                    case 32: mpTrenII.seekTo(0); mpTrenII.start();break; //Start Train Sound
                    case 33: mpBeep.seekTo(0); mpBeep.start();break;
                }
            }
            if (GameActivity.musica == 1) {
                switch (selector) {
                    case 20: if (null != mpMusic) {if (!mpMusic.isPlaying()) {
                                mpMusic.setLooping(true); mpMusic.start();}} break; //Play track
                    case 21: if (null != mpMusic) { if (mpMusic.isPlaying()) {mpMusic.pause();} } break; //Pause track
                }
            }
        }

		/**
		 * Paints one frame in layers: road tiles, cars, hero, set pieces, weather, darkness,
		 * lightning, the crash overlay, the readout and panel, then any menu. Each later layer
		 * covers the earlier ones. It also publishes the canvas size and tileActual for the game
		 * thread.
		 */
		@SuppressLint("DrawAllocation")
		@Override
		public void onDraw(Canvas c) {

			alto = c.getHeight();
			ancho = c.getWidth();
			c.drawColor(Color.BLACK);


			// Tile i is drawn at (i - 1) * altoTile + indice_in. For example, with a 340-pixel
			// tile and an offset of 100, the three tiles sit at -240, 100 and 440.
			for (int i=0; i<yTiles; i++) {
				// indice never exceeds map0.length - 3, so indice + 2 stays in the array.
				t = map0[indice+i];
					if (i==1){ tileActual = t;

					}
				y = (i-1)*altoTile+indice_in;
				if (t!=0) {
					tile[t].setY(y);

					// spTile[t - 1] serves as this tile's scratch rectangle; each id picks its
					// road bitmap, and ids sharing a look are tested together.
					if (t==1) {spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road01,null,spTile[t-1],null);

					}

					if (t==3 || t==104) {spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road03,null,spTile[t-1],null);

					}
					if (t==6 || t==60 || t==15 || t==61 ||
							t==63 || t==52 || t==85 || t==86 || t==87 ||
								t==100) {

						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road22,null,spTile[t-1],null);

					}
					if (t==11 || t==17 || t==18){

						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);

					c.drawBitmap(road11,null,spTile[t-1],null);

					}
					if (t==13 || t==71){

					spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road12f,null,spTile[t-1],null);

					}
					if (t==14){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road11e,null,spTile[t-1],null);

					}
					if (t==24){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road11x,null,spTile[t-1],null);

					}
					if (t==23 || t==72){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road22f,null,spTile[t-1],null);

					}
					if (t==28){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road28,null,spTile[t-1],null);

					}
					if (t==25){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road25,null,spTile[t-1],null);

					}
					if (t==31){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road31,null,spTile[t-1],null);

					}
					if (t==32){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road32,null,spTile[t-1],null);

					}
					if (t==34){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road34,null,spTile[t-1],null);

					}

					if (t==40){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road40,null,spTile[t-1],null);

					}
					if (t==41){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road41,null,spTile[t-1],null);

					}

					if (t==42 || t==73){
					spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road42,null,spTile[t-1],null);
					}

					if (t==50 || t==57 || t==58 || t==59 || t==103){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);

					c.drawBitmap(road50,null,spTile[t-1],null);
					}

					if (t==51){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road51,null,spTile[t-1],null);
						}

					if (t==53){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road53,null,spTile[t-1],null);

					}

					if (t==54){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road54,null,spTile[t-1],null);
					}
					if (t==55 || t==75 || t==76){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road55,null,spTile[t-1],null);
					}

					if (t==56){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road56,null,spTile[t-1],null);

					}
					if (t==80){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road80,null,spTile[t-1],null);
					}

					if (t==81 || t==101) {
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road81,null,spTile[t-1],null);
					}
					if (t==82){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road82,null,spTile[t-1],null);

					}
					if (t==83){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road83,null,spTile[t-1],null);

					}

					if (t==90){
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road90,null,spTile[t-1],null);

					}

					if (t==91 || t==102) {
						spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road91,null,spTile[t-1],null);


					}

					if (t==92) {spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road92,null,spTile[t-1],null);


					}
					if (t==93) {spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road93,null,spTile[t-1],null);


					}

					if (t==77) {spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road01p,null,spTile[t-1],null);

					}

					if (t==78) {spTile[t-1].set(0,(int)tile[t].getY(),(int)ancho,(int)tile[t].getY()+altoTile+margen);
					c.drawBitmap(road22p,null,spTile[t-1],null);

					}


					}
				}

			// Cars are drawn from slot 1 to 20; the slot number, not the lane, picks the image.
			for (int i=1; i<nCoches; i++) {
				if (coche[i].isActive()) {

					spCoche[i].set((int)(coche[i].getX()-coche[i].getTam2X()),
									(int)(coche[i].getY()-coche[i].getTam2Y()),
									(int)(coche[i].getX()+coche[i].getTam2X()),
									(int)(coche[i].getY()+coche[i].getTam2Y()));


					switch (i) {
					case 1 : c.drawBitmap(car1L,null,spCoche[i],null);break;
					case 2 : c.drawBitmap(car2L,null,spCoche[i],null);break;
					case 3 : c.drawBitmap(car3L,null,spCoche[i],null);break;
					case 4 : c.drawBitmap(car4L,null,spCoche[i],null);break;
					case 5 : c.drawBitmap(car5L,null,spCoche[i],null);break;
					case 6 : c.drawBitmap(car6L,null,spCoche[i],null);break;
					case 7 : c.drawBitmap(car7L,null,spCoche[i],null);break;
					case 8 : c.drawBitmap(car8L,null,spCoche[i],null);break;
					case 9 : c.drawBitmap(car9L,null,spCoche[i],null);break;
					case 10 : c.drawBitmap(car10L,null,spCoche[i],null);break;
					case 11 : c.drawBitmap(car1R,null,spCoche[i],null);break;
					case 12 : c.drawBitmap(car2R,null,spCoche[i],null);break;
					case 13 : c.drawBitmap(car3R,null,spCoche[i],null);break;
					case 14 : c.drawBitmap(car4R,null,spCoche[i],null);break;
					case 15 : c.drawBitmap(car5R,null,spCoche[i],null);break;
					case 16 : c.drawBitmap(car6R,null,spCoche[i],null);break;
					case 17 : c.drawBitmap(car7R,null,spCoche[i],null);break;
					case 18 : c.drawBitmap(car8R,null,spCoche[i],null);break;
					case 19 : c.drawBitmap(car9R,null,spCoche[i],null);break;
					case 20 : c.drawBitmap(car10R,null,spCoche[i],null);break;
					}
				}
			}

			// The hero rectangle is computed once and reused by the darkness and lightning layers.
			spHero.set((int)(hero.getX()-hero.getTam2X()),
					(int)(hero.getY()-hero.getTam2Y()),
					(int)(hero.getX()+hero.getTam2X()),
					(int)(hero.getY()+hero.getTam2Y()));

			c.drawBitmap(hero1,null,spHero,null);



			// The tunnel image is hidden while darkness covers the road with its own layer.
			if (tunel.isActive() && !darkness)  {

			spTunnel.set(0,(int)(tunel.getY()-tunel.getTam2Y()),(int)ancho,(int)tunel.getY());
			c.drawBitmap(tunnel,null,spTunnel,null);
			}

			if (shTunel.isActive()){
				spShortTunnel.set(0,(int)(shTunel.getY()-shTunel.getTam2Y()),
						(int)ancho,(int)(shTunel.getY()));
				c.drawBitmap(tunnel,null,spShortTunnel,null);
				}

			if (tren.isActive())  {
				spTren.set(0,(int)(tren.getY()-tren.getTam2Y()),(int)ancho,(int)tren.getY());
				c.drawBitmap(tunnel,null,spTren,null);
				}

			// The train rectangle ends at the sprite's y instead of y plus its half height, so the
			// train sits in the upper part of the bridge area.
			if (convoy.isActive()) {
				spConvoy.set((int)(convoy.getX()-convoy.getTam2X()),
						(int)(convoy.getY()-convoy.getTam2Y()),
						(int)(convoy.getX()+convoy.getTam2X()),
						(int)(convoy.getY()));
				c.drawBitmap(train,null,spConvoy,null);
				}


			if (convoy2.isActive()) {
				spConvoy.set((int)(convoy2.getX()-convoy2.getTam2X()),
						(int)(convoy2.getY()-convoy2.getTam2Y()),
						(int)(convoy2.getX()+convoy2.getTam2X()),
						(int)(convoy2.getY()));
				c.drawBitmap(train2,null,spConvoy,null);
				}

			if (meta.isActive()) { spGoal.set(0,(int)(meta.getY()-meta.getTam2Y()),(int)ancho,(int)meta.getY());
				c.drawBitmap(tunnel,null,spGoal,null);
			}


			// The shadow is offset by 20 and 30 model pixels and drawn first, so the UFO covers
			// part of it.
			if (ovni.isActive()) {

				spUFO.set((int)(ovni.getX()-ovni.getTam2X()),
						(int)(ovni.getY()-ovni.getTam2Y()),
						(int)(ovni.getX()+ovni.getTam2X()),
						(int)(ovni.getY()+ovni.getTam2Y()));
				spSUFO.set((int)(ovni.getX()-ovni.getTam2X()+(20*panFx)),
						(int)(ovni.getY()-ovni.getTam2Y()+(30*panFx)),
						(int)(ovni.getX()+ovni.getTam2X()+(20*panFx)),
						(int)(ovni.getY()+ovni.getTam2Y()+(30*panFx)));
				c.drawBitmap(ovnis,null,spSUFO,null);
				c.drawBitmap(ovni1,null,spUFO,null);
			}

			if (avion.isActive()) {
				spPlane.set((int)(avion.getX()-avion.getTam2X()),
						(int)(avion.getY()-avion.getTam2Y()),
						(int)(avion.getX()+avion.getTam2X()),
						(int)(avion.getY()+avion.getTam2Y()));


				// Alternates the two plane images on odd and even frames by decoding one each
				// frame.
				if (cicloTotal%2==0) {plane1 = BitmapFactory.decodeResource(getResources(),R.drawable.avion1);}
				else {plane1 = BitmapFactory.decodeResource(getResources(),R.drawable.avion2);}
				c.drawBitmap(plane1,null,spPlane,null);
				}



			// Rain draws the overlay and then 400 streaks at new random spots each frame, each 15
			// model pixels right and 30 up.
			if (rain) {
				c.drawBitmap(rain1,null,spPanel,null);

			for (int i=0; i<400; i++) {
				Random random = new Random();
				int dx,dy;
				// Absolute remainder plus 1 gives 1 to the width in pixels.
				dx = Math.abs(random.nextInt()%(int)ancho)+1;
				dy = Math.abs(random.nextInt()%(int)alto)+1;
				c.drawLine(dx,dy,dx+(15*panF),dy-(30*panF),paint4);
				}

			}

			// Snow is 400 white dots of radius 1 or 2 panF at new random spots each frame.
			if (snow) {
				for (int i=0; i<400; i++) {
					Random random = new Random();
					int dx,dy,tm;
					tm=Math.abs(random.nextInt()%2)+1;
					dx = Math.abs(random.nextInt()%(int)ancho)+1;
					dy = Math.abs(random.nextInt()%(int)alto)+1;
					c.drawCircle(dx,dy,tm*panF,paint2);
					}
				}


			// Darkness paints walls 0 to 78 and 243 model pixels to the edge, blacks out
			// everything outside the headlight box around the hero, draws the light and the tunnel
			// exit, and then redraws the hero on top.
			if (darkness) 	{
				for (int i=0; i<yTiles; i++) {
					t = map0[indice+i];

					y = (i-1)*altoTile+indice_in;
					tile[t].setY(y);
					// This layer uses spTile at id and id + 20 as scratch rectangles.
					spTile[t].set(0,(int)tile[t].getY(),
							(int)(78*panFx),
							(int)tile[t].getY()+altoTile);

					c.drawBitmap(road65,null,spTile[t],null);
					spTile[t+20].set((int)(243*panFx),
							(int)tile[t].getY(),
							(int)ancho,
							(int)tile[t].getY()+altoTile);
					c.drawBitmap(road65,null,spTile[t+20],null);

					}

				luces.setX(hero.getX());
				luces.setY(hero.getY()-(int)(83*panFy));


				// Four black bands cover the areas left, right, above and below the light box,
				// each overlapping it by one scaled pixel.
				c.drawRect(0,0,luces.getX()-luces.getTam2X()+panFx,alto,paint);

				c.drawRect(luces.getX()+luces.getTam2X()-panFx,0,ancho,alto,paint);

				c.drawRect(luces.getX()-luces.getTam2X(),0,ancho,luces.getY()-luces.getTam2Y()+panFy,paint);

				c.drawRect(luces.getX()-luces.getTam2X(),luces.getY()+luces.getTam2Y()-panFy,ancho,alto,paint);

				spLight.set((int)(luces.getX()-luces.getTam2X()),
						(int)(luces.getY()-luces.getTam2Y()),
						(int)(luces.getX()+luces.getTam2X()),
						(int)(luces.getY()+luces.getTam2Y()));
				c.drawBitmap(light,null,spLight,null);

				// While the exit is showing, everything above it stays black so the road beyond
				// shows only through the exit image.
				if (bocaTunel.isActive()){

					c.drawRect(0,0,ancho,bocaTunel.getY()-bocaTunel.getTam2Y(),paint);
					spBocaTunnel.set(0,(int)(bocaTunel.getY()-bocaTunel.getTam2Y()),
							(int)ancho,(int)(bocaTunel.getY()));
					c.drawBitmap(bocaTunnel,null,spBocaTunnel,null);
				 	}
				c.drawBitmap(hero1,null,spHero,null);
			}


			if (rayo)  {
				for (int i=0; i<yTiles; i++) {
					t = map0[indice+i];
					if (t == 0) continue;   // an empty slot draws nothing, as in the road above

					y = (i-1)*altoTile+indice_in;
					tile[t].setY(y);
					spTile[t-1].set(0,(int)tile[t].getY(),
							(int)ancho,(int)tile[t].getY()+altoTile);
					c.drawBitmap(roadRay,null,spTile[t-1],null);
					}

				// Only slots 11 to 20 get a flash image; cars 1 to 10 keep their normal look under
				// the flash.
				for (int i=1; i<nCoches; i++) {
					if (coche[i].isActive()) {

						spCoche[i].set((int)(coche[i].getX()-coche[i].getTam2X()),
										(int)(coche[i].getY()-coche[i].getTam2Y()),
										(int)(coche[i].getX()+coche[i].getTam2X()),
										(int)(coche[i].getY()+coche[i].getTam2Y()));

						switch (i) {

						case 11 : c.drawBitmap(car1Ray,null,spCoche[i],null);break;
						case 12 : c.drawBitmap(car1Ray,null,spCoche[i],null);break;
						case 13 : c.drawBitmap(car1Ray,null,spCoche[i],null);break;
						case 14 : c.drawBitmap(car1Ray,null,spCoche[i],null);break;
						case 15 : c.drawBitmap(car1Ray,null,spCoche[i],null);break;
						case 16 : c.drawBitmap(car2Ray,null,spCoche[i],null);break;
						case 17 : c.drawBitmap(car1Ray,null,spCoche[i],null);break;
						case 18 : c.drawBitmap(car1Ray,null,spCoche[i],null);break;
						case 19 : c.drawBitmap(car2Ray,null,spCoche[i],null);break;
						case 20 : c.drawBitmap(car2Ray,null,spCoche[i],null);break;
						}
					}
				}

				c.drawBitmap(hero1Ray,null,spHero,null);
			}


			// With on-screen buttons the cracked glass covers only the play area; without them it
			// covers the whole canvas.
			if (crash) {
				if (acelHW==1) c.drawBitmap(cristal1,null,spScreen,null);
				else c.drawBitmap(cristal1,null,spPanel,null);
				if (vidas==0) c.drawBitmap(blood,null,spScreen,null);

			}

			// visor
			c.drawBitmap(display,null,spDisplay,null);
			// The readout shows distance, stage and lives over the display strip.
			c.drawText("KMS: "+kilometros,(int)(35*panFx),(int)(38*panFx),paint);
			c.drawText("STG: "+etapa,(int)(135*panFx),(int)(38*panFx),paint);
			c.drawText("LIV: "+vidas,(int)(225*panFx),(int)(38*panFx),paint);

			// The control panel is drawn only with on-screen buttons, the only case in which its
			// bitmap was loaded.
			if (acelHW==1) {c.drawBitmap(controles,null,spControles,null);}

			// Menus are drawn last so they cover the whole game frame.
			if (gameOver)  {

				c.drawBitmap(panelControl,null,spPanel,null);
				c.drawBitmap(botPlayAgain,null,spBotonA,null);
				c.drawBitmap(botBackToMenu,null,spBotonB,null);
				paint6.setTextSize((int)(45*panFx));
				c.drawText("GAME",(int)(160*panFx),(int)(130*panFy),paint6);
				c.drawText("OVER",(int)(160*panFx),(int)(180*panFy),paint6);
				c.drawText("TRAVELED "+kilometros+ " KM",(int)(160*panFx),(int)(220*panFy),paint5);
				c.drawText("RECORD IS "+hiscore+ " KM",(int)(160*panFx),(int)(240*panFy),paint5);


			}

			if (pause)  {
				c.drawBitmap(panelControl,null,spPanel,null);
				c.drawBitmap(botResume,null,spBotonA,null);
				c.drawBitmap(botBackToMenu,null,spBotonB,null);
				paint6.setTextSize((int)(45*panFx));
				c.drawText("GAME",(int)(160*panFx),(int)(150*panFy),paint6);
				c.drawText("PAUSED",(int)(160*panFx),(int)(210*panFy),paint6);

			}

			if (stagePause)  {
				c.drawBitmap(panelControl,null,spPanel,null);
				// The same test as the touch handler, so the buttons drawn match what taps do: for
				// example, aux01 of 3, 9, 18 or 27 shows the prompt while estrellas is 0.
				if (estrellas==0
						&& (aux01==3 || (aux01%9)==0)) {
					c.drawBitmap(botYes,null,spBotonA,null);
					c.drawBitmap(botLater,null,spBotonB,null);
					paint6.setTextSize((int)(22*panFx));
					c.drawText("WE HOPE YOU",(int)(160*panFx),(int)(105*panFy),paint5);
					c.drawText("ARE ENJOYING",(int)(160*panFx),(int)(125*panFy),paint5);
					c.drawText("CAR RACE TURBO",(int)(160*panFx),(int)(150*panFy),paint7);
					c.drawText("PLEASE, HELP US",(int)(160*panFx),(int)(170*panFy),paint5);
					c.drawText("TO IMPROVE IT BY",(int)(160*panFx),(int)(190*panFy),paint5);
					c.drawText("RATING IT WITH",(int)(160*panFx),(int)(210*panFy),paint5);
					c.drawText("FIVE STARS.",(int)(160*panFx),(int)(230*panFy),paint5);
					c.drawText("THANK YOU!",(int)(160*panFx),(int)(250*panFy),paint5);
					c.drawText("*****",(int)(160*panFx),(int)(285*panFy),paint8);
					starsVisualized=true;
					} else {
					c.drawBitmap(botNextStage,null,spBotonA,null);
					c.drawBitmap(botBackToMenu,null,spBotonB,null);
					paint6.setTextSize((int)(37*panFx));
					c.drawText("STAGE "+etapa,(int)(160*panFx),(int)(160*panFy),paint6);
					c.drawText("COMPLETED",(int)(160*panFx),(int)(210*panFy),paint6);
					if (extraLife) c.drawText("EXTRA LIVE!",(int)(160*panFx),(int)(250*panFy),paint5);
					}
			}


		}

		/**
		 * Turns touches into game flags and menu actions. Menu taps are read only on the first
		 * finger going down. With on-screen buttons every finger event re-tests the buttons, and
		 * in drag mode the first finger's position steers.
		 */
		@SuppressLint("ClickableViewAccessibility")
		@Override
        public boolean onTouchEvent(MotionEvent evento) {

			// Tanto para mono como para multi touch
			final int toqueX;
			final int toqueY;
			final int toque1x;
			final int toque1y;
			final int z = evento.getPointerCount();

			// Only the first two pointers count. With one finger, the second position is 0, 0,
			// which lies outside every button because all button boxes start right of x 0.
			if(z <= 1)
			{
				toqueX = (int) evento.getX();		// Coordenada X del evento tactil
				toqueY = (int) evento.getY();		// Coordenada Y del evento tactil
				toque1x = 0;						// Segundo toque en X
				toque1y = 0;
			}  else  {
				toqueX = (int) evento.getX(0);		// Multi coordenada X del evento tactil
				toqueY = (int) evento.getY(0);
				toque1x = (int) evento.getX(1);
				toque1y = (int) evento.getY(1);
       		}

			// Al pulsar la pantalla
			if (evento.getAction() == MotionEvent.ACTION_DOWN) {
				// On the rating prompt, yes opens the app's store page and sets estrellas to 1, so
				// the next frame shows the normal stage screen; later counts up aux01, which
				// usually makes the prompt condition false.
				if (stagePause) {
					if (estrellas == 0 && (aux01 == 3 || aux01 % 9 == 0)) {
						if (boton_NEXT_STAGE(toqueX, toqueY)) {
							estrellas = 1;
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=com.bridedor.turbo.se"));
							startActivity(intent);
						}
						if (boton_BACK_TO_MENU(toqueX, toqueY)) {
							limpiaSonido();
							zumbador(21);
							aux01++;
						}
					} else {
						if (boton_NEXT_STAGE(toqueX, toqueY)) {
							// No ad follows a rating prompt, and otherwise an ad can appear only
							// up to SDK 23.
							if(!starsVisualized) {
								if (getSdkVersion() <= Build.VERSION_CODES.M)
									imprimeAnuncio();
							}
							// Advances the stage with no upper bound; after stage 13, cargaEtapa
							// loads stage 1's road and sets etapa back to 1.
							etapa++;              // Aumenta el nivel
							cicloEtapa = 0;
							cargaEtapa(etapa);
							indice = map0.length - yTiles;
							stagePause = false;
							starsVisualized=false;
							extraLife=false;
						}

						// Saves the stored values, stops the sounds, possibly shows an ad, and
						// finishes the activity.
						if (boton_BACK_TO_MENU(toqueX, toqueY)) {
							salvaDatos(null);
							limpiaSonido();
							zumbador(21);
							stagePause = false;
							starsVisualized=false;
							extraLife=false;
							imprimeAnuncio();
							termina(1);
						}
					}
				}

				if(pause)
				{
					// Clearing pause lets the run loop leave its pause wait and restart the engine
					// and music.
					if (boton_RESUME(toqueX,toqueY)){
						continuar = false;
						pause=false;
						if (getSdkVersion() <= Build.VERSION_CODES.M)
							imprimeAnuncio();
					}
					// Leaving from pause stores the current stage and lives in the speed slot;
					// stage 1 is refilled to 5 lives.
					if (boton_BACK_TO_MENU(toqueX,toqueY)){
						if(kilometros > hiscore) hiscore=kilometros;
						if(etapa==1 && vidas< 5) vidas=5;

						// salva records, etapa y vidas - si esta en pause, se sale
						switch (velocidad)
						{
							case 0:
								marcador1 = hiscore;
								etapa1 = etapa;
								vidas1 = vidas;
								break;
							case 1:
								marcador2 = hiscore;
								etapa2 = etapa;
								vidas2 = vidas;
								break;
							case 2:
								marcador3 = hiscore;
								etapa3 = etapa;
								vidas3 = vidas;
								break;
						}
						salvaDatos(null);
						limpiaSonido();
						zumbador(21);
						imprimeAnuncio();
						termina(1);
					}
				}
				
				// These actions run on the UI thread while the game thread waits in its game-over
				// branch. Play again resets the slot to stage 1 and 5 lives, saves, and calls
				// iniciaPartida, which clears gameOver so the loop resumes.
				if (gameOver) {
					if (boton_PLAY_AGAIN(toqueX, toqueY)) {	// Nueva partida al pulsar PLAY AGAIN

						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {}

						limpiaSonido();
						limpiaCars();
						if(null!=mpMusic && mpMusic.isPlaying()) {
							mpMusic.pause();
							mpMusic.stop();
						}
						if (getSdkVersion() <= Build.VERSION_CODES.M)
							imprimeAnuncio();
						
						if(kilometros > hiscore) hiscore=kilometros;
						switch (velocidad)
						{
							case 0:
								marcador1 = hiscore;
								vidas1=5; etapa1=1;
								break;
							case 1:
								marcador2 = hiscore;
								vidas2=5; etapa2=1;
								break;
							case 2:
								marcador3 = hiscore;
								vidas3=5; etapa3=1;
								break;
						}
						salvaDatos(null);


						iniciaPartida();

						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {}
					}

					// Saves the slot reset to stage 1 and 5 lives, then sets salimos so the game
					// thread saves again and finishes the activity.
					if (boton_BACK_TO_MENU(toqueX, toqueY)) {

						if(kilometros > hiscore) hiscore=kilometros;
						switch (velocidad)
						{
							case 0:
								marcador1 = hiscore;
								vidas1=5; etapa1=1;
								break;
							case 1:
								marcador2 = hiscore;
								vidas2=5; etapa2=1;
								break;
							case 2:
								marcador3 = hiscore;
								vidas3=5; etapa3=1;
								break;
						}
						salvaDatos(null);

						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {}


						limpiaSonido();
						zumbador(21);
						imprimeAnuncio();
						salimos = true;
					}
				}
				
				// A first finger down on a button presses it, except during game over or pause.
				if (acelHW == 1) {
					if(!gameOver && !pause)
					{
						if (botonL(toqueX, toqueY)) left = true;

						if (botonR(toqueX, toqueY)) right = true;

						if (botonU(toqueX, toqueY)) gas = true;

						if (botonD(toqueX, toqueY)) brk = true;
					}
				}
			}
			
			// Al levantar el dedo
			if (evento.getAction() == MotionEvent.ACTION_UP) {

				// Lifting the only finger releases whichever button it was on.
				if (acelHW == 1) {
					// Releasing gas or brake starts a 1-model-pixel-per-frame return toward iniY.
					// For example, from y 250 to an iniY of 280 takes about 28 frames before
					// controlPlayer stops it within 2 pixels.
					if (botonU(toqueX, toqueY)) {
						gas = false;
						libera = true;
						if (hero.getY() > iniY) deltaY = panFy * -1;
						if (hero.getY() < iniY) deltaY = panFy;
					}
					if (botonD(toqueX, toqueY)) {
						brk = false;
						libera = true;
						if (hero.getY() < iniY) deltaY = panFy;
						if (hero.getY() > iniY) deltaY = panFy * -1;
					}

					// Letting go of a direction on a slippery zone starts the skid that derrapa
					// wears down.
					if (botonL(toqueX, toqueY)) {
						left = false;
						if (zonaDeslizante) desliza = true;
					}

					if (botonR(toqueX, toqueY)) {
						right = false;
						if (zonaDeslizante) desliza = true;
					}

				}

				// In drag mode, lifting the finger clears every control and starts the return to
				// iniY.
				if (acelHW == 0) {
					left = false;
					right = false;
					gas = false;
					brk = false;

					deltaX = 0.0f;
					deltaY = 0.0f;
					libera = true;
					if (hero.getY() > iniY) deltaY = panFy * -1;
					if (hero.getY() < iniY) deltaY = panFy;
					if (zonaDeslizante) desliza = true;

				}

			}

			// Al levantar uno de varios dedos
			if (evento.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {

				// Masked, so this matches any pointer going up; the lifted one's button is released.
				final int upX = (int) evento.getX(evento.getActionIndex());
				// upX and upY are the position of the finger being lifted, not of the first
				// finger.
				final int upY = (int) evento.getY(evento.getActionIndex());
				if (acelHW == 1) {
					if (botonL(upX, upY)) {
						left = false;
						if (zonaDeslizante) desliza = true;
					}
					if (botonR(upX, upY)) {
						right = false;
						if (zonaDeslizante) desliza = true;
					}
					if (botonU(upX, upY)) gas = false;
					if (botonD(upX, upY)) brk = false;
				}
				if (acelHW == 0) {
					left = false;
					right = false;
					gas = false;
					brk = false;
					libera = true;

					if (hero.getY() > iniY) deltaY = panFy * -1;
					if (hero.getY() < iniY) deltaY = panFy;
					if (zonaDeslizante) desliza = true;

				}
			}

			// Durante el arrastre
			if (evento.getAction() == MotionEvent.ACTION_MOVE) {

				// Every move re-tests which buttons the fingers are on, so sliding a finger off a
				// button releases it.
				if (acelHW == 1) {

						// With two fingers, a button counts as pressed if either finger is on it.
						if (z == 2) {

							if (botonL(toqueX, toqueY) || botonL(toque1x, toque1y)) {
								left = true;
							} else {
								left = false;
							}

							if (botonR(toqueX, toqueY) || botonR(toque1x, toque1y)) {
								right = true;
							} else {
								right = false;
							}

							if (botonU(toqueX, toqueY) || botonU(toque1x, toque1y)) {
								gas = true;
							} else {
								gas = false;
								libera = true;
								if (hero.getY() > iniY) deltaY = panFy * -1;
								if (hero.getY() < iniY) deltaY = panFy;
							}

							if (botonD(toqueX, toqueY) || botonD(toque1x, toque1y)) {
								brk = true;
							} else {
								brk = false;
								libera = true;
								if (hero.getY() < iniY) deltaY = panFy;
								if (hero.getY() > iniY) deltaY = panFy * -1;
							}

						} else{
							if (botonL(toqueX, toqueY)) {   // izq con 1 dedo
								left = true;
							} else {
								left = false;
							}

							if (botonR(toqueX, toqueY)) {  // der con 1 dedo
								right = true;
							} else {
								right = false;
							}

							if (botonU(toqueX, toqueY)) {
								gas = true;
							} else {
								gas = false;
								libera = true;
								if (hero.getY() > iniY) deltaY = panFy * -1;
								if (hero.getY() < iniY) deltaY = panFy;
							}

							if (botonD(toqueX, toqueY)) {
								brk = true;
							} else {
								brk = false;
								libera = true;
								if (hero.getY() < iniY) deltaY = panFy;
								if (hero.getY() > iniY) deltaY = panFy * -1;

								if ((hero.getY() >= (iniY - (2.0f * panFy))) && (hero.getY() <= (iniY + (2.0f * panFy))) && libera)
									deltaY = 0.0f;
							}
						}
				}

				// Drag mode steers toward the finger unless it lies within the hero's width.
				// Height bands on the 480-pixel model: above 360 is gas, 360 to 470 returns to
				// rest, below 470 brakes; for example, y 200 accelerates, 400 coasts and 475
				// brakes.
				if (acelHW == 0) {

					if ((hero.getX() - hero.getTam2X()) < toqueX && (hero.getX() + hero.getTam2X()) > toqueX) {
						right = false;
						left = false;
					} else {
						if (hero.getX() < toqueX) {
							right = true;
							left = false;
						}
						if (hero.getX() > toqueX) {
							right = false;
							left = true;
						}
					}
					if (toqueY >=  (360*panFy) && toqueY <= (470*panFy)) {
						gas = false;
						brk = false;

						libera = true;
						if (hero.getY() > iniY) deltaY = panFy * -1;
						if (hero.getY() < iniY) deltaY = panFy;

					} else {
						if (toqueY < (360*panFy))  {
							gas = true;
							brk = false;
						}
						if (toqueY > (460*panFy))  {
							gas = false;
							brk = true;
						}
					}
				}
			}

		// Multi toque

        if (evento.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && acelHW == 1) {

				// Masked, so this matches whichever pointer goes down.
				if (botonL(toqueX, toqueY) || botonL(toque1x, toque1y)) {
					// A second finger going down re-tests every button with both fingers.
					left = true;
				} else left = false;

				if (botonR(toqueX, toqueY) || botonR(toque1x, toque1y)) {
					right = true;
				} else right = false;

				if (botonU(toqueX, toqueY) || botonU(toque1x, toque1y)) {
					gas = true;
				} else gas = false;

				if (botonD(toqueX, toqueY) || botonD(toque1x, toque1y)) {
					brk = true;
				} else brk = false;
		     }
			// Every touch is consumed by this view.
			return true;
		}
	}

	/**
	 * Shows the first of the three ads that has loaded; if none has, nothing is shown.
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
	 * Shows an ad only when more than 60 seconds have passed since the last one, then resets the
	 * timer and advances adClicks through 0 to 3. Any ad that is not loaded starts loading again
	 * on every call.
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
			// Restarts the 60-second gap before the next ad.
			time = 0;
			adClicks = adClicks + 1;
			if (adClicks > maxAdClicks)
				adClicks = 0;
		}
		if (!interstitial1.isLoaded())
			interstitial1.loadAd(adRequestINS1);
		if (!interstitial2.isLoaded())
			interstitial2.loadAd(adRequestINS2);
		if (!interstitial3.isLoaded())
			interstitial3.loadAd(adRequestINS3);
	}

}
