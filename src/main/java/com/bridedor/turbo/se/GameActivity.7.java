package com.bridedor.turbo.se;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import java.util.Random;

public class GameActivity extends Activity {
    public static int marcador1;
    public static int marcador2;
    public static int marcador3;
    public static int mano;
    public static int musica;
    public static int efectos;
    public static int velocidad;
    public static int estrellas;
    public static int acelHW;
    public static int aux01;
    public static int aux02;
    int vidas; //Existing car lives
    public static int vidas1;
    public static int vidas2;
    public static int vidas3;
    public static int etapa1;
    public static int etapa2;
    public static int etapa3;
    boolean zonaDeslizante; //Possibility of getting out of the road
    float limL;//Left edge of the road
    float limR;//Right edge of the road
    int tileActual; //The current Tile
    int cicloPausa;
    int cicloKilometros;
    int cicloEtapa;
    int fase;//Stage of the race
    boolean colision;
    boolean pause;
    int kilometros;
    int cicloRain;
    static SharedPreferences datos;
    static MediaPlayer mpCrash;
    static MediaPlayer mpMotor;
    static MediaPlayer mpDerrapa;
    static MediaPlayer mpFrena;
    static MediaPlayer mpAcelera;
    static MediaPlayer mpRain;
    static MediaPlayer mpUfo;
    static MediaPlayer mpTren;
    static MediaPlayer mpTrenII;
    static MediaPlayer mpClaxon;
    static MediaPlayer mpSirena;
    static MediaPlayer mpTrueno;
    static MediaPlayer mpAvion;
    static MediaPlayer mpBeep;
    static MediaPlayer mpMusic;
    boolean pausaCar; //Pause generation of cars
    boolean gameOver;
    int frecuencia;//Frequency exit cars
    int cicloTotal;
    int cicloUFO;
    int cicloUFO2;
    Sprite tunel = new Sprite();
    Sprite shTunel = new Sprite();
    Sprite tren = new Sprite();
    boolean rain;
    boolean rayo;
    boolean snow;
    Sprite ovni = new Sprite();
    Sprite meta = new Sprite();
    float deltaX;
    float deltaY;
    float panFx;
    long startTimeAd;
    int time = 60;//Stopwatch
    Random random = new Random();

    class DinamicaView extends View implements Runnable {
        Bitmap ovni1 = BitmapFactory.decodeResource(getResources(), R.drawable.ovni1);

        void raceControl() {
            cicloTotal++;
            cicloEtapa++;
            cicloKilometros++;

            // time counts whole seconds: once nanoTime shows 1,000,000,000 ns since the last mark,
            // time goes up by one and the mark moves to now. If the check runs at 1.02 s, the next
            // second counts from 1.02 s, so frame lateness is never made up.
            if (System.nanoTime() - startTimeAd >= 1000000000) {
                time++;
                startTimeAd = System.nanoTime();
            }

            // A car pause lasts 250 calls of raceControl, then clears by itself.
            if (pausaCar) {
                cicloPausa++;
                if (cicloPausa >= 250) {
                    cicloPausa = 0;
                    pausaCar = false;
                }
            }

            // Cars launch every frecuencia calls, only for the type that matches the current fase,
            // and never while pausaCar is set. frecuencia must be non-zero before the first call.
            // Fase changes below take effect on the next call.
            if (cicloTotal % frecuencia == 0 && fase == 1 && !pausaCar) lanzaCar2();
            if (cicloTotal % frecuencia == 0 && fase == 2 && !pausaCar) lanzaCar5();
            if (cicloTotal % frecuencia == 0 && fase == 4 && !pausaCar) lanzaCarPu();
            if (cicloTotal % frecuencia == 0 && fase == 5 && !pausaCar) lanzaCar();
            // Tile checks fire on every call while the tile is current, so flags like pausaCar are
            // set again each frame the car stays on that tile.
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
            // Zeroing cicloPausa on every call while on these tiles means the 250-call pause only
            // starts counting once the car leaves them.
            if (tileActual == 71 || tileActual == 72 || tileActual == 73) {
                pausaCar = true;
                cicloPausa = 0;
            }
            if ((tileActual == 100 || tileActual == 101 || tileActual == 102 || tileActual == 103 || tileActual == 104) && !meta.isActive()) {
                pausaCar = true;
                lanzaMeta();
            }
            if (tileActual == 60 && !tunel.isActive()) lanzaTunel();
            if (tileActual == 61 && !shTunel.isActive()) lanzaShTunel();
            // This call has no isActive guard, so it repeats on every call while tile 63 is
            // current.
            if (tileActual == 63) lanzaBocaTunel();
            if (tileActual == 52 && !tren.isActive()) lanzaTren();
            if (tileActual == 85 && !tren.isActive()) lanzaTrenII(0);
            if (tileActual == 86 && !tren.isActive()) lanzaTrenII(500);
            if (tileActual == 87 && !tren.isActive()) lanzaTrenIII();

            if (tileActual == 90) frecuencia = 40;

            // cicloKilometros == 1 happens once per kilometre, so each milestone launches the
            // finish line only once.
            if ((kilometros == 1000 || kilometros == 2000 || kilometros == 3000 || kilometros == 4000) && cicloKilometros == 1) lanzaMeta();

            if (kilometros == 200) {
            }
            if (kilometros == 700) {

            }

            // The abs of nextInt() % 100 lies in 0..99, so <= 30 gives this launch a chance of
            // roughly 31%.
            if (kilometros == 303 && cicloKilometros == 20 && Math.abs(random.nextInt() % 100) <= 30) lanzaOvni();
            if (kilometros == 18 && cicloKilometros == 20) lanzaAvion();
            // One kilometre passes every 140 calls. cicloKilometros climbs to 140 and then goes
            // back to 0, so each value from 1 to 139 comes up once per kilometre.
            if (cicloKilometros >= 140) {
                kilometros += 1;
                cicloKilometros = 0;
            }

            // cicloRain is never reset here, so lightning follows a fixed schedule counted from
            // the start of the rain. Each strike lights for 20 calls, goes dark for 10, then
            // lights for 20 more, with thunder 5 calls after the first flash.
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

            if (ovni.isActive()) {
                cicloUFO2++;
                // The UFO frame changes every 5 calls and cycles through 5 images, so a full loop
                // takes 25 calls. Each change decodes the bitmap again.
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
            // A collision is handled once and then cleared. With no lives left, this thread sleeps
            // 200 ms before stopping the sounds and flagging game over.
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
            // These run every call. zumbador checks isPlaying first, so looping sounds are not
            // restarted. A negative deltaY means accelerating, a positive one means braking, and
            // zero stops both.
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
            int sdkversion = Build.VERSION.SDK_INT;
            return sdkversion;
        }

        /**
         * 0 ends the whole process; any other value only closes this activity.
         */
        public void termina(int final_juego) {
            if (final_juego == 0) System.exit(0);
            else finish();
        }

        /**
         * commit() writes synchronously on the calling thread. datos must already be set.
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
         * Selectors 1 to 33 only sound when efectos == 1, and 20 and 21 only when musica == 1. Any
         * other value does nothing. Looping sounds are paused rather than stopped, so they resume
         * where they left off. One-shot sounds rewind with seekTo(0). Only mpMusic is checked for
         * null, so every other player must already exist.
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
                    // Stopping the train also pauses the second train track.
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
    }
}
