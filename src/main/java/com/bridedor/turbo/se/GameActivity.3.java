package com.bridedor.turbo.se;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

public class GameActivity extends Activity {

	public static int mano;

	int nCoches = 21;

	int nTiles = 110;

	public static int aux02;

	public static int acelHW;

	boolean acel;

	boolean empezamos = true;

	int diestro = 1;

	// calculo de carril
	int mitad;

	int cuarenta;

	// fin de la recta
	float finale;

	// velocidades
	float v8;
	float v3;
	float v2;
	float v1;
	float v4;
	float v10;
	float v11;
	float v_1;

	// pixels posición de los botones
	int[] pOP = new int[20];

	// pixels posición de bandas del marcador
	int[] bP = new int[6];

	// pixeles botones izq, der, arriba, abajo
	int[] bR = new int[12];

	// tamaño de la pantalla
	float alto;
	float ancho;

	// factores de escala
	float panFx;
	float panFy;
	float panF;
	float panFp;

	// limites de display, pantalla y controles
	int[] p = new int[6];

	// variable de goma derecha p tunel
	float limR;

	// variable de goma izquierda p tunel
	float limL;

	// variable de goma superior de la pantalla para el tunel
	float limU;

	// variable de goma inferior de la pantalla para salir de la pantalla
	float limD;

	// pixeles izquierdos del carril en la pista
	int[] roadC = new int[5];

	// variable de goma derecha 4 carros
	float limHR;

	// variable de goma izquierda 4 carros
	float limHL;

	int[] highC = new int[7];

	// dimensiones salidas tunel
	float dX;
	float dY;

	int iniX;
	int iniY;

	// velocidad fondos
	int velRoad;

	int pasoUFO;

	// dimensiones del tile
	int altoTile;
	int xTiles;
	int yTiles;
	int indice_in;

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
	/**
	 * Array elements start null, so each slot below nTiles must hold a Sprite before iniciaJuego
	 * runs. The extra last slot is never touched by the setup loop.
	 */
	Sprite[] tile = new Sprite[nTiles + 1];
	/**
	 * Same rule as tile: slots 0 to nCoches-1 must be filled before setup.
	 */
	Sprite[] coche = new Sprite[nCoches + 1];

	// Dinámica- VIEW
	class DinamicaView extends View implements Runnable {

		// para los controles
		Bitmap controles = BitmapFactory.decodeResource(getResources(),
				R.drawable.rain1);

		// Rectangulos de display, panel de abajo y control del lienzo
		Rect spDisplay = new Rect(0, 0, 2, 2);
		Rect spControles = new Rect(0, 0, 2, 2);
		Rect spScreen = new Rect(0, 0, 2, 2);
		Rect spMax = new Rect(0, 0, 2, 2);
		Rect spPanel = new Rect(0, 0, 2, 2);

		// rectangulos para los controles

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

		// paints para textos...
		Paint paint = new Paint();
		Paint paint2 = new Paint();
		Paint paint3 = new Paint();
		Paint paint4 = new Paint();
		Paint paint5 = new Paint();
		Paint paint6 = new Paint();
		Paint paint7 = new Paint();
		Paint paint8 = new Paint();

