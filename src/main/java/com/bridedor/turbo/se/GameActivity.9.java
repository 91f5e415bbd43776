package com.bridedor.turbo.se;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Game screen: the nested view turns touches into control flags (left, right, gas, brk) and drives
 * the pause, stage-end and game-over menus.
 */
public class GameActivity extends Activity {

	static MediaPlayer mpMusic;
	public static int marcador1, marcador2, marcador3;
	public static int etapa1, etapa2, etapa3;
	public static int vidas1, vidas2, vidas3;
	public static int acelHW;
	public static int velocidad;
	public static int aux01=0;
	public static int estrellas;
	boolean brk;
	int cicloEtapa;
	float deltaX;
	float deltaY;
	boolean desliza;
	int etapa;
	boolean gameOver;
	boolean gas;
	int hiscore;
	int indice;
	int iniY;
	int kilometros;
	boolean left;
	boolean libera;
	float panFy;
	boolean pause;
	boolean right;
	boolean salimos;
	boolean stagePause;
	int vidas;
	int yTiles;
	boolean zonaDeslizante;
	boolean continuar = true;
	boolean starsVisualized=false;
	boolean extraLife=false;
	int[] map0 = new int[lenghMap];
	Sprite hero = new Sprite();

	class DinamicaView extends View implements Runnable{

		@SuppressLint("ClickableViewAccessibility")
		@Override
        public boolean onTouchEvent(MotionEvent evento) {

			// Tanto para mono como para multi touch
			final int toqueX;
			final int toqueY;
			final int toque1x;
			final int toque1y;
			// With one pointer the second touch is set to (0,0), so checks that OR both touches
			// also test that corner.
			final int z = evento.getPointerCount();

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
				if (stagePause) {
					// aux01 starts at 0 and 0 % 9 == 0, so this branch is taken at the first stage
					// end. While estrellas is 0, NEXT_STAGE opens the store page instead of
					// advancing, and BACK_TO_MENU only increments aux01.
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
							if(!starsVisualized) {
								if (getSdkVersion() <= 23)
									imprimeAnuncio();
							}
							etapa++;              // Aumenta el nivel
							cicloEtapa = 0;
							cargaEtapa(etapa);
							// Start reading the map yTiles rows before its end.
							indice = map0.length - yTiles;
							stagePause = false;
							starsVisualized=false;
							extraLife=false;
						}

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

				// This is not an else of the stagePause block, so one touch can act on both menus
				// if both flags are set.
				if(pause)
				{
					if (boton_RESUME(toqueX,toqueY)){
						continuar = false;
						pause=false;
						if (getSdkVersion() <= 23)
							imprimeAnuncio();
					}
					if (boton_BACK_TO_MENU(toqueX,toqueY)){
						if(kilometros > hiscore) hiscore=kilometros;
						// Leaving from stage 1 never saves fewer than 5 lives.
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
						if (getSdkVersion() <= 23)
							imprimeAnuncio();
						
						// Game over keeps the best distance but resets the slot to stage 1 with 5
						// lives.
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

				// Only the button under the lifted pointer is released. Releasing gas or brake
				// sets deltaY to ±panFy toward iniY, and leaves it unchanged when the hero is
				// exactly at iniY.
				if (acelHW == 1) {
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

					if (botonL(toqueX, toqueY)) {
						left = false;
						if (zonaDeslizante) desliza = true;
					}

					if (botonR(toqueX, toqueY)) {
						right = false;
						if (zonaDeslizante) desliza = true;
					}

				}

				// In touch-follow mode, lifting the finger releases every control.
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
			if (evento.getAction() == 6) {

				// getAction() is not masked, so 6 (ACTION_POINTER_UP) matches only when pointer
				// index 0 lifts. Other pointers carry their index in the upper bits.
				if (acelHW == 1) {
					if (botonL(toqueX, toqueY)) {
						left = false;
						if (zonaDeslizante) desliza = true;
					}
					if (botonR(toqueX, toqueY)) {
						right = false;
						if (zonaDeslizante) desliza = true;
					}
					if (botonU(toqueX, toqueY)) gas = false;
					if (botonD(toqueX, toqueY)) brk = false;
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

				if (acelHW == 1) {

						// Exactly two pointers are read. Three or more use only pointer 0, like
						// the one-finger branch.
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

								// Dead band of ±2·panFy around iniY stops the drift. For example,
								// panFy = 1.5 gives ±3 px.
								if ((hero.getY() >= (iniY - (2.0f * panFy))) && (hero.getY() <= (iniY + (2.0f * panFy))) && libera)
									deltaY = 0.0f;
							}
						}
				}

				if (acelHW == 0) {

					// No steering while the finger is within hero.getTam2X() of the hero's X.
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
					// Screen height is split into bands scaled by panFy. With panFy = 2, 720..940
					// is neutral, below 720 is gas, above 940 is brake. 460 < 470, so the brake
					// test is only reached above 470·panFy.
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

        if (evento.getAction() == MotionEvent.ACTION_POINTER_DOWN && acelHW == 1) {

				// Unmasked like the 6 check: this matches only when pointer index 0 goes down.
				if (botonL(toqueX, toqueY) || botonL(toque1x, toque1y)) {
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
			// Every event is consumed, so the view keeps receiving the rest of each gesture.
			return true;
		}
	}
}
