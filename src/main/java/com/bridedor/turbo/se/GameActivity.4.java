package com.bridedor.turbo.se;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public class GameActivity extends Activity {
	
	public static int etapa1, etapa2, etapa3, marcador1, marcador2, marcador3;
	public static int vidas1, vidas2, vidas3;
	public static int velocidad;
	public static int mano, aux02, efectos, musica;
	public static int acelHW;
	int[] map0 = new int[lenghMap]; 
	float limL, limR;
	int diestro = 1;
	
	int cicloT;
	int vidas, hiscore, etapa, frecuencia, cicloOver, kilometros;
	boolean rain, darkness, zonaDeslizante;
	boolean snow, pause, libera, derecho, desliza, crash, colision, gameOver;
	boolean pausaCar, salimos;
	
	int cicloKilometros, cicloPausa, yTiles;
	int cicloLluvia, cicloUFO, cicloUFO2, cicloRain;
	int cicloTotal, cicloEtapa;
	float panFx, panFy;
	int iniY, fase, indice;
	long intervalo2;
	float limD;
	
class DinamicaView extends View implements Runnable {
		
		Bitmap hero1 = BitmapFactory
				.decodeResource(getResources(), R.drawable.hero1);
		
		Bitmap hero1Ray = BitmapFactory.decodeResource(getResources(),
				R.drawable.hero1ray);
		
		
		/**
		 * Resets the per-game state and loads the car and road for the current velocidad. panFx
		 * and panFy must already hold their final values, because the limits and iniY are scaled
		 * by them here.
		 */
		public void iniciaPartida() {
			
			vidas = 5;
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
			pausaCar = true;
			// Only velocidad 0, 1 or 2 picks a saved stage, score and life count. Any other value
			// keeps vidas at 5 and hiscore at 0, and leaves etapa and intervalo2 as they were.
			switch (velocidad) {
			case 0:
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
			
			// Stage 1 uses a wider road, 49 to 272 before scaling; with panFx at 2.0 that becomes
			// 98 to 544. Stages 2 to 13 use 90 to 232. kilometros is the distance the stage starts
			// at.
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
			
			// An unknown stage keeps the previous limL and limR. cargaEtapa resets etapa to 1 only
			// after this switch has already run.
			default:
				kilometros = 0;
				fase = 2;
				break;
			}
			
			// Car numbers outside 1 to 4 leave the current bitmaps in place.
			cargaCoche(aux02);
			
			diestro = mano;
			// When acelHW is 1, iniY and limD keep their previous values.
			if (acelHW != 1) {
				iniY = (int) (330 * panFy);
				limD = 465 * panFy;
			}
			
			cicloTotal = 0;
			cicloEtapa = 0;
			cicloKilometros = 0;
			cicloLluvia = 0;
			cicloPausa = 0;
			cicloRain = 0;
			cicloUFO = 0;
			cicloUFO2 = 0;
			cicloT = 0;
			
			// The view starts yTiles rows before the end of map0, which is where cargaEtapa places
			// the road.
			indice = map0.length - yTiles;
			cargaEtapa(etapa);
			
			// Sound is triggered only when a flag equals 1; any other value counts as off.
			if (efectos == 1)
				zumbador(2);
			if (musica == 1)
				zumbador(20);
		}

		// Clears map0 and copies the stage's road into its end.
		void cargaEtapa(int leerEtapa) {
			int i;
			
			// Clearing first means no tail of a longer earlier road stays in front of a shorter
			// one.
			for (i = 0; i < GameActivity.this.map0.length; i++) {
				GameActivity.this.map0[i] = 0;
			}
			int diferencia;
			
		    switch (leerEtapa) {
		    case 1: 
		    	// Each road array must be no longer than map0, or diferencia goes negative and the
		    	// copy throws. For map0 of 1000 and a road of 600, diferencia is 400 and road[0]
		    	// lands at map0[400].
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

				// Falls back to road 1 and records stage 1, so etapa matches the loaded map.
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
		 * Each case replaces both bitmaps together, so the normal image and the ray image always
		 * belong to the same car.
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
		
		
	}
}
