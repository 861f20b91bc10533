/*
 * Drives JogosActivity under Robolectric: setUp writes four matches into table jogo, and the tests
 * open Jogos by round, team or phase, tap rows to get the result dialog and type scores. Results
 * are checked through AppSettings.getMatch, the list rows and, for one result, the standings on
 * Tabela.
 */
package br.com.meldario.eltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.AppSettings;
import model.Match;

/** Match lists of Jogos and result entry through the result dialog. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A non-zero last update, as after a fetch.
		AppSettings.getInstance(app).setLastUpdate(1);
		// Round 1 is fully scored (2-0 and 1-1), round 2 holds match 3 with no score, and match 4
		// is the only firstround match, in round 3; the expected titles and row counts below
		// depend on this.
		Screens.addMatch(app, 1, "season", 1, "2024-03-02 19:30:00", "SEA", "POR", 2, 0, null, null);
		Screens.addMatch(app, 2, "season", 1, "2024-03-02 21:00:00", "PHI", "TOR", 1, 1, null, null);
		Screens.addMatch(app, 3, "season", 2, "2024-03-09 19:30:00", "CLB", "PHI", null, null, null, null);
		Screens.addMatch(app, 4, "firstround", 3, "2024-03-23 19:30:00", "SEA", "LAF", null, null, null, null);
	}

	private JogosActivity jogos(Intent intent) {
		// setClass points the intent at Jogos, so both an intent captured from Tabela and a bare
		// one open it.
		return Robolectric.buildActivity(JogosActivity.class, intent.setClass(app, JogosActivity.class))
				.setup().get();
	}

	private static String title(JogosActivity jogos) {
		return ((TextView) jogos.findViewById(R.id.lblJogos)).getText().toString();
	}

	private static ListView list(JogosActivity jogos) {
		return jogos.findViewById(android.R.id.list);
	}

	/** Taps row position and returns the result dialog. */
	private static Dialog open(JogosActivity jogos, int position) {
		ListView list = list(jogos);
		// Clicks with the row as the adapter draws it and with its adapter id, as a tap would; the
		// dialog it opens is the latest one Robolectric recorded.
		list.performItemClick(Screens.row(list, position), position, list.getAdapter().getItemId(position));
		return ShadowDialog.getLatestDialog();
	}

	/** Types a score into a field of the dialog, as the keyboard does. */
	private static void type(Dialog dialog, int field, String text) {
		EditText edit = dialog.findViewById(field);
		edit.setText(text);
		// A key-up follows the text, as a keyboard sends, so code that listens for keys sees the
		// new score.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
	}

	/** Tabela's Jogos opens the current round; arrows wrap; lists by team and by phase. */
	@Test
	public void listsByRoundTeamAndPhase() {
		TabelaActivity tabela = Robolectric.buildActivity(TabelaActivity.class).setup().get();
		Screens.click(tabela.getWindow().getDecorView(), "Jogos");
		JogosActivity round = jogos(shadowOf(tabela).getNextStartedActivity());
		// In setUp, round 1 is fully scored and round 2 holds match 3, still without a score.
		assertEquals("Rodada 2", title(round));
		// An unplayed row shows only x between the team names, then the date and the venue.
		assertEquals(List.of("Columbus Crew SC | x | Philadelphia Union | sábado, 09/03/24 19:30 | Estádio CLB"),
				Screens.rows(list(round)));
		// Forward from round 2 goes to 3, then wraps to 1, which lists matches 1 and 2.
		round.findViewById(R.id.btnAvancarJogo).performClick();
		assertEquals("Rodada 3", title(round));
		round.findViewById(R.id.btnAvancarJogo).performClick();
		assertEquals("Rodada 1", title(round));
		assertEquals(2, list(round).getCount());

		// ID_TIME 16 is expected to be Seattle, which plays matches 1 and 4; its first row is the
		// 2-0.
		JogosActivity team = jogos(new Intent().putExtra("ID_TIME", 16L));
		assertEquals("Seattle Sounders FC", title(team));
		assertEquals(2, list(team).getCount());
		assertTrue(Screens.rows(list(team)).get(0).startsWith("Seattle Sounders FC | 2 | x | 0 | Portland Timbers"));

		// ID_GRUPO 3 gives the phase title and only match 4.
		JogosActivity phase = jogos(new Intent().putExtra("ID_GRUPO", 3));
		assertEquals("First round", title(phase));
		assertEquals(1, list(phase).getCount());
	}

	/** 2-1 through the dialog is stored, listed, and moves the teams in the standings. */
	@Test
	public void confirmedResultIsStoredAndMovesTheStandings() {
		// Round 2 lists match 3 alone, so position 0 is that match.
		JogosActivity jogos = jogos(new Intent().putExtra("ID_RODADA", 2L));
		Dialog dialog = open(jogos, 0);
		assertEquals("sábado, 09/03/24 19:30\nEstádio CLB",
				((TextView) dialog.findViewById(R.id.row_jogo_local)).getText().toString());
		type(dialog, R.id.txtResultadoCasa, "2");
		type(dialog, R.id.txtResultadoVisitante, "1");
		// A decided score keeps the penalty fields hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.linearPenalts).getVisibility());
		dialog.findViewById(R.id.btnConfirmar).performClick();

		assertFalse(dialog.isShowing());
		Match match = AppSettings.getInstance(app).getMatch(3);
		assertEquals(2, match.getHomeScore());
		assertEquals(1, match.getAwayScore());
		assertTrue(Screens.rows(list(jogos)).get(0).startsWith("Columbus Crew SC | 2 | x | 1 | Philadelphia Union"));
		// A fresh Tabela reads the stored score. In phase 0, index 1 is Columbus at position 1: 3
		// points from one game and one win, no draws or losses, 2 goals for, 1 against, difference
		// 1.
		TabelaActivity tabela = Robolectric.buildActivity(TabelaActivity.class).setup().get();
		tabela.selectPhase(0);
		List<String> rows = Screens.rows(tabela.findViewById(android.R.id.list));
		assertEquals("1 | Columbus Crew SC | 3 | 1 | 1 | 0 | 0 | 2 | 1 | 1", rows.get(1));
	}

	/** An empty score, or level penalties, stores nothing; Cancelar leaves the match; Limpar clears it. */
	@Test
	public void invalidScoresCancelAndClear() {
		JogosActivity jogos = jogos(new Intent().putExtra("ID_RODADA", 1L));
		Dialog dialog = open(jogos, 0);
		// An empty home score brings the msg_placar_vazio toast, keeps the dialog open and keeps
		// the stored 2.
		type(dialog, R.id.txtResultadoCasa, "");
		dialog.findViewById(R.id.btnConfirmar).performClick();
		assertEquals(app.getString(R.string.msg_placar_vazio), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(2, AppSettings.getInstance(app).getMatch(1).getHomeScore());

		// Cancelar closes the dialog and drops the typed 5.
		type(dialog, R.id.txtResultadoCasa, "5");
		dialog.findViewById(R.id.btnCancelar).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, AppSettings.getInstance(app).getMatch(1).getHomeScore());

		// Limpar on a reopened dialog stores -1 for both scores, and the row goes back to the
		// unplayed form.
		open(jogos, 0).findViewById(R.id.btnLimpar).performClick();
		assertEquals(-1, AppSettings.getInstance(app).getMatch(1).getHomeScore());
		assertEquals(-1, AppSettings.getInstance(app).getMatch(1).getAwayScore());
		assertTrue(Screens.rows(list(jogos)).get(0).startsWith("Seattle Sounders FC | x | Portland Timbers"));
	}

	/** A level playoff score asks for penalties, which must differ, and stores them. */
	@Test
	public void levelPlayoffScoreAsksForPenalties() {
		// Match 4 is a firstround match: 1-2 keeps the penalty fields hidden, and a level 2-2
		// shows them.
		JogosActivity jogos = jogos(new Intent().putExtra("ID_GRUPO", 3));
		Dialog dialog = open(jogos, 0);
		type(dialog, R.id.txtResultadoCasa, "1");
		type(dialog, R.id.txtResultadoVisitante, "2");
		assertEquals(View.GONE, dialog.findViewById(R.id.linearPenalts).getVisibility());
		type(dialog, R.id.txtResultadoCasa, "2");
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.linearPenalts).getVisibility());

		// Shown but empty penalty fields bring the same empty-score toast.
		dialog.findViewById(R.id.btnConfirmar).performClick();
		assertEquals(app.getString(R.string.msg_placar_vazio), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.txtResultadoCasaPenalts)).setText("3");
		((EditText) dialog.findViewById(R.id.txtResultadoVisitantePenalts)).setText("3");
		// Level penalties, 3-3, bring msg_placar_igual and store nothing; the home score stays -1.
		dialog.findViewById(R.id.btnConfirmar).performClick();
		assertEquals(app.getString(R.string.msg_placar_igual), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, AppSettings.getInstance(app).getMatch(4).getHomeScore());

		((EditText) dialog.findViewById(R.id.txtResultadoVisitantePenalts)).setText("5");
		// 3-5 is accepted: the dialog closes and the scores and penalties are stored. The row then
		// reads score, penalties, x, penalties, score.
		dialog.findViewById(R.id.btnConfirmar).performClick();
		assertFalse(dialog.isShowing());
		Match match = AppSettings.getInstance(app).getMatch(4);
		assertEquals(3, match.getHomePenalts());
		assertEquals(5, match.getAwayPenalts());
		assertEquals(List.of("Seattle Sounders FC | 2 | 3 | x | 5 | 2 | LAFC | sábado, 23/03/24 19:30 | Estádio SEA"),
				Screens.rows(list(jogos)));
	}
}
