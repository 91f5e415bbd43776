package com.bridedor.turbo.se;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;

public class GameActivity extends Activity {
    boolean continuar = true;

    int    nTiles    = 110;
    int    nCoches   = 21;


    Sprite  hero      = new Sprite();

    /**
     * Each array has one more slot than its count, so indices 0 through nTiles (111 slots) and 0
     * through nCoches (22 slots) are valid.
     */
    Sprite[] tile             = new Sprite[nTiles  + 1];
    Sprite[] coche			  = new Sprite[nCoches + 1];

    boolean crash, desliza, pause, stagePause, gameOver, salimos;
    int kilometros, hiscore;
    int iniX, iniY;

    /**
     * These are static, so they are shared by every instance of this class. The suffixes 1, 2 and
     * 3 match velocidad 0, 1 and 2 below.
     */
    public static int marcador1, marcador2, marcador3;
    public static int vidas1, vidas2, vidas3;
    public static int etapa1, etapa2, etapa3;
    public static int musica, efectos, velocidad;

    static MediaPlayer mpMusic;

    // Game view; its run() holds the main loop that drives the race, pauses,
    // crashes, game over and saving of the score.
    class DinamicaView extends View implements Runnable {
        Rect[] spTile = new Rect[nTiles  + 1];
        Rect[] spCoche = new Rect[nCoches + 1];

        Paint paint5 = new Paint();
        Paint paint6 = new Paint();
        Paint paint7 = new Paint();
        Paint paint8 = new Paint();

        public DinamicaView(Context context) {
            super(context);

            // Every slot is filled here, so later code can index tile, spTile, coche and spCoche
            // without null checks.
            for (int i = 0; i < nTiles + 1; i++) {
                tile[i]   = new Sprite();
                spTile[i] = new Rect(0, 0, 10, 10);
            }

            for (int i = 0; i < nCoches + 1; i++) {
                coche[i]   = new Sprite();
                spCoche[i] = new Rect(0, 0, 10, 10);
            }
        }

        @Override
        public void run() {
            // When continuar is false, run() returns at once without starting a game.
            if (continuar) {
                iniciaJuego();
                iniciaPartida();

                // Ciclo Principal de Ejecución del Juego
                while (true) {
                    // Each frame runs in this order: move traffic, skid, then move the player,
                    // check for a crash, scroll, wait and repaint.
                    if (!gameOver) {
                        raceControl();

                        trafico();

                        if (desliza) derrapa();

                        controlPlayer();

                        crashControl();

                        doScroll();
                        delay();
                        postInvalidate();

                        // This repeats until pause is cleared elsewhere. The resume sounds play
                        // only on the pass that sees it cleared.
                        while (pause) {
                            if (efectos == 1) zumbador(3);
                            if (musica  == 1) zumbador(21);

                            postInvalidate();

                            if (!pause) {
                                if (efectos == 1) zumbador(2);
                                if (musica  == 1) zumbador(20);
                            }
                        }

                        while (stagePause) {
                            if (efectos == 1) zumbador(3);
                            if (musica  == 1) zumbador(21);

                            postInvalidate();

                            if (!stagePause) {
                                if (efectos == 1) zumbador(2);
                                if (musica  == 1) zumbador(20);
                            }
                        }

                        // After a 2.5 s hold, the traffic is cleared, the hero goes back to its
                        // start point and crash is reset. The resume sounds are skipped if the
                        // crash ended the game.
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

                            if (!gameOver) {
                                if (efectos == 1) zumbador(2);
                                if (musica  == 1) zumbador(20);
                            }
                        }
                    }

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

                        // Scores are stored only once salimos is set. Until then, each pass
                        // repeats the game-over sounds and overControl.
                        if (salimos) {
                            try {
                                Thread.sleep(200);
                            }
                            catch (InterruptedException ignored) { }

                            if (kilometros > hiscore) hiscore = kilometros;

                            // The slot's lives go back to 5 and its stage to 1. A velocidad
                            // outside 0 to 2 stores nothing.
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

                            salvaDatos(null);

                            if (mpMusic != null) {
                                // The music is paused and stopped only while it is playing.
                                if (mpMusic.isPlaying()) {
                                    mpMusic.pause();
                                    mpMusic.stop();
                                }
                            }

                            termina(1);
                        }
                    }
                }
            }
        }
    }
}