		// INICIAR JUEGO
		public void iniciaJuego() {

			// espera a que la vista tenga su tamaño
			while (ancho < 200) {
				// Spins, asking for redraws, until ancho reaches 200. Every scale factor below
				// divides by it, so setup must not run on the placeholder size.
				postInvalidate();
			}

			empezamos = false;

			// escala respecto a un modelo de 320x480
			panFx = ancho / 320;
			panFy = alto / 480;
			panF = (panFx + panFy) / 2;

			// estilo lcd display text
			paint.setColor(Color.rgb(0, 0, 0));
			// Text sizes are cut to whole pixels. With panFx 1.5, 34 becomes 51.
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
			xTiles = 1;
			yTiles = 3;
			indice_in = 0;

			// velocidad de los tiles

			velRoad = (int) (5 * panFy);
			// secciones del tunel

			dX = 3.5f * panFx;
			dY = 3f * panFx;
			// límite de panel

			limU = (int) (100 * panFy);
			limD = (int) (345 * panFy);
			limL = (int) (49 * panFx);
			limR = (int) (272 * panFx);

			// límite de pista

			limHR = (int) (261 * panFx);
			limHL = (int) (56 * panFx);

			// p holds the x range (0 and 1), the top (2), the display bottom (3), the controls top
			// (4) and the bottom (5). The display, screen and controls bands stack in that order.
			p[0] = 0;
			p[1] = (int) ancho;
			p[2] = 0;
			p[3] = (int) (59*panFx);
			p[4] = (int) (alto - 111*panFx);
			p[5] = (int) (alto);

			// On the 320x480 model p[4] is 480 - 111 = 369, so panFp is 1 there. It rescales the
			// scoreboard bands to the real height of the game area.
			panFp = p[4] / 369.0f;

			bP[0] = (int) (104 * panFx);
			bP[1] = (int) (226 * panFx);
			// Bands are measured from the top of the game area, p[3], not from the top of the
			// view.
			bP[2] = (int) (156 * panFp) + p[3];
			bP[3] = (int) (181 * panFp) + p[3];
			bP[4] = (int) (200 * panFp) + p[3];
			bP[5] = (int) (225 * panFp) + p[3];

			// mano picks a button layout. Indices 0-1, 2-3 and 4-5 are left/right x pairs, and the
			// other branch gives those pairs different x positions.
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

			// Button rows are anchored to the bottom edge but use panFx, so they keep their
			// width-based size on tall screens.
			bR[6] = (int) (alto - 92 * panFx);
			bR[7] = (int) (alto - 58 * panFx);
			bR[8] = (int) (alto - 48 * panFx);
			bR[9] = (int) (alto - 12 * panFx);
			bR[10] = (int) (alto - 82 * panFx);
			bR[11] = (int) (alto - 18 * panFx);

			// pixeles X de pista horizontal
			roadC[0] = (int) (100 * panFx);
			roadC[1] = (int) (138 * panFx);
			roadC[2] = (int) (182 * panFx);
			roadC[3] = (int) (222 * panFx);

			// pixeles X de pista en vista superior

			highC[0] = (int) (59 * panFx);
			highC[1] = (int) (100 * panFx);
			highC[2] = (int) (140 * panFx);
			highC[3] = (int) (181 * panFx);
			highC[4] = (int) (222 * panFx);
			highC[5] = (int) (261 * panFx);

			spDisplay.set(p[0], p[2], p[1],
					p[3]);
			spControles.set(p[0], p[4], p[1],
					p[5]);
			spScreen.set(p[0], p[3], p[1],
					p[4]);
			spMax.set(p[0], p[2], p[1],
					p[5]);
			spPanel.set(0, 0, (int) ancho, (int) alto);

			spBotonA.set((int) (63 * panFx), (int) (320 * panFy),
					(int) (258 * panFx), (int) (370 * panFy));
			spBotonB.set((int) (63 * panFx), (int) (380 * panFy),
					(int) (258 * panFx), (int) (429 * panFy));

			// dimensiones de cada tile

			for (int i = 0; i < nTiles; i++) {
				tile[i].setTam2X((int) (128 * panFx));
				tile[i].setTam2Y((int) (132 * panFx));
				tile[i].off();
			}

			  tunel.setTam2Y((int) (513 * panFx));
			  tunel.off();

			  bocaTunel.setTam2Y((int) (42 * panFx));
			  bocaTunel.off();

			  shTunel.setTam2Y((int) (225 * panFx));
			    shTunel.off();

			    tren.setTam2Y((int) (225 * panFx));
			    tren.off();

			     convoy.setTam2X((int) (490*panFx));
			      convoy.setTam2Y((int) (225 * panFx));
			     convoy.off();

			       convoy2.setTam2X((int) (490*panFx));
			       convoy2.setTam2Y((int) (225 * panFx));
			       convoy2.off();

				   ovni.setTam2X((int) (60*panFx));
				   ovni.setTam2Y((int) (54 * panFx));
			       // Negative speeds move the UFO up and to the left on each step.
			       ovni.setVelX(-1.5f*panFx);
			       ovni.setVelY(-0.8f*panFx);

				   ovni.off();

			     avion.setTam2X((int) (75*panFx));
			      avion.setTam2Y((int) (73 * panFx));
			     avion.off();

			     pasoUFO=0;
			    meta.setTam2Y((int) (40 * panFx));
			    meta.off();

			    luces.setTam2X((int) (45 * panFx));
			    luces.setTam2Y((int) (78 * panFx));

			iniX = (int) (179 * panFx);
			iniY = (int) (280 * panFy);
			// The hero is the only sprite switched on at setup.
			hero.setX(iniX);
			hero.setY(iniY);
			hero.on();
			// dimensiones de los coches

			for (int i = 0; i < nCoches; i++) {
				coche[i].off();
				coche[i].setTam2X((int) (11 * panFx));
				coche[i].setTam2Y((int) (21 * panFx));
				coche[i].pitoOff();
			}

			// calculo de carril

			mitad = (int) (ancho / 2f + (10 * panFx));

			cuarenta = (int) (40 * panFy);

			// fin de la recta

			finale = 510 * panFy;

			// velocidades

			v_1 = -1 * panFy;
			v1 = 1 * panFy;
			v2 = 2 * panFy;
			v3 = 3 * panFy;
			v4 = 4 * panFy;
			// The names do not match the multipliers: v8 uses 7, v10 uses 5.5 and v11 uses 5.2.
			v8 = 7 * panFy;
			v10 = 5.5F * panFy;
			v11 = 5.2F * panFy;

			// Without accelerometer input controles is set to null, so anything drawing it must
			// allow for null.
			if (acelHW == 1) {

				acel = true;

				if(diestro==1){
				controles = BitmapFactory.decodeResource(getResources(),
								R.drawable.controles);}else{
				controles = BitmapFactory.decodeResource(getResources(),
								R.drawable.controles2);}

			} else {
				controles = null;
				acel = false;
			}

		   // aux02 picks the hero height (18 to 22 model pixels). Any value outside 1-4 falls back
		   // to the same size as case 1.
		   switch(aux02){

           case 1:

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

			// Indices 0-5 are left/right x pairs for three columns, and 6-13 are top/bottom y
			// pairs for four rows. The rectangles below combine them into a grid.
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
			spRB.set((int) (66 * panFx), (int) (136 * panFy),
					(int) (246 * panFx), (int) (175 * panFy));

		}

	}

}
