package com.bridedor.turbo.se;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

public class GameActivity extends Activity {
	public static int acelHW;
	public static int aux01;
	public static int estrellas;
	float ancho;
	float alto;
	boolean darkness;
	boolean rain;
	boolean snow;
	boolean rayo;
	boolean gameOver;
	boolean starsVisualized = false;
	boolean stagePause;
	int altoTile;
	int cicloTotal;
	boolean crash;
	int etapa;
	int hiscore;
	int indice;
	int indice_in;
	int kilometros;
	int margen;
	float panF;
	float panFx;
	float panFy;
	boolean pause;
	// tile id and screen y of the tile being drawn
	int t;
	int tileActual;
	int vidas;
	int y;
	int yTiles;
	int nCoches = 21;
	boolean extraLife = false;
	int[] map0 = new int[lenghMap];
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
	Sprite[] tile = new Sprite[nTiles + 1];
	Sprite[] coche = new Sprite[nCoches + 1];
	Random random = new Random();

	// View that paints the road tiles, cars, vehicles, weather effects and menus.
	class DinamicaView extends View implements Runnable {

		Bitmap botBackToMenu = BitmapFactory.decodeResource(getResources(),R.drawable.button_back_to_menu);
		Bitmap botLater = BitmapFactory.decodeResource(getResources(),R.drawable.button_later);
		Bitmap botNextStage = BitmapFactory.decodeResource(getResources(),R.drawable.button_next_stage);
		Bitmap botPlayAgain = BitmapFactory.decodeResource(getResources(),R.drawable.button_play_again);
		Bitmap botResume = BitmapFactory.decodeResource(getResources(),R.drawable.button_resume);
		Bitmap botYes = BitmapFactory.decodeResource(getResources(),R.drawable.button_yes);
		Bitmap display = BitmapFactory.decodeResource(getResources(),R.drawable.display);
		Bitmap controles = BitmapFactory.decodeResource(getResources(),R.drawable.rain1);
		Bitmap panelControl = BitmapFactory.decodeResource(getResources(),R.drawable.turbo_menu_multi_2);
		Bitmap hero1 = BitmapFactory.decodeResource(getResources(),R.drawable.hero1);
		Bitmap hero1Ray = BitmapFactory.decodeResource(getResources(),R.drawable.hero1ray);

		Bitmap road01 = BitmapFactory.decodeResource(getResources(),R.drawable.road01);
		Bitmap road03 = BitmapFactory.decodeResource(getResources(),R.drawable.road03);
		Bitmap road11 = BitmapFactory.decodeResource(getResources(),R.drawable.road11);
		Bitmap road22 = BitmapFactory.decodeResource(getResources(),R.drawable.road22);
		Bitmap road12f = BitmapFactory.decodeResource(getResources(),R.drawable.road12f);
		Bitmap road11e = BitmapFactory.decodeResource(getResources(),R.drawable.roade11);
		Bitmap road11x = BitmapFactory.decodeResource(getResources(),R.drawable.roadx11);
		Bitmap road22f = BitmapFactory.decodeResource(getResources(),R.drawable.road22f);
		Bitmap road28 = BitmapFactory.decodeResource(getResources(),R.drawable.road24);
		Bitmap road25 = BitmapFactory.decodeResource(getResources(),R.drawable.road25);
		Bitmap road31 = BitmapFactory.decodeResource(getResources(),R.drawable.road31);
		Bitmap road32 = BitmapFactory.decodeResource(getResources(),R.drawable.road32);
		Bitmap road34 = BitmapFactory.decodeResource(getResources(),R.drawable.road34);
		Bitmap road42 = BitmapFactory.decodeResource(getResources(),R.drawable.road22ff);
		Bitmap road40 = BitmapFactory.decodeResource(getResources(),R.drawable.road40);
		Bitmap road41 = BitmapFactory.decodeResource(getResources(),R.drawable.road41);
		Bitmap road65 = BitmapFactory.decodeResource(getResources(),R.drawable.road65);
		Bitmap road50 = BitmapFactory.decodeResource(getResources(),R.drawable.road50);
		Bitmap road51 = BitmapFactory.decodeResource(getResources(),R.drawable.road51);
		Bitmap road53 = BitmapFactory.decodeResource(getResources(),R.drawable.road53);
		Bitmap road54 = BitmapFactory.decodeResource(getResources(),R.drawable.road54);
		Bitmap road55 = BitmapFactory.decodeResource(getResources(),R.drawable.road55);
		Bitmap road56 = BitmapFactory.decodeResource(getResources(),R.drawable.road56);
		Bitmap road80 = BitmapFactory.decodeResource(getResources(),R.drawable.road80);
		Bitmap road81 = BitmapFactory.decodeResource(getResources(),R.drawable.road81);

