/*
 * These tests check AppSettings' playoff and calendar rules against matches seeded with
 * Screens.addMatch, plus how TabelaActivity highlights a two-legged tie. twoLegs turns the
 * conference semifinals into a two-legged tie, with or without away goals, and seeds both legs.
 * The tests then read scores and winners, save edited results, and follow the current round and
 * phase as results fill in.
 */
package br.com.meldario.eltenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.AppSettings;
import data.DataManager;
import model.Match;

/** The rules of playoff ties and of the current round and phase. */
@RunWith(RobolectricTestRunner.class)
public class TiesTest {

	private static final String SEMIS = "conferencesemifinals";
	/**
	 * These are team ids as getScore and saveResult return them; 16 is also the ID_TIME
	 * StandingsTest sees for Seattle.
	 */
	private static final long SEA = 16, LAF = 21;

	private Application app;
	private AppSettings settings;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		settings = AppSettings.getInstance(app);
		settings.setLastUpdate(1);
	}

	/**
	 * Leg 1 is SEA 2-1 LAF and leg 2 is LAF 1-0 SEA, so the aggregate is 2-2, with LAF's one away
	 * goal against SEA's none. awayGoals goes straight into grupos.isGolsFora as 'T' or 'F'.
	 */
	private void twoLegs(String awayGoals) {
		DataManager.getInstance(app).execSql("UPDATE grupos SET isIdaVolta = 'T', isGolsFora = '" + awayGoals
				+ "' WHERE codfase = '" + SEMIS + "'");
		Screens.addMatch(app, 1, SEMIS, 5, "2024-11-02 19:00:00", "SEA", "LAF", 2, 1, null, null);
		Screens.addMatch(app, 2, SEMIS, 6, "2024-11-09 19:00:00", "LAF", "SEA", 1, 0, null, null);
	}

	/** Two legs level on goals go to away goals; only the second leg decides and is highlighted. */
	@Test
	public void twoLeggedTieWithAwayGoals() {
		twoLegs("T");
		assertEquals(0, settings.getGroupIndex(SEMIS, 1));
		assertEquals(1, settings.getGroupIndex(SEMIS, 2));
		// The second element is LAF, ahead on away goals. In the penalty test it is SEA after the
		// shoot-out, and 0 while that tie is level.
		assertArrayEquals(new long[] { SEA, LAF }, settings.getScore(SEMIS, 1));
		assertEquals(1, settings.countResults(SEMIS, 2));
		Match second = settings.getMatch(2);
		second.setHomeScore(0);
		second.setAwayScore(2);
		// The edited leg 2, 0-2, makes the aggregate SEA 4-1, so SEA wins. The stored 1-0 in the
		// next line gives LAF on away goals.
		assertEquals(SEA, settings.saveResult(SEMIS, 1, second));
		assertEquals(LAF, settings.saveResult(SEMIS, 0, settings.getMatch(2)));

		TabelaActivity tabela = Robolectric.buildActivity(TabelaActivity.class).setup().get();
		tabela.selectPhase(3);
		ListView list = tabela.findViewById(android.R.id.list);
		int green = app.getResources().getColor(R.color.verde_fundo_tabela);
		// Row 0, the first leg, stays plain on both sides although SEA won it 2-1.
		assertEquals(Color.TRANSPARENT, color(list, 0, R.id.row_casa));
		assertEquals(Color.TRANSPARENT, color(list, 0, R.id.row_visitante));
		// In row 1, LAF is at home in the second leg and goes through, so its side is green.
		assertEquals(green, color(list, 1, R.id.row_casa));
		assertEquals(Color.TRANSPARENT, color(list, 1, R.id.row_visitante));
	}

	private static int color(ListView list, int position, int side) {
		return ((ColorDrawable) Screens.row(list, position).findViewById(side).getBackground()).getColor();
	}

	/** Without away goals a level tie asks for penalties, and the last leg's penalties decide it. */
	@Test
	public void levelTieWithoutAwayGoalsGoesToPenalties() {
		twoLegs("F");
		assertEquals(0, settings.saveResult(SEMIS, 1, settings.getMatch(2)));
		assertEquals(0, settings.getScore(SEMIS, 1)[1]);
		Match second = settings.getMatch(2);
		// LAF at home scores 2 penalties and SEA away scores 4. updateMatch stores them so
		// getScore reads them.
		second.setHomePenalts(2);
		second.setAwayPenalts(4);
		settings.updateMatch(second);
		assertArrayEquals(new long[] { LAF, SEA }, settings.getScore(SEMIS, 1));
	}

	/** The current round and phase follow the first match without a result, else the last match. */
	@Test
	public void currentRoundAndPhase() {
		assertEquals(0, settings.getCurrentRound());
		assertEquals(0, settings.getCurrentPhase());
		Screens.addMatch(app, 1, "season", 1, "2024-03-02 19:00:00", "SEA", "POR", 1, 0, null, null);
		Screens.addMatch(app, 2, "firstround", 4, "2024-03-23 19:00:00", "SEA", "LAF", null, null, null, null);
		Screens.addMatch(app, 3, "season", 2, "2024-03-09 19:00:00", "POR", "SEA", null, null, null, null);
		// Round 2 is chosen over round 4 because match 3 kicks off before match 2, though match 2
		// has the lower id. Its phase is the season, 0.
		assertEquals(2, settings.getCurrentRound());
		assertEquals(0, settings.getCurrentPhase());
		// With no WHERE clause every match, match 1 included, becomes 1-1, so none lacks a result.
		DataManager.getInstance(app).execSql("UPDATE jogo SET resultado_casa = 1, resultado_visitante = 1");
		// The last match is then the first-round one: round 4, phase 2. The round count is 4
		// although only rounds 1, 2 and 4 are used, so it matches the highest round, not the 3
		// distinct rounds.
		assertEquals(4, settings.getCurrentRound());
		assertEquals(2, settings.getCurrentPhase());
		assertEquals(4, settings.getRoundCount());
	}
}
