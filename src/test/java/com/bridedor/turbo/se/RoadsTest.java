/*
 * Plays all 13 stages on the test thread with no game thread. frame runs one step as raceControl,
 * trafico and doScroll, then draws. The first test checks that each road is copied to the end of
 * map0's 300 entries, that each stage starts in its mode, and that the stage ends close to its
 * kilometre in START_KM; it then taps NEXT STAGE, and after stage 13 the game goes back to stage
 * 1. The second test checks each road's tiles against the list of drawn tiles and where its finish
 * is.
 */
package com.bridedor.turbo.se;

import static com.bridedor.turbo.se.GameHost.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoadsTest {
	/**
	 * Stage n's road is ROADS[n - 1].
	 */
	static final int[][] ROADS = {Roads.map1, Roads.map2, Roads.map3, Roads.map4, Roads.map5, Roads.map6, Roads.map7,
			Roads.map8, Roads.map9, Roads.map10, Roads.map11, Roads.map12, Roads.map13};
	// Where iniciaPartida starts each stage, and stage 13's end.
	static final int[] START_KM = {0, 51, 100, 187, 279, 372, 457, 518, 577, 662, 752, 822, 910, 1000};

	/**
	 * The order of the calls matters: the tile is handled, then traffic, then the scroll.
	 */
	static void frame(GameActivity g) {
		g.dinamica.raceControl();
		g.dinamica.trafico();
		g.dinamica.doScroll();
		GameHost.frame(g.dinamica);
	}

	/** A few tiles in, the road has put the stage in the mode that iniciaPartida gives it. */
	static void assertStartMode(GameActivity g, int stage) {
		while (g.indice > g.map0.length - 8) frame(g);
		// Stage 1 starts in fase 1, stage 7 in fase 5, and every other stage in fase 2.
		assertEquals("fase of stage " + stage, stage == 1 ? 1 : stage == 7 ? 5 : 2, g.fase);
		// Stage 1's road is wider, with its left edge at 49 instead of 90.
		assertEquals("road of stage " + stage, stage == 1 ? 49 : 90, g.limL, 0.01);
		assertEquals("traffic of stage " + stage, stage == 13 ? 85 : 60, g.frecuencia);
	}

	@Test
	public void everyStageScrollsToItsFinishAndNextStageLoadsTheNextRoadThenRoad1Again() {
		prefs("efectos", 0, "musica", 0);
		GameActivity g = raceWithoutThread();
		for (int stage = 1; stage <= 13; stage++) {
			assertEquals(stage, g.etapa);
			assertArrayEquals(ROADS[stage - 1], Arrays.copyOfRange(g.map0, 300 - ROADS[stage - 1].length, 300));
			assertStartMode(g, stage);
			for (int frames = 0; !g.stagePause; frames++) {
				// The 20000-frame limit makes a stage that never finishes fail instead of hanging.
				assertTrue("stage " + stage + " never ends", frames < 20000);
				frame(g);
			}
			// Allows 2 km either way: stage 1 must end between 49 and 53.
			assertEquals("stage " + stage + " ends where the next starts", START_KM[stage], g.kilometros, 2);
			tap(g.dinamica, 160, 345);   // NEXT STAGE
			assertFalse(g.stagePause);
		}
		assertEquals(1, g.etapa);
		assertStartMode(g, 1);
	}

	@Test
	public void eachRoadFitsMap0DrawsEveryRowAndHasRoadInFrontOfItsFinish() {
		// Must stay sorted in ascending order for Arrays.binarySearch.
		int[] drawn = {1, 3, 6, 11, 13, 14, 15, 17, 18, 23, 24, 25, 28, 31, 32, 34, 40, 41, 42, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60,
				61, 63, 71, 72, 73, 75, 76, 77, 78, 80, 81, 82, 83, 85, 86, 87, 90, 91, 92, 93, 100, 101, 102, 103, 104};
		for (int[] road : ROADS) {
			assertTrue(road.length <= 300);
			int finish = -1;
			for (int i = 0; i < road.length; i++) {
				assertTrue("tile " + road[i] + " is not drawn", Arrays.binarySearch(drawn, road[i]) >= 0);
				// The first tile of 100 or more is the finish; it must have at least three rows of
				// road before it.
				if (road[i] >= 100 && finish < 0) finish = i;
			}
			assertTrue("finish at " + finish, finish >= 3);
		}
	}
}
