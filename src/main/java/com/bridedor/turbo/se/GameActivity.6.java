package com.bridedor.turbo.se;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;

public class GameActivity extends Activity {

	public static int efectos;

	//Scroll
	int indice;
	int indice_in;
	int xTiles;
	int yTiles;
	int altoTile;
	int pasoUFO;
	int vidas;
	int numCoches;
	
	//Ingame
	int cicloOver;
	int cicloT;
	float ancho;
	float alto;
	float limL;
	float limR;
	int velRoad;
	float panF, panFx, panFy;
	int fase;
	int etapa;
	float deltaX, deltaY, dX, dY;
	float finale;
	float limU;
	float limD;
	int ind;
	int iniY;
	int mitad;
	int kilometros;
	int hiscore;
	int[] map0 = new int[lenghMap];
	
	boolean left, right, gas, brk, libera; //Teclas y Libera movimiento vertical.
	boolean desliza;    //accidente.
	boolean darkness;   //Controla efecto tunel
	boolean crash;
	boolean colision;   //Paro por colision
	boolean stagePause;	//Pausa entre niveles.
	boolean pause;
	boolean extraLife = false; // Vida extra Bonus por stage.
	boolean zonaDeslizante;  //Zona donde patina el coche.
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
	
	long startTime2;
	long intervalo2;
	
	int nCoches = 21;
	int[] bR = new int [12];
	Sprite coche[] = new Sprite[nCoches+1];

	class DinamicaView extends View implements Runnable {
	
		Bitmap tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.tunnel);
		
		int i;
		
		
		Rect spBotonA = new Rect(0, 0, 2, 2);
		Rect spBotonB = new Rect(0, 0, 2, 2);
	
	
	
		void trafico () {
	
			for (int i=0; i<=nCoches; i++) {
				if (coche[i].isActive()) {
					coche[i].setY(coche[i].getY() + coche[i].getVelY());
					if (coche[i].puedePitar() && hero.getY() < coche[i].getY()) {
						coche[i].pitoOff();
					}
					if ( coche[i].puedePitar() && hero.getX() < mitad) {
						coche[i].pitoOff();
						zumbador (16);
					}
					if (coche[i].getY() >= finale || coche[i].getY() < -100*panF) {
						coche[i].off();
						coche[i].setY(0);
						numCoches--;
					}
				}
			}
	
			if (tunel.isActive() ) {
				tunel.setY (tunel.getY() + velRoad);
				// Darkness starts only inside this 10*panFx band above the hero. The tunnel is
				// then switched off, so it fires once.
				if (tunel.getY() > hero.getY()-30*panFx  && tunel.getY() < hero.getY() - 20*panFx)  {
					darkness = true;
					tunel.off();
				}
	
				if (tunel.getY() > alto + 1000*panFy) {
					tunel.off();
				}
			}
	
			if (bocaTunel.isActive ()) {
				bocaTunel.setY (bocaTunel.getY() + velRoad);
				if (bocaTunel.getY() > hero.getY()-20) {
					bocaTunel.off();
					darkness = false;
					// Placed below the hero and moving down, so it never re-enters the darkness
					// band.
					tunel.setY(hero.getY()+tunel.getTam2Y() - 15*panFx);
					tunel.on();
				}
			}
	
			if (shTunel.isActive ()) {
				shTunel.setY (shTunel.getY() + velRoad);
				if (shTunel.getY() > alto+800*panFy) {
					shTunel.off();
				}
			}
	
			if (tren.isActive() ) {
				tren.setY (tren.getY() + velRoad);
				if (tren.getY() > alto+800*panFy) {
					tren.off();
					zumbador (15);
				}
			}
	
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
	
			if (ovni.isActive() ) {
				ovni.setY (ovni.getY() + ovni.getVelY());
				ovni.setX (ovni.getX() + ovni.getVelX());
			
				// UFO steps: 0 flies left, 1 accelerates right by 0.02*panFx per frame, 2 cruises
				// right, 3 brakes back, 4 cruises left. Going from -1.5 to 1.5 takes 150 frames.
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
	
				if (ovni.getY() < -100*panFy) {
					ovni.off();
					if (efectos==1) zumbador (9);
				}
			}
	
			if (avion.isActive() ) {
				avion.setY (avion.getY() + avion.getVelY());
				avion.setX (avion.getX() + avion.getVelX());
				avion.setVelX( (float) (avion.getVelX() + 0.001f*panFx));
				if (avion.getY() < -100*panFy) avion.off();
			}
	
			if (meta.isActive() ) {
				meta.setY (meta.getY() + velRoad);
	
				if (meta.getY() > alto+50*panFy) {
					stagePause = true;
					// Extra life only on stages 1, 3, 5, 7 and 11.
					if (etapa==1 || etapa==3 || etapa==5 || etapa==7 || etapa ==11) {
						vidas++;
						extraLife = true;
					}
					meta.off();
					zumbador (3);zumbador (21);
				}			
			}		
		}
	
