/*
 * Robolectric checks of TabelaActivity, the standings screen. setUp sets a non-zero last update,
 * seeds five matches through Screens.addMatch (four of the season and one first-round tie decided
 * on penalties), then builds the activity and keeps its ListView. Each test reads that list back
 * as text rows through Screens.rows and reads the phase title from lblFases. Some tests also
 * inspect row backgrounds or the intents that row taps start. Phase indexes follow the picker
 * order: 0 Season, 1 Play-in round, 2 First round, 5 MLS Cup.
 */
package br.com.meldario.eltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import data.AppSettings;

/** Standings per phase, playoff fixtures, phase navigation and row taps on Tabela. */
@RunWith(RobolectricTestRunner.class)
public class StandingsTest {

	private Application app;
	private TabelaActivity tabela;
	private ListView list;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppSettings.getInstance(app).setLastUpdate(1);
		// Arguments run id, phase, round, kick-off, home, away, home and away goals, then home and
		// away penalties; the null goals of match 4 leave it unplayed.
		Screens.addMatch(app, 1, "season", 1, "2024-03-02 19:30:00", "SEA", "POR", 2, 0, null, null);
		Screens.addMatch(app, 2, "season", 1, "2024-03-02 19:30:00", "PHI", "TOR", 1, 1, null, null);
		Screens.addMatch(app, 3, "season", 2, "2024-03-09 19:30:00", "POR", "LAG", 3, 1, null, null);
		Screens.addMatch(app, 4, "season", 2, "2024-03-09 19:30:00", "CLB", "PHI", null, null, null, null);
		Screens.addMatch(app, 5, "firstround", 3, "2024-03-23 19:30:00", "SEA", "LAF", 1, 1, 4, 3);
		tabela = Robolectric.buildActivity(TabelaActivity.class).setup().get();
		list = tabela.findViewById(android.R.id.list);
	}

	private String title() {
		return ((TextView) tabela.findViewById(R.id.lblFases)).getText().toString();
	}

	/**
	 * The cast is unchecked, so a row whose background is not a ColorDrawable fails with
	 * ClassCastException; even transparent rows must carry one.
	 */
	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/** Conference headers, then their teams ranked and numbered by the results, coloured by cortabela. */
	@Test
	public void standingsRankNumberAndColourTheTeams() {
		List<String> rows = Screens.rows(list);
		assertEquals("Season", title());
		// The 29 rows are the Eastern header, 14 Eastern teams (rows 1 to 14), the Western header
		// at 15 and 13 Western teams (rows 16 to 28).
		assertEquals(29, rows.size());
		assertTrue(rows.get(0).startsWith("EASTERN CONFERENCE | Pos"));
		// Philadelphia counts only the 1-1 with Toronto: 1 point, 1 played, 0 won, 1 drawn, 1 for,
		// 1 against, difference 0. Match 4 against Columbus has no score and is left out.
		assertEquals("1 | Philadelphia Union | 1 | 1 | 0 | 1 | 0 | 1 | 1 | 0", rows.get(1));
		assertTrue(rows.get(14).startsWith("14 | "));
		assertTrue(rows.get(15).startsWith("WESTERN CONFERENCE | Pos"));
		// Seattle's 2-0 over Portland gives 3 points, 1 played, 2 for, 0 against, +2. The
		// first-round 1-1 with LAFC adds nothing, so only season matches count.
		assertEquals("1 | Seattle Sounders FC | 3 | 1 | 1 | 0 | 0 | 2 | 0 | 2", rows.get(16));
		assertEquals("2 | Portland Timbers | 3 | 2 | 1 | 0 | 1 | 3 | 3 | 0", rows.get(17));
		assertEquals("13 | LA Galaxy | 0 | 1 | 0 | 0 | 1 | 1 | 3 | -2", rows.get(28));
		// The shade follows the position inside the conference, not the list index. Row 6 is
		// Eastern 6th, row 10 Eastern 10th and row 11 Eastern 11th, while row 23 is Western 8th
		// and row 24 Western 9th.
		assertEquals(Color.parseColor("#AA277F19"), background(Screens.row(list, 6)));
		assertEquals(Color.parseColor("#CC277F19"), background(Screens.row(list, 10)));
		assertEquals(Color.TRANSPARENT, background(Screens.row(list, 11)));
		assertEquals(Color.parseColor("#AA277F19"), background(Screens.row(list, 23)));
		assertEquals(Color.TRANSPARENT, background(Screens.row(list, 24)));
		assertEquals(Color.TRANSPARENT, background(Screens.row(list, 0)));
	}

	/** The arrows wrap around the phases; the title lists every phase, from the first one too. */
	@Test
	public void arrowsAndTitlePickerMoveBetweenPhases() {
		Screens.click(tabela.getWindow().getDecorView(), "<");
		assertEquals("MLS Cup", title());
		Screens.click(tabela.getWindow().getDecorView(), ">");
		Screens.click(tabela.getWindow().getDecorView(), ">");
		assertEquals("Play-in round", title());
		// From Play-in round (index 1), five steps go to 2, 3, 4, 5 and wrap to 0, Season.
		for (int i = 0; i < 5; i++)
			Screens.click(tabela.getWindow().getDecorView(), ">");
		assertEquals("Season", title());

		tabela.findViewById(R.id.lblFases).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(6, popup.getMenu().size());
		assertEquals("First round", popup.getMenu().getItem(2).getTitle());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
		assertEquals("First round", title());
	}

	/** A playoff fixture highlights the winner; a level score is decided by the penalties. */
	@Test
	public void playoffFixtureHighlightsThePenaltyWinner() {
		tabela.selectPhase(2);
		assertEquals(List.of("Seattle Sounders FC | 1 | 4 | LAFC | 1 | 3"), Screens.rows(list));
		View row = Screens.row(list, 0);
		int green = app.getResources().getColor(R.color.verde_fundo_tabela);
		assertEquals(green, background(row.findViewById(R.id.row_casa)));
		assertEquals(Color.TRANSPARENT, background(row.findViewById(R.id.row_visitante)));
	}

	/** A team row opens its matches; a header row or a playoff row opens the phase's matches. */
	@Test
	public void rowTapsOpenMatches() {
		list.performItemClick(Screens.row(list, 16), 16, list.getAdapter().getItemId(16));
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// latest tap's intent.
		Intent team = shadowOf(tabela).getNextStartedActivity();
		assertEquals(JogosActivity.class.getName(), team.getComponent().getClassName());
		assertEquals(16, team.getLongExtra("ID_TIME", 0));

		list.performItemClick(Screens.row(list, 15), 15, list.getAdapter().getItemId(15));
		assertEquals(1, shadowOf(tabela).getNextStartedActivity().getIntExtra("ID_GRUPO", 0));

		tabela.selectPhase(2);
		list.performItemClick(Screens.row(list, 0), 0, list.getAdapter().getItemId(0));
		assertEquals(3, shadowOf(tabela).getNextStartedActivity().getIntExtra("ID_GRUPO", 0));
	}
}