		Paint paint = new Paint();


		@SuppressLint("DrawAllocation")
		@Override
		public void onDraw(Canvas c) {

			ancho = c.getWidth();
			alto = c.getHeight();
			c.drawColor(Color.BLACK);


			// Reads map0[indice] to map0[indice+yTiles-1], so indice+yTiles must stay within
			// map0's length.
			for (int i=0; i<yTiles; i++) {
				t = map0[indice+i];
					// Row 1 is the first row that starts inside the screen, so its id is kept as
					// the tile under play.
					if (i==1){ tileActual = t;

					}
				// Row 0 sits one tile above the screen and is shifted down by indice_in. With
				// altoTile 100 and indice_in 40, row 0 spans -60 to 40 and row 1 starts at 40.
				y = (i-1)*altoTile+indice_in;
				// Id 0 is an empty slot and draws nothing. Every branch below indexes spTile[t-1],
				// so ids start at 1.
				if (t!=0) {
					tile[t].setY(y);

					// Each rect is margen pixels taller than altoTile, so it overlaps the next row
					// down. Several ids share one bitmap. An id with no branch only gets its y
					// set.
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

			// Only slots 1 to nCoches-1 (1 to 20) are drawn. Slot 0 and slot 21 of the 22-entry
			// array are never painted here.
			for (int i=1; i<nCoches; i++) {
				if (coche[i].isActive()) {

					// The rect spans x±getTam2X() and y±getTam2Y(), so the sprite's x and y are
					// its centre.
					spCoche[i].set((int)(coche[i].getX()-coche[i].getTam2X()),
									(int)(coche[i].getY()-coche[i].getTam2Y()),
									(int)(coche[i].getX()+coche[i].getTam2X()),
									(int)(coche[i].getY()+coche[i].getTam2Y()));


					// Slots 1 to 10 use the L bitmaps and slots 11 to 20 the R bitmaps. The slot
					// number alone picks the image.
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

			spHero.set((int)(hero.getX()-hero.getTam2X()),
					(int)(hero.getY()-hero.getTam2Y()),
					(int)(hero.getX()+hero.getTam2X()),
					(int)(hero.getY()+hero.getTam2Y()));

			// Drawn after the cars, so the hero stays on top of them.
			c.drawBitmap(hero1,null,spHero,null);



			// Skipped in darkness, because the darkness pass draws its own tunnel mouth.
			if (tunel.isActive() && !darkness)  {

			// For the tunnel, short tunnel, tren and meta, y is the bottom edge and the rect runs
			// getTam2Y() upward across the full width. All four use the tunnel bitmap.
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

			if (convoy.isActive()) {
				spConvoy.set((int)(convoy.getX()-convoy.getTam2X()),
						(int)(convoy.getY()-convoy.getTam2Y()),
						(int)(convoy.getX()+convoy.getTam2X()),
						(int)(convoy.getY()));
				c.drawBitmap(train,null,spConvoy,null);
				}


			if (convoy2.isActive()) {
				// convoy2 reuses spConvoy. This is safe only because convoy has already been drawn
				// before the rect is overwritten.
				spConvoy.set((int)(convoy2.getX()-convoy2.getTam2X()),
						(int)(convoy2.getY()-convoy2.getTam2Y()),
						(int)(convoy2.getX()+convoy2.getTam2X()),
						(int)(convoy2.getY()));
				c.drawBitmap(train2,null,spConvoy,null);
				}

			if (meta.isActive()) { spGoal.set(0,(int)(meta.getY()-meta.getTam2Y()),(int)ancho,(int)meta.getY());
				c.drawBitmap(tunnel,null,spGoal,null);
			}


			if (ovni.isActive()) {

				spUFO.set((int)(ovni.getX()-ovni.getTam2X()),
						(int)(ovni.getY()-ovni.getTam2Y()),
						(int)(ovni.getX()+ovni.getTam2X()),
						(int)(ovni.getY()+ovni.getTam2Y()));
				// The shadow is offset by 20 and 30 units, both scaled by panFx. It is drawn
				// before the UFO so the UFO sits on top.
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


				// The plane image alternates with the parity of cicloTotal and is decoded from
				// resources again on every frame.
				if (cicloTotal%2==0) {plane1 = BitmapFactory.decodeResource(getResources(),R.drawable.avion1);}
				else {plane1 = BitmapFactory.decodeResource(getResources(),R.drawable.avion2);}
				c.drawBitmap(plane1,null,spPlane,null);
				}



			if (rain) {
				c.drawBitmap(rain1,null,spPanel,null);

			// 400 streaks are placed at fresh random spots each frame. abs(n % w) + 1 gives 1..w,
			// so dx and dy stay on screen. A width or height under 1 pixel casts to 0, and the %
			// then throws ArithmeticException.
			for (int i=0; i<400; i++) {
				Random random = new Random();
				int dx,dy;
				dx = Math.abs(random.nextInt()%(int)ancho)+1;
				dy = Math.abs(random.nextInt()%(int)alto)+1;
				// Each streak leans up and to the right by 15 and 30 units scaled by panF.
				c.drawLine(dx,dy,dx+(15*panF),dy-(30*panF),paint4);
				}

			}

			if (snow) {
				for (int i=0; i<400; i++) {
					Random random = new Random();
					int dx,dy,tm;
					// The flake radius is 1 or 2 times panF.
					tm=Math.abs(random.nextInt()%2)+1;
					dx = Math.abs(random.nextInt()%(int)ancho)+1;
					dy = Math.abs(random.nextInt()%(int)alto)+1;
					c.drawCircle(dx,dy,tm*panF,paint2);
					}
				}


			// The darkness pass repaints road65 over the edges of every visible row. The left
			// strip runs from 0 to 78*panFx and the right strip from 243*panFx to the right edge.
			// It uses spTile[t] and spTile[t+20], so spTile must hold index t+20 for the largest
			// id in view.
			if (darkness) 	{
				for (int i=0; i<yTiles; i++) {
					t = map0[indice+i];

					y = (i-1)*altoTile+indice_in;
					tile[t].setY(y);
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
				// The light sits 83*panFy above the hero.
				luces.setY(hero.getY()-(int)(83*panFy));


				// The four rects below darken everything left, right, above and below the light
				// box. Each one reaches one panFx or panFy into the box, so no unlit seam shows
				// along its border.
				final float et01 = (luces.getX()-luces.getTam2X());
				c.drawRect(0,0,et01+panFx,alto,paint);

				final float et02 = (luces.getX()+luces.getTam2X()-panFx);
				c.drawRect(et02,0,ancho,alto,paint);

				final float et03 = (luces.getX()-luces.getTam2X());
				final float et04 = (luces.getY()-luces.getTam2Y());
				c.drawRect(et03,0,ancho,et04+panFy,paint);

				final float et05 = (luces.getX()-luces.getTam2X());
				final float et06 = (luces.getY()+luces.getTam2Y()-panFy);
				c.drawRect(et05,et06,ancho,alto,paint);

				spLight.set((int)(luces.getX()-luces.getTam2X()),
						(int)(luces.getY()-luces.getTam2Y()),
						(int)(luces.getX()+luces.getTam2X()),
						(int)(luces.getY()+luces.getTam2Y()));
				c.drawBitmap(light,null,spLight,null);

				// Everything above the tunnel mouth is covered before the mouth image is drawn.
				if (bocaTunel.isActive()){

					final float et07 = (bocaTunel.getY()-bocaTunel.getTam2X());
					c.drawRect(0,0,ancho,et07,paint);
					spBocaTunnel.set(0,(int)(bocaTunel.getY()-bocaTunel.getTam2Y()),
							(int)ancho,(int)(bocaTunel.getY()));
					c.drawBitmap(bocaTunnel,null,spBocaTunnel,null);
				 	}
				// The hero is drawn again so it shows above the darkness mask.
				c.drawBitmap(hero1,null,spHero,null);
			}


			// On a lightning frame the whole road is repainted with roadRay. Only cars 11 to 20
			// have a case below, so cars 1 to 10 stay hidden under the repainted road.
			if (rayo)  {
				for (int i=0; i<yTiles; i++) {
					t = map0[indice+i];

					y = (i-1)*altoTile+indice_in;
					tile[t].setY(y);
					spTile[t-1].set(0,(int)tile[t].getY(),
							(int)ancho,(int)tile[t].getY()+altoTile);
					c.drawBitmap(roadRay,null,spTile[t-1],null);
					}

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

				// The hero is painted last with its lightning image, over the repainted road.
				c.drawBitmap(hero1Ray,null,spHero,null);
			}


			if (crash) {
				// The glass covers spScreen when acelHW is 1 and spPanel otherwise. Blood is added
				// only once no lives are left.
				if (acelHW==1) c.drawBitmap(cristal1,null,spScreen,null);
				else c.drawBitmap(cristal1,null,spPanel,null);
				if (vidas==0) c.drawBitmap(blood,null,spScreen,null);

			}

			// visor
			c.drawBitmap(display,null,spDisplay,null);
			// HUD x and y are both scaled by panFx.
			c.drawText("KMS: "+kilometros,(int)(35*panFx),(int)(38*panFx),paint);
			c.drawText("STG: "+etapa,(int)(135*panFx),(int)(38*panFx),paint);
			c.drawText("LIV: "+vidas,(int)(225*panFx),(int)(38*panFx),paint);

			// The on-screen controls are drawn only when acelHW is 1.
			if (acelHW==1) {c.drawBitmap(controles,null,spControles,null);}

			// The game over, pause and stage panels each set paint6's text size before use,
			// because they share one Paint with different sizes: 45, 45, then 37 for the stage
			// result.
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
				// The rating prompt shows only while estrellas is 0 and aux01 is 3 or a multiple
				// of 9. Because 0 % 9 is 0, aux01 = 0 also qualifies, as do 9 and 18. Otherwise
				// the stage result is shown.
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
					// Set each time the prompt is painted, so other code can tell the prompt was
					// shown.
					starsVisualized=true;
					} else {
					c.drawBitmap(botNextStage,null,spBotonA,null);
					c.drawBitmap(botBackToMenu,null,spBotonB,null);
					paint6.setTextSize((int)(37*panFx));
					c.drawText("STAGE "+etapa,(int)(160*panFx),(int)(160*panFy),paint6);
					c.drawText("COMPLETED",(int)(160*panFx),(int)(210*panFy),paint6);
					// The extra-life line is added only when extraLife is set.
					if (extraLife) c.drawText("EXTRA LIVE!",(int)(160*panFx),(int)(250*panFy),paint5);
					}
			}


		}
	}
}