		void lanzaTunel () {
			// All overlays share one bitmap, so the last launch decides the image.
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.tunnel); 		
			tunel.setY(0);
			tunel.on();
		} 
	
		void lanzaBocaTunel () {
			bocaTunel.setY(0);
			bocaTunel.on();
		} 
	
		void lanzaShTunel () {
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.tunnelshort); 
			shTunel.setY(0);
			shTunel.on();
		} 
	
		void lanzaTren () {
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.puentetren); 		
			tren.setY(-10*panFy);
			tren.on();
		} 
	
	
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
	
		void lanzaTrenIII () {
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.puentetren); 		
			tren.setY(-10*panFy);
			tren.on();
			convoy2.setX(-180*panF);
			convoy2.setY(-10*panFy);
			convoy2.on();
	
			if (efectos==1) zumbador (32);
		} 
	
		void lanzaMeta () {
			tunnel = BitmapFactory.decodeResource(this.getResources(), R.drawable.meta);
			meta.setY(0);
			meta.on();
		}
	
		void lanzaOvni () {
			pasoUFO = 0;
			ovni.setX(ancho+65*panFx);
			ovni.setY(alto-70*panFy);
			ovni.setVelX(-1.5f*panFx);
			ovni.setVelY(-0.48f*panFx);
			ovni.on();
	
			if (efectos==1) zumbador (8);
		} 
	
		void lanzaAvion () {
			avion.setX(ancho-30*panFx);
			avion.setY(alto);
			avion.setVelX(-1.05f*panFx);
			avion.setVelY(-1.8f*panFx);
			avion.on();
	
			if (efectos==1) zumbador (30);
		} 
	
	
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
	        
	        // Tested after right, so left wins when both are pressed.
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
	
			if (gas) {
				deltaY = -1*dY;
				libera = false;
			}
	
			// Brake wins over gas when both are set.
			if (brk) {
				deltaY = dY;
				libera = false;
			}
	
			if (hero.getX() + deltaX <= limR  && hero.getX()+deltaX >= limL) { 
				hero.setX(hero.getX() + deltaX);
			} else desliza = false;
	
			if (hero.getY() + deltaY <= limD  && hero.getY()+deltaY >= limU) {
				hero.setY(hero.getY() + deltaY);
			} 
	
			// deltaY is kept until the hero is back within 2*panFy of iniY and libera is set.
			if (hero.getY() >= iniY-2*panFy && hero.getY() <= iniY+2*panFy && libera) deltaY = 0;
		}
	
	
	
		void derrapa () {
			// Slide decays by 0.15*panFx per call. Within ±0.3 it stops and the slide ends.
			if (deltaX>0.3f) deltaX -= panFx*0.15f;
			if (deltaX<-0.3f)deltaX += panFx*0.15f;
	
			if (deltaX >= -0.3f && deltaX <= 0.3f) {
				deltaX = 0;
				desliza=false;
			}
		}
	
		void doScroll() {	
	
			indice_in += velRoad;
			// Only whole tiles move the row index; any overshoot is dropped. With altoTile 16 and
			// velRoad 5, the fourth frame reaches 20, resets to 0 and steps back one row of
			// xTiles.
			if (indice_in >= altoTile) {
				indice_in = 0;
				indice -= xTiles;
			}
	
			if (indice <= 0) {
				// On wrap the view restarts at the last full screen of the map, map0.length -
				// yTiles, so scrolling runs upward through the map in a loop.
				indice = map0.length -yTiles;
				indice_in = 0;
			}
	
		}
	
	
		public void delay() {
	
			while (System.nanoTime() - startTime2 <= intervalo2);
	
			startTime2 = System.nanoTime();
	
		}
	
	
		public void pause(int t){
			try{
				Thread.sleep(t);
	
			} catch (InterruptedException e) {}
		}
	
	
		boolean botonU (float x, float y) {
			// bR layout: 0-1 x of up/down, 6-7 y of up, 8-9 y of down, 2-3 x of left, 4-5 x of
			// right, 10-11 y shared by left/right. Bounds are exclusive.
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
	
	
		boolean boton_RESUME (float x, float y) {
	
			// RESUME, PLAY_AGAIN and NEXT_STAGE share spBotonA; the screen state decides which
			// applies.
			return spBotonA.contains((int)x,(int)y);
	
		}
	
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
	
	
		void crashControl () {
			if (hero.getX() < limL  || hero.getX() > limR )  {
				vidas--;
				crash = true;
				colision = true;
				if (efectos==1) zumbador (1); //Zumbador Choque.
			}
	
			if (fase == 5) ind = 1;
			else ind = 10;
	
			// Checks slots ind to nCoches-1. Each car hit costs a life, so two hits in one frame
			// cost two.
			for (int i=ind; i<nCoches; i++) {
				if (hero.Collide(coche[i]) && coche[i].isActive()) {
					vidas--; //adios una.
					crash = true;
					colision = true;
					if (efectos==1) zumbador (1); //Zumbador Choque.
				}
			}
	
		}
	
		void overControl () {
	
			if (kilometros > hiscore) hiscore = kilometros;
	
			cicloT++;
			// cicloOver cycles 1 to 3, advancing every 300 ticks.
			if (cicloT%300==0) {
				cicloOver++;
				if (cicloOver>3) cicloOver = 1;
			}
	
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
		}
	
		

	}
}
