/*
 * Shows a full-screen options panel on a custom view and saves the player's choices. onCreate
 * loads settings and saved progress from shared preferences into static fields, then starts a
 * thread that runs the view's loop. The loop waits for the first draw, scales the touch areas from
 * a 320x480 layout, then updates state and redraws about every 20 ms. Touches change mano, music,
 * effects, accelerometer, speed and a 1-4 counter. The reset button enters a mode where two
 * fingers on the first and third speed buttons clear scores, stages and lives, and back saves the
 * settings and ends the process.
 */
package com.bridedor.turbo.se;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class OptionsActivity extends Activity {
	
	static MediaPlayer mp1; 
	static MediaPlayer mp2; 
	static MediaPlayer mp3; 
	static MediaPlayer mp4; 
	static MediaPlayer mp5; 
	
	
	/**
	 * Loaded in onCreate; the getInt defaults (scores 0, stages 1, lives 5, most settings 1) apply
	 * when a key has never been written.
	 */
	public	static	int		marcador1;
	public	static	int		marcador2;
	public	static	int		marcador3;
	public	static	int		mano;
	public	static	int		musica;
	public	static	int		efectos;
	public	static	int		velocidad;
	public	static	int		acelHW;
	public	static	int		aux01;
	public	static	int		aux02;
	public	static	int		etapa1;
	public	static	int		etapa2;
	public	static	int		etapa3;
	public	static	int		vidas1;
	public	static	int		vidas2;
	public	static	int		vidas3;
	public	static	int		estrellas;
	boolean 				precon; 
	boolean				  	confirm;
	boolean				  	confirm2;
	boolean				  	confirm3;
	boolean 				back;
	boolean				 	music;
	boolean				 	fx;
	boolean				 	acel;
	
	boolean				 	borrado;
	boolean 				reset;
	boolean 				continuar = true;
	float	   				panFx;
	float	   				panFy;
	SharedPreferences 	 	datos;
	int 					hiscore1,hiscore2,hiscore3,hand,speed;
	DinamicaView 			dinamica;
	Thread 					hilo = null;
	volatile boolean		destruida; // set by onDestroy; ends the loop in run
	/**
	 * iniciador fills indices 0-5 with the x edges of three columns and 6-13 with the y edges of
	 * four rows; the hit tests and button rects all read from here.
	 */
	int    		 			alto,buttonEdges[] = new int[20];
	volatile int					ancho; // set last by onDraw, so iniciador sees alto with it
	
	/**
	 * cicloBoton counts frames after back is pressed; cicloReset cycles from 1 to 80 while reset
	 * mode is on and drives the blinking in onDraw.
	 */
	int 					cicloTotal=0,cicloBoton=0,cicloConfirm=0, cicloReset=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			//Recuperamos los datos salvados
		datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
		marcador1  		= datos.getInt("marcador1", 0);     
		marcador2  		= datos.getInt("marcador2", 0);     
		marcador3  		= datos.getInt("marcador3", 0);
		mano 	  		= datos.getInt("mano", 1);
		musica 			= datos.getInt("musica", 1);
		efectos 		= datos.getInt("efectos", 1);
		velocidad 		= datos.getInt("velocidad", 1);
		acelHW 			= datos.getInt("acelHW", 1);
		aux01 	  		= datos.getInt("aux01", 0);
		aux02 	  		= datos.getInt("aux02", 1);
		etapa1  		= datos.getInt("etapa1",1);
		etapa2  		= datos.getInt("etapa2",1);
		etapa3  		= datos.getInt("etapa3",1); 
		vidas1  		= datos.getInt("vidas1",5);
		vidas2  		= datos.getInt("vidas2",5);
		vidas3  		= datos.getInt("vidas3",5);
		estrellas 		= datos.getInt("estrellas", 0);
		
		// Of the players, only mp1 is created, and zumbador uses only mp1.
		mp1 = MediaPlayer.create(this, R.raw.beep001);
		
		dinamica = new DinamicaView(this);
		// The view is set as content before the thread starts, so its onDraw can supply the size
		// that iniciador waits for.
		setContentView(dinamica);
		
			// Hilo para controlar la vista
		hilo = new Thread(dinamica);
		// hilo is never set back to null, so onResume does not start a second thread after this
		// one.
		hilo.start();
	}
	
	@Override
	public void onBackPressed() {
					 
	}
	
	@Override
	public void onPause() {
	super.onPause();
	// run reads continuar only once, before iniciador, so clearing it here does not stop a loop
	// already running.
	continuar = false;
	}
	
	@Override
	public void onResume(){        
	super.onResume();
	continuar = true;             
	if(hilo == null) {
		hilo = new Thread(dinamica);
		hilo.start();
	}
	}	
	
	@Override
	public void onDestroy() {
	super.onDestroy();
	destruida = true;
	}
	// /////////////////////////////////////////////////////////////////
	// ///////////////////// PANEL DE OPCIONES /////////////////////////
	public class DinamicaView extends View implements Runnable {
	
		/**
		 * Each bitmap is stretched to its destination rect when drawn, so its pixel size does not
		 * matter.
		 */
		Bitmap 	fondo1 			= BitmapFactory.decodeResource(getResources(),R.drawable.opciones);
		Bitmap  boton   		= BitmapFactory.decodeResource(getResources(),R.drawable.botonopt);
		Bitmap  letrero   		= BitmapFactory.decodeResource(getResources(),R.drawable.resetconfirm);
		Rect    panel   		= new Rect(0,0,480,320);
		/**
		 * These 2x2 placeholders stay at the top-left until iniciador sets the real bounds.
		 */
		Rect	spboton1	 	= new Rect(0,0,2,2); // left
		Rect	spboton2	 	= new Rect(0,0,2,2); // right
		Rect	spboton3	 	= new Rect(0,0,2,2);// music
		Rect	spboton4	 	= new Rect(0,0,2,2);// fx
		Rect	spboton5	 	= new Rect(0,0,2,2);// speed 1
		Rect	spboton6	 	= new Rect(0,0,2,2);// speed 2
		Rect	spboton7	 	= new Rect(0,0,2,2);// speed 3
		Rect	spboton8	 	= new Rect(0,0,2,2);// reset
		Rect	spboton9	 	= new Rect(0,0,2,2);// back
		Rect	spboton10	 	= new Rect(0,0,2,2);// Accel HW
										// Letrero
		Rect	spRB		 	= new Rect(0,0,2,2);// letrero reset
		
		Paint 	paint2,paint3,paint4,paint5;  
		Paint   paint;
	
		public DinamicaView(Context context) {
			super(context);
			paint = new Paint();
			paint.setColor(Color.rgb(0, 0, 0));
			paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"quartz.ttf"));	
	    }
	
			/**
			 * Runs iniciador once, then about 50 frames a second until the screen is destroyed:
			 * update state, then request a redraw.
			 */
			public void run() {
				// If continuar is false when the thread begins, run returns at once and nothing is
				// scaled or updated.
				if(continuar) {
					iniciador();
				while (!destruida) {
					control(); // control de los procesos internos
					postInvalidate(); // se vuelve a pintar todo el lienzo
						try {
							Thread.sleep(20); 
						}
							catch (InterruptedException e) {
						}       
				}
				}
			}
	
	/**
	 * Waits until onDraw has stored a canvas width of at least 200. Layout numbers assume 320x480,
	 * e.g. on a 640x960 canvas panFx is 2, so buttonEdges[0] is 108.
	 */
	public void iniciador() {
		while (ancho < 200) {
			postInvalidate();
			try {
				Thread.sleep(20);
			}
			catch (InterruptedException e) {
			}
		}
		// The x and y axes are scaled separately, e.g. a 480x800 canvas gives panFx 1.5 and panFy
		// about 1.667.
		panFx = ancho/320f;
		panFy = alto/480f;
		// Column edges in 320-wide units are 54-112, 132-190 and 209-268; with panFx 1.5 they
		// become 81,168, 198,285 and 313,402.
		buttonEdges[0]=(int)(54*panFx);buttonEdges[1]=(int)(112*panFx);buttonEdges[2]=(int)(132*panFx);buttonEdges[3]=(int)(190*panFx);buttonEdges[4]=(int)(209*panFx);buttonEdges[5]=(int)(268*panFx);
		// Row edges in 480-high units are 226-252, 286-312, 346-371 and 405-430.
		buttonEdges[6]=(int)(226*panFy);buttonEdges[7]=(int)(252*panFy);buttonEdges[8]=(int)(286*panFy);buttonEdges[9]=(int)(312*panFy);buttonEdges[10]=(int)(346*panFy);buttonEdges[11]=(int)(371*panFy);buttonEdges[12]=(int)(405*panFy);buttonEdges[13]=(int)(430*panFy);
		
		// Each rect uses the same edge pair as its hit test, e.g. spboton1 and botonLeft both use
		// edges 0,6,1,7, so the drawn highlight matches the touch area.
		spboton1.set(buttonEdges[0],buttonEdges[6],buttonEdges[1],buttonEdges[7]); spboton2.set(buttonEdges[2],buttonEdges[6],buttonEdges[3],buttonEdges[7]); spboton3.set(buttonEdges[0],buttonEdges[8],buttonEdges[1],buttonEdges[9]);
		spboton4.set(buttonEdges[2],buttonEdges[8],buttonEdges[3],buttonEdges[9]); spboton5.set(buttonEdges[0],buttonEdges[10],buttonEdges[1],buttonEdges[11]);spboton6.set(buttonEdges[2],buttonEdges[10],buttonEdges[3],buttonEdges[11]);
		spboton7.set(buttonEdges[4],buttonEdges[10],buttonEdges[5],buttonEdges[11]);spboton8.set(buttonEdges[0],buttonEdges[12],buttonEdges[1],buttonEdges[13]);spboton9.set(buttonEdges[4],buttonEdges[12],buttonEdges[5],buttonEdges[13]);
		spboton10.set(buttonEdges[4],buttonEdges[6],buttonEdges[5],buttonEdges[7]);
		    
		
		  // spRB is the sign shown in place of all highlights while reset mode is on.
		  spRB.set((int)(66*panFx),(int)(136*panFy),(int)(246*panFx),(int)(175*panFy));
		    
		  paint.setColor(Color.rgb(0, 0, 0));
		  paint.setTextSize((int)(34*panFx));
		  paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"quartz.ttf"));
		  
		  // Clearing these flags starts the loop outside the back and reset modes.
		  back = reset = confirm = precon = false;
		  
		  // Stored ints become booleans; any value other than 1 counts as off.
		  if(musica==1){music=true;}else{music=false;}
		  if(efectos==1){fx=true;}else{fx=false;}
		  if(acelHW==1){acel=true;}else{acel=false;}
		    
  		  borrado = false; cicloReset = 0;
		
	}// iniciador
	
	boolean botonLeft(float eX, float eY){
		// The inequalities are strict, so a touch exactly on an edge misses the button.
		if(eX > buttonEdges[0] && eX < buttonEdges[1] && eY > buttonEdges[6] && eY < buttonEdges[7]) 
		return true; 
		else return false;
		}
	
	boolean botonRight(float eX, float eY){
		if(eX > buttonEdges[2] && eX < buttonEdges[3] && eY > buttonEdges[6] && eY < buttonEdges[7]) 
		return true; 
		else return false;
		}

	boolean botonMus(float eX, float eY){
		if(eX > buttonEdges[0] && eX < buttonEdges[1] && eY > buttonEdges[8] && eY < buttonEdges[9]) 
		return true; 
		else return false;
		}

	boolean botonFX(float eX, float eY){
		if(eX > buttonEdges[2] && eX < buttonEdges[3] && eY > buttonEdges[8] && eY < buttonEdges[9]) 
		return true; 
		else return false;
		}

	boolean botonS1(float eX, float eY){
		if(eX > buttonEdges[0] && eX < buttonEdges[1] && eY > buttonEdges[10] && eY < buttonEdges[11]) 
		return true; 
		else return false;
		}
	
	boolean botonS2(float eX, float eY){
		if(eX > buttonEdges[2] && eX < buttonEdges[3] && eY > buttonEdges[10] && eY < buttonEdges[11]) 
		return true; 
		else return false;
		}

	boolean botonS3(float eX, float eY){
		if(eX > buttonEdges[4] && eX < buttonEdges[5] && eY > buttonEdges[10] && eY < buttonEdges[11]) 
		return true; 
		else return false;
		}

	boolean botonReset(float eX, float eY){
		if(eX > buttonEdges[0] && eX < buttonEdges[1] && eY > buttonEdges[12] && eY < buttonEdges[13]) 
		return true; 
		else
		return false;
		}
	
	boolean botonBack(float eX, float eY){
		if(eX > buttonEdges[4] && eX < buttonEdges[5] && eY > buttonEdges[12] && eY < buttonEdges[13]) 
		return true; 
		else
		return false;
		}
	
	boolean botonAHW(float eX, float eY){
		if(eX > buttonEdges[4] && eX < buttonEdges[5] && eY > buttonEdges[6] && eY < buttonEdges[7]) 
		return true; 
		else
		return false;
		}
	
	/**
	 * There is no rect for this area, so pressing it draws no highlight; it only changes aux02.
	 */
	boolean botonCARSEL(float eX, float eY){
		if(eX > buttonEdges[4] && eX < buttonEdges[5] && eY > buttonEdges[8] && eY < buttonEdges[9]) 
		return true; 
		else
		return false;
		}
	
	/**
	 * Unlike the other tests, this scales its bounds on each call instead of reading buttonEdges:
	 * x from 5 to 111, y from 458 to 478 in 320x480 units.
	 */
	boolean botonPOLICY(int eX, int eY){
		if(eX > 5*panFx && eX < 111*panFx && eY > 458*panFy && eY < 478*panFy) 
		return true; 
		else
		return false;
		}
	
	public void zumbador(int s) { // reproducir el sonido indicado
		switch (s){
	    		case 1:
	    		mp1.seekTo(0); 
	    		mp1.start();  
	    		break;					
		}
	}
	
	/**
	 * Called every frame, holding the view's lock as onTouchEvent does, so a touch that leaves
	 * reset mode is not undone by a count in progress. After back is pressed, more than 10
	 * frames (about 200 ms) pass so the back highlight shows, then options are saved and the
	 * process exits.
	 */
	public synchronized void control() {
		// cicloBoton grows by one each frame while back is set, so the save runs on the 11th
		// frame.
		if(back){cicloBoton++;
			if(cicloBoton>10){
				// The booleans go back to the 1/0 form that onCreate and iniciador read.
				if(music){musica = 1;}else{musica=0;}
				if(fx){efectos = 1;}else{efectos=0;}
				if(acel){acelHW = 1;}else{acelHW=0;}
				aux01=0;
	    		SharedPreferences.Editor editor = datos.edit();
	    		editor.putInt("mano", mano);  
	    		editor.putInt("musica", musica); 
	    		editor.putInt("efectos", efectos);
	    		editor.putInt("velocidad", velocidad); 
	    		editor.putInt("acelHW", acelHW); 
	    		editor.putInt("aux01", aux01); 
	    		editor.putInt("aux02", aux02);
	    		// commit writes synchronously, so the values are stored before System.exit ends
	    		// the process.
	    		editor.commit();
			    fondo1 = null;
			    boton = null;
			    letrero = null;
			    System.exit(0); 
				}
			}
		// The count wraps from 81 to 1, so one blink cycle lasts 80 frames, about 1.6 s; precon
		// turns true from the second frame on.
		if(reset){cicloReset++;
				if(cicloReset>80){cicloReset=1;}
				if(cicloReset>1){precon = true;}}
	}
	// /////////////////////////////////////////////////////////////
	// RESET  /////////////////////////////////////////////////////
    public void resetea() {
    // These values match the getInt defaults used in onCreate.
    marcador1 = 0;marcador2 = 0;marcador3 = 0;etapa1 = 1;etapa2 = 1;etapa3 = 1;vidas1=5;vidas2=5;vidas3=5;
	SharedPreferences.Editor editor = datos.edit();
	editor.putInt("marcador1", marcador1);
	editor.putInt("marcador2", marcador2);
	editor.putInt("marcador3", marcador3);
	editor.putInt("etapa1", etapa1);
	editor.putInt("etapa2", etapa2);
	editor.putInt("etapa3", etapa3);
	editor.putInt("vidas1", vidas1);
	editor.putInt("vidas2", vidas2);
	editor.putInt("vidas3", vidas3);
	editor.commit();
  	// Clearing reset and the counter returns the panel to normal drawing on the next frame.
  	precon = false;
  	reset = false;
  	cicloReset = 0;
  }//resetea
	// /////////////////////////////////////////////////////////////
	// PINTAR /////////////////////////////////////////////////////
	    @Override
	    public void onDraw(Canvas canvas) {
	    	// Storing the size here, width last, is what lets iniciador stop waiting.
	        alto = canvas.getHeight();
	    	// ancho is volatile and written after alto, so the background thread reads both sizes
	    	// once it sees the width.
	    	ancho = canvas.getWidth();
	        panel.set(0, 0, ancho, alto);
	        canvas.drawBitmap(fondo1, null, panel, null);
	        
	        // In normal mode one highlight is drawn per active setting; in reset mode only the
	        // sign is drawn.
	        if(reset == false){
	        if(mano == 0){canvas.drawBitmap(boton, null, spboton1, null);}
	        if(mano == 1){canvas.drawBitmap(boton, null, spboton2, null);}
	        if(music){canvas.drawBitmap(boton, null, spboton3, null);}
	        if(fx){canvas.drawBitmap(boton, null, spboton4, null);}
	        if(velocidad == 0){canvas.drawBitmap(boton, null, spboton5, null);}
	        if(velocidad == 1){canvas.drawBitmap(boton, null, spboton6, null);}
	        if(velocidad == 2){canvas.drawBitmap(boton, null, spboton7, null);}
	        if(reset){canvas.drawBitmap(boton, null, spboton8, null);}
	        if(back){canvas.drawBitmap(boton, null, spboton9, null);}
	        // The highlight here is shown when acel is off, the reverse of music and fx.
	        if(acel == false){canvas.drawBitmap(boton, null, spboton10, null);} //acelerometro
			}
			else { canvas.drawBitmap(letrero, null, spRB, null);}
			
			// The score shown belongs to the selected speed, e.g. velocidad 1 shows marcador2.
			if(velocidad == 0){
	    		canvas.drawText(""+marcador1,(int)(65*panFx),(int)(123*panFy),paint);
	    		}
	    		if(velocidad == 1){
        		canvas.drawText(""+marcador2,(int)(65*panFx),(int)(123*panFy),paint);
        		}
				if(velocidad == 2){
        		canvas.drawText(""+marcador3,(int)(65*panFx),(int)(123*panFy),paint);
        		}
		    
	    		
				canvas.drawText(""+aux02,(int)(230*panFx),(int)(123*panFy),paint);
			// The first and third speed buttons are drawn during counts 2-9, 22-29, 42-49 and
			// 62-69, so they flash four times per cycle, marking the two buttons the reset gesture
			// needs.
			if(cicloReset > 1 &&  cicloReset < 10){ 
				canvas.drawBitmap(boton, null, spboton5, null);
				canvas.drawBitmap(boton, null, spboton7, null);}
			if(cicloReset > 21 &&  cicloReset < 30){ 
				canvas.drawBitmap(boton, null, spboton5, null);
				canvas.drawBitmap(boton, null, spboton7, null);}
			if(cicloReset > 41 &&  cicloReset < 50){ 
				canvas.drawBitmap(boton, null, spboton5, null);
				canvas.drawBitmap(boton, null, spboton7, null);}
			if(cicloReset > 61 &&  cicloReset < 70){ 
				canvas.drawBitmap(boton, null, spboton5, null);
				canvas.drawBitmap(boton, null, spboton7, null);}
	    }
    
	  @Override
	  public synchronized boolean onTouchEvent(MotionEvent evento) {
	
	  // With one pointer the second point is 0,0, which lies outside every button because all
	  // edges are above zero, so a single finger can never pass the two-button test.
	  int z = evento.getPointerCount();
	  int x, y, x1, y1;
	  if(z<=1){x = (int) evento.getX(); y = (int) evento.getY(); x1 = 0; y1 = 0;}
	  else   { x = (int) evento.getX(0); y = (int) evento.getY(0); x1 = (int) evento.getX(1); y1 = (int) evento.getY(1); }
	
	  // getAction reports the second finger as a pointer-down action, not ACTION_DOWN, so at this
	  // point only one pointer is counted and the two-finger reset is usually caught in the
	  // ACTION_MOVE branch below.
	  if (evento.getAction() == MotionEvent.ACTION_DOWN) {
		  if(reset == false) {if(botonLeft(x,y)){mano = 0;}
	    		  			  if(botonRight(x,y)){mano = 1;}
	    		  			  if(botonMus(x,y)){music = !music;}
	    		  			  if(botonFX(x,y)){fx = !fx;}
	    		  			  if(botonAHW(x,y)){acel = !acel;}
	    		  			  if(botonS1(x,y)){velocidad = 0;}
	    		  			  if(botonS2(x,y)){velocidad = 1;}
	    		  			  if(botonS3(x,y)){velocidad = 2;}
	    		  			  // aux02 cycles 1, 2, 3, 4, then back to 1; any value above 4 also
	    		  			  // goes to 1.
	    		  			  if(botonCARSEL(x,y)){if(aux02<4){aux02++;}else{aux02 = 1;}}
	    		  			  if(botonReset(x,y)){reset = true;}
	    		  			  if(botonBack(x,y)){back = true;}}
	    else{if((botonS1(x,y)&&botonS3(x1,y1))||(botonS3(x,y)&&botonS1(x1,y1))){resetea();}
    			// On a press, the reset button leaves reset mode; during a move it is the back
    			// button that does so.
    			if(botonReset(x,y)){reset = false; cicloReset = 0;}}//reset
	    
	    // The policy area is tested in both modes and opens the address in a browser through an
	    // ACTION_VIEW intent.
	    if(botonPOLICY(x,y)){Uri uriUrl = Uri.parse("http://www.studio.example");
		        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		        startActivity(launchBrowser);}
	  }
	
	  if(evento.getAction()== MotionEvent.ACTION_MOVE) {
	   if(reset){if((botonS1(x,y)&&botonS3(x1,y1))||(botonS3(x,y)&&botonS1(x1,y1))){resetea();}
		 	  if(botonBack(x,y)){reset = false; cicloReset = 0;}}
								}
	  // invalidate redraws at once from the UI thread instead of waiting for the loop's next
	  // postInvalidate.
	  invalidate();
	  // Returning true keeps ACTION_MOVE events coming for this gesture, which the two-finger
	  // reset depends on.
	  return true;
	  }   
	  
	}// FIN DE TODO>>>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<<<<<<<<
}
