/*
 * Each test gets a new game from raceWithoutThread and calls the view's step methods itself, then
 * reads GameActivity's fields. onTile sets the tile under the car and runs one raceControl, which
 * shows what that tile switches on or off.
 */
package com.bridedor.turbo.se;

import static com.bridedor.turbo.se.GameHost.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the race rests on, stepped on the test's thread. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	final GameActivity g = raceWithoutThread();
	final GameActivity.DinamicaView v = g.dinamica;

	/**
	 * raceControl acts on tileActual, so setting it first simulates driving onto that tile.
	 */
	void onTile(int tile) {
		g.tileActual = tile;
		v.raceControl();
	}

	@Test
	public void onlyStages1_3_5_7And11GiveAnExtraLife() {
		List<Integer> bonus = Arrays.asList(1, 3, 5, 7, 11);
		for (int stage = 1; stage <= 13; stage++) {
			g.etapa = stage;
			g.vidas = 5;
			g.meta.on();
			// Putting the finish 50 px below the screen bottom makes the next trafico call count
			// it as passed and pause the stage.
			g.meta.setY(g.alto + 50);
			v.trafico();
			assertTrue(g.stagePause);
			assertEquals("stage " + stage, bonus.contains(stage) ? 6 : 5, g.vidas);
		}
	}

	@Test
	public void velocidadPicksTheSavedSlotAndTheFrameTime() {
		// Each speed reads its own static slot: speed 0 reads etapa1, speed 1 etapa2, speed 2
		// etapa3.
		GameActivity.etapa1 = 2;
		GameActivity.etapa2 = 5;
		GameActivity.etapa3 = 9;
		GameActivity.vidas3 = 2;
		GameActivity.marcador3 = 700;
		int[] stage = {2, 5, 9};
		// Expected intervalo2 for each speed; a faster speed gives a shorter frame time.
		long[] frame = {20000000, 13000000, 10000000};
		for (int speed = 0; speed < 3; speed++) {
			GameActivity.velocidad = speed;
			v.iniciaPartida();
			assertEquals(stage[speed], g.etapa);
			assertEquals(frame[speed], g.intervalo2);
		}
		assertEquals(2, g.vidas);
		assertEquals(700, g.hiscore);
		// The last pass, speed 2, starts stage 9, and 577 is stage 9's starting kilometre
		// (START_KM[8] in RoadsTest).
		assertEquals(577, g.kilometros);
	}

	@Test
	public void tilesSwitchWeatherRoadWidthTrafficAndTheSceneryVehicles() {
		onTile(17);
		assertTrue(g.rain && g.zonaDeslizante);
		// Lightning is not immediate; up to 109 more rain tiles are allowed for it to appear.
		for (int i = 1; i < 110; i++) onTile(11);
		assertTrue("lightning", g.rayo);
		onTile(18);
		assertFalse(g.rain || g.zonaDeslizante);
		onTile(58);
		assertTrue(g.snow);
		onTile(59);
		assertFalse(g.snow);
		onTile(23);
		assertEquals(4, g.fase);
		assertEquals(85, g.frecuencia);
		onTile(28);
		assertEquals(126f, g.limL, 0);
		assertEquals(194f, g.limR, 0);
		onTile(25);
		assertEquals(2, g.fase);
		assertEquals(90f, g.limL, 0);
		onTile(42);
		assertEquals(5, g.fase);
		onTile(90);
		assertEquals(40, g.frecuencia);
		// Set nonzero so the check after tile 71 shows that the tile resets it.
		g.cicloPausa = 100;
		onTile(71);
		assertTrue(g.pausaCar && g.cicloPausa == 0);

		onTile(60);
		assertTrue(g.tunel.isActive());
		// Darkness comes after several trafico calls, not at once; the loop stops early when it
		// does.
		for (int i = 0; i < 100 && !g.darkness; i++) v.trafico();
		assertTrue("tunnel darkness", g.darkness);
		onTile(63);
		for (int i = 0; i < 100 && g.darkness; i++) v.trafico();
		assertFalse("tunnel mouth", g.darkness);
		onTile(61);
		assertTrue(g.shTunel.isActive());
		onTile(86);
		assertTrue(g.tren.isActive() && g.convoy.isActive());

		g.kilometros = 18;
		// With kilometros 18 and cicloKilometros 19, this one raceControl call brings up the
		// plane.
		g.cicloKilometros = 19;
		v.raceControl();
		assertTrue("plane", g.avion.isActive());
		g.kilometros = 303;
		// The UFO may take several tries at km 303, so each try sets cicloKilometros back to 19.
		for (int i = 0; i < 100 && !g.ovni.isActive(); i++) {
			g.cicloKilometros = 19;
			v.raceControl();
		}
		assertTrue("UFO", g.ovni.isActive());
	}

	@Test
	public void carsHitFromSlot10UnlessTheFaseIs5AndLeavingTheRoadCrashes() {
		g.coche[5].setX(g.hero.getX());
		g.coche[5].setY(g.hero.getY());
		g.coche[5].on();
		// A car in slot 5 on the hero causes no crash in fase 2 but does in fase 5, costing one of
		// the five lives.
		g.fase = 2;
		v.crashControl();
		assertFalse(g.crash);
		g.fase = 5;
		v.crashControl();
		assertTrue(g.crash);
		assertEquals(4, g.vidas);

		g.coche[5].off();
		g.crash = false;
		// One pixel left of limL is off the road and counts as a crash.
		g.hero.setX(g.limL - 1);
		v.crashControl();
		assertTrue(g.crash);
		assertEquals(3, g.vidas);
	}

	@Test
	public void anInterstitialShowsOnlyAfterSixtySeconds() {
		// 60 seconds shows no ad; at 61 one shows, adClicks counts it and time restarts from 0.
		g.time = 60;
		g.imprimeAnuncio();
		assertEquals(0, g.adClicks);
		g.time = 61;
		g.imprimeAnuncio();
		assertEquals(1, g.adClicks);
		assertEquals(0, g.time);
	}
}
