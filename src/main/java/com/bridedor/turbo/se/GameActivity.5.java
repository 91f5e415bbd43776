package com.bridedor.turbo.se;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.util.Random;

public class GameActivity extends Activity {
	// coches
	int numCoches;

    /**
     * This is an inner, non-static view. The field initialisers below call the activity's
     * getResources(), so every bitmap is decoded as soon as the view is constructed.
     */
    class DinamicaView extends View implements Runnable {
    int i;
    // carretera
    Bitmap road01 = BitmapFactory.decodeResource(getResources(), R.drawable.road01);
    Bitmap road03 = BitmapFactory.decodeResource(getResources(), R.drawable.road03);
    Bitmap road11 = BitmapFactory.decodeResource(getResources(), R.drawable.road11);
    Bitmap road22 = BitmapFactory.decodeResource(getResources(), R.drawable.road22);
    Bitmap road12f = BitmapFactory.decodeResource(getResources(), R.drawable.road12f);
    /**
     * Field names do not always match their resource: road11e and road11x load roade11 and
     * roadx11, road28 loads road24 and road42 loads road22ff. cargaCarreteras repeats the same
     * pairings, so keep both lists in step.
     */
    Bitmap road11e = BitmapFactory.decodeResource(getResources(), R.drawable.roade11);
    Bitmap road11x = BitmapFactory.decodeResource(getResources(), R.drawable.roadx11);
    Bitmap road22f = BitmapFactory.decodeResource(getResources(), R.drawable.road22f);
    Bitmap road28 = BitmapFactory.decodeResource(getResources(), R.drawable.road24);
    Bitmap road25 = BitmapFactory.decodeResource(getResources(), R.drawable.road25);
    Bitmap road31 = BitmapFactory.decodeResource(getResources(), R.drawable.road31);
    Bitmap road32 = BitmapFactory.decodeResource(getResources(), R.drawable.road32);
    Bitmap road34 = BitmapFactory.decodeResource(getResources(), R.drawable.road34);
    Bitmap road42 = BitmapFactory.decodeResource(getResources(), R.drawable.road22ff);
    Bitmap road40 = BitmapFactory.decodeResource(getResources(), R.drawable.road40);
    Bitmap road41 = BitmapFactory.decodeResource(getResources(), R.drawable.road41);
    Bitmap road65 = BitmapFactory.decodeResource(getResources(), R.drawable.road65);
    Bitmap road50 = BitmapFactory.decodeResource(getResources(), R.drawable.road50);
    Bitmap road51 = BitmapFactory.decodeResource(getResources(), R.drawable.road51);
    Bitmap road53 = BitmapFactory.decodeResource(getResources(), R.drawable.road53);
    Bitmap road54 = BitmapFactory.decodeResource(getResources(), R.drawable.road54);
    Bitmap road55 = BitmapFactory.decodeResource(getResources(), R.drawable.road55);
    Bitmap road56 = BitmapFactory.decodeResource(getResources(), R.drawable.road56);
    Bitmap road80 = BitmapFactory.decodeResource(getResources(), R.drawable.road80);
    Bitmap road81 = BitmapFactory.decodeResource(getResources(), R.drawable.road81);
    Bitmap road82 = BitmapFactory.decodeResource(getResources(), R.drawable.road82);
    Bitmap road83 = BitmapFactory.decodeResource(getResources(), R.drawable.road83);
    Bitmap road90 = BitmapFactory.decodeResource(getResources(), R.drawable.road90);
    Bitmap road91 = BitmapFactory.decodeResource(getResources(), R.drawable.road91);
    Bitmap road92 = BitmapFactory.decodeResource(getResources(), R.drawable.road92);
    Bitmap road93 = BitmapFactory.decodeResource(getResources(), R.drawable.road93);
    Bitmap road01p = BitmapFactory.decodeResource(getResources(), R.drawable.road01p);
    Bitmap road22p = BitmapFactory.decodeResource(getResources(), R.drawable.road22p);
    Bitmap car1L = BitmapFactory.decodeResource(getResources(), R.drawable.car01l);
    Bitmap car2L = BitmapFactory.decodeResource(getResources(), R.drawable.car02l);
    Bitmap car3L = BitmapFactory.decodeResource(getResources(), R.drawable.car03l);
    Bitmap car4L = BitmapFactory.decodeResource(getResources(), R.drawable.car04l);
    Bitmap car5L = BitmapFactory.decodeResource(getResources(), R.drawable.car05l);
    Bitmap car6L = BitmapFactory.decodeResource(getResources(), R.drawable.car06l);
    Bitmap car7L = BitmapFactory.decodeResource(getResources(), R.drawable.car07l);
    Bitmap car8L = BitmapFactory.decodeResource(getResources(), R.drawable.car08l);
    Bitmap car9L = BitmapFactory.decodeResource(getResources(), R.drawable.car09l);
    Bitmap car10L = BitmapFactory.decodeResource(getResources(), R.drawable.car10l);
    Bitmap car1R = BitmapFactory.decodeResource(getResources(), R.drawable.car01r);
    Bitmap car2R = BitmapFactory.decodeResource(getResources(), R.drawable.car02r);
    Bitmap car3R = BitmapFactory.decodeResource(getResources(), R.drawable.car03r);
    Bitmap car4R = BitmapFactory.decodeResource(getResources(), R.drawable.car04r);
    Bitmap car5R = BitmapFactory.decodeResource(getResources(), R.drawable.car05r);
    Bitmap car6R = BitmapFactory.decodeResource(getResources(), R.drawable.car06r);
    Bitmap car7R = BitmapFactory.decodeResource(getResources(), R.drawable.car07r);
	/**
	 * Re-decodes every bitmap from resources, which undoes descargaCarreteras. Each call allocates
	 * fresh bitmaps and replaces whatever the fields held.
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
	// After this, every field shares the rain1 object, so drawing with any of them shows rain1
	// until cargaCarreteras runs again.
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
	void limpiaCars(){
		// The bound is inclusive and uses nCoches, not numCoches, so coche needs nCoches + 1
		// entries. Every slot is reset whether or not it was active.
		for (int i = 0; i <= nCoches; i++) {
			coche[i].setY(-40.0f);
			coche[i].off();
		}
		// numCoches is set to zero rather than counted down, so it matches the slots again only
		// once every slot above has been switched off.
		numCoches = 0;
	}
	/**
	 * Launches one car from any of slots 1..20 unless pausaCar is set. Unlike the other launchers,
	 * it puts no limit on numCoches.
	 */
	void lanzaCar() {
		boolean sal = false;
		if (!pausaCar) {
			// Keeps drawing random slots until it hits an inactive one, and nothing else ends the
			// loop. Callers rely on at least one of slots 1..20 being free.
			do {
				Random r = new Random();
				// nextInt() % 20 lies in -19..19, and abs is taken after the remainder, so idx
				// spans 1..20. For example, -47 % 20 = -7, which gives idx 8. Slot 0 is never
				// picked, so coche must hold at least 21 entries.
				int idx = Math.abs(r.nextInt() % 20) + 1;
				int xr = Math.abs(r.nextInt() % 2) + 1;
				if (!coche[idx].isActive()) {
					sal = true;
					// The car is placed above the top edge, scaled by panF, before it is switched
					// on, so it enters from off screen.
					coche[idx].setY(-90 * panF);
					// Slots 1..10 take lanes roadC[0] and roadC[1] with speeds v10 and v11 and
					// sound the horn. Slots 11..20 take roadC[2] and roadC[3] with v2 and v3 and
					// stay silent.
					if (idx <= 10) {
						switch (xr) {
						case 1:
							coche[idx].setX(roadC[0]);
							coche[idx].setVelY(v10);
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
     * Launches one car on the highC lanes, using slots 11..20 only, the same group lanzaCar sends
     * to roadC[2] and roadC[3].
     */
    void lanzaCar2() {
		boolean sal = false;
		// Spawning stops once numCoches passes 6, so this call leaves at most 7 cars counted.
		if (numCoches <= 6){      		
    		if (numCoches <= 7 && sal == false) {
    			if  (!pausaCar) {
    				do {
    					Random r = new Random();
    					int idx = Math.abs(r.nextInt() % 10) + 11;
    					// xr spans 1..6 and picks one of the six highC lanes.
    					int xr = Math.abs(r.nextInt() % 6) + 1;
    			        if (!coche[idx].isActive()) {
    				      	coche[idx].on();
    				        numCoches++;
    				        coche[idx].setY(-40);
    				        // Lane highC[0] is the only case that starts at finale - 2 instead of
    				        // -40. This must follow setY(-40), or that call would overwrite it.
    				        if (xr == 1) {
    				        	coche[idx].setY(finale-2);
    				        }
    				        // Speeds alternate between lanes: highC[1], highC[3] and highC[5] use
    				        // v1, highC[2] and highC[4] use v2, and highC[0] alone uses v_1.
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
      * Allows up to 7 counted cars from slots 11..20, spread over the four roadC lanes with v2 and
      * v3 alternating.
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
     * Allows at most 3 counted cars and uses only the two middle lanes, roadC[1] and roadC[2].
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
    }
}
