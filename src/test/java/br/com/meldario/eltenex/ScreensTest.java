/*
 * Drives the scorers, performance, news and titles screens under Robolectric. Data goes straight
 * into the database through DataManager and Screens.addMatch, and the news test runs the league
 * server on a fresh copy of stubs/server/data. Rows are read as text through Screens and, for
 * colours and the years toggle, from the row views.
 */
package br.com.meldario.eltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import data.AppSettings;
import data.DataManager;
import noticias.ListRSSItemsActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppSettings.getInstance(app).setLastUpdate(1);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	private static int background(View row) {
		// Rows must have a ColorDrawable background; 0 is a transparent background.
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	/** Scorers by goals, top three highlighted; from Seu time only that team's. */
	@Test
	public void scorersByGoalsTopThreeHighlighted_andOneTeamsFromSeuTime() {
		DataManager.getInstance(app).execSql("INSERT INTO jogadores(nome, time, gols) VALUES"
				+ " ('Ana', 'POR', 7), ('Bia', 'SEA', 12), ('Caio', 'LAF', 3), ('Davi', 'CLB', 9), ('Edu', 'TOR', 5)");
		ListView l = list(Robolectric.buildActivity(ArtilhariaActivity.class).setup().get());
		// Listed by goals, highest first.
		assertEquals(List.of("Bia | 12", "Davi | 9", "Ana | 7", "Edu | 5", "Caio | 3"), Screens.rows(l));
		int green = app.getColor(R.color.verde_fundo_tabela);
		// The first three rows get verde_fundo_tabela, the fourth colour 0.
		for (int i = 0; i < 3; i++)
			assertEquals(green, background(Screens.row(l, i)));
		assertEquals(0, background(Screens.row(l, 3)));

		// TIME_CORACAO is the key AppUtils reads for the user's team.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("TIME_CORACAO", "SEA").commit();
		SeuTimeActivity seu = Robolectric.buildActivity(SeuTimeActivity.class).setup().get();
		ArrayList<View> b = new ArrayList<>();
		seu.getWindow().getDecorView().findViewsWithText(b, seu.getString(R.string.btn_artilheiros), View.FIND_VIEWS_WITH_TEXT);
		b.get(0).performClick();
		Intent next = shadowOf(seu).getNextStartedActivity();
		assertEquals(ArtilhariaActivity.class.getName(), next.getComponent().getClassName());
		l = list(Robolectric.buildActivity(ArtilhariaActivity.class, next).setup().get());
		// Opened from Seu time, only SEA's scorer is listed.
		assertEquals(List.of("Bia | 12"), Screens.rows(l));
	}

	/** A team's home and away games, wins, draws and points %. */
	@Test
	public void performanceAtHome() {
		// SEA at home: a 2-0 win, a 1-1 draw and match 6 with no score. Away: a 3-1 loss, a 0-0
		// draw and a 2-2 draw.
		Screens.addMatch(app, 1, "season", 1, "2024-03-02 20:00:00", "SEA", "POR", 2, 0, null, null);
		Screens.addMatch(app, 2, "season", 2, "2024-03-09 20:00:00", "SEA", "LAF", 1, 1, null, null);
		Screens.addMatch(app, 3, "season", 3, "2024-03-16 20:00:00", "CLB", "SEA", 3, 1, null, null);
		Screens.addMatch(app, 4, "season", 4, "2024-03-23 20:00:00", "LAF", "SEA", 0, 0, null, null);
		Screens.addMatch(app, 5, "season", 5, "2024-03-30 20:00:00", "POR", "SEA", 2, 2, null, null);
		Screens.addMatch(app, 6, "season", 6, "2024-04-06 20:00:00", "SEA", "CLB", null, null, null, null);
		ListView l = list(Robolectric.buildActivity(AproveitamentoActivity.class).setup().get());
		long sea = DataManager.getInstance(app).getTeam("SEA").getId();
		int i = 0;
		// Scans at most 27 rows for the row whose id is SEA's.
		while (i < 27 && l.getAdapter().getItemId(i) != sea)
			i++;
		// At home: 2 games, 1 win, 1 draw, 4 of 6 points, 66.7. Away: 3 games, 0 wins, 2 draws, 2
		// of 9 points, 22.2. The unscored match 6 is not counted.
		assertEquals("2 | 1 | 1 | 66.7 | 3 | 0 | 2 | 22.2", Screens.text(Screens.row(l, i)));
	}

	/** Server news listed, a tap opens the link; no server, the no-connection dialog. */
	@Test
	public void newsFromTheLeagueServer() throws Exception {
		// Lines of the feed file, without blank and # lines, split on semicolons: field 0 and
		// field 2 are shown in a row, and field 1 is the link.
		List<String[]> feed = Files.readAllLines(Paths.get("stubs/server/data/noticias.csv")).stream()
				.filter(s -> !s.isBlank() && !s.startsWith("#")).map(s -> s.split(";")).toList();
		HttpServer server = Screens.startServer(app, Screens.dataCopy());
		try {
			ListRSSItemsActivity news = Robolectric.buildActivity(ListRSSItemsActivity.class).setup().get();
			// The adapter is set only once the download ends.
			Screens.waitFor(() -> list(news).getAdapter() != null);
			assertEquals(feed.stream().map(f -> f[0] + " | " + f[2]).toList(), Screens.rows(list(news)));
			// A tap on row 1 opens that line's link with ACTION_VIEW.
			list(news).performItemClick(Screens.row(list(news), 1), 1, 1);
			Intent view = shadowOf(news).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(feed.get(1)[1], view.getDataString());
		} finally {
			server.stop(0);
		}
		// No dialog while the server ran.
		assertNull(ShadowDialog.getLatestDialog());
		// With the server stopped, a new news screen ends in the no-connection dialog.
		Robolectric.buildActivity(ListRSSItemsActivity.class).setup();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Screens.text(dialog.getWindow().getDecorView()).contains(app.getString(R.string.lbl_semconexao)));
	}

	/** Teams with titles and their count; a tap shows the years, another hides them. */
	@Test
	public void titlesCountAndYearsToggle() {
		// Titles are stored as comma-separated years.
		DataManager.getInstance(app).execSql("UPDATE time SET titulos = '2008,2020,2023' WHERE codigo = 'SEA'");
		DataManager.getInstance(app).execSql("UPDATE time SET titulos = '2002' WHERE codigo = 'LAG'");
		// Ordered by title count, 3 before 1.
		assertEquals(List.of("Seattle Sounders FC | 3 vezes", "LA Galaxy | 1 vezes"),
				Screens.rows(list(Robolectric.buildActivity(TitulosActivity.class).setup().get())));
		// COD_TIME limits the list to that team.
		Intent fromSeuTime = new Intent(app, TitulosActivity.class).putExtra("COD_TIME", "SEA");
		ListView l = list(Robolectric.buildActivity(TitulosActivity.class, fromSeuTime).setup().get());
		assertEquals(List.of("Seattle Sounders FC | 3 vezes"), Screens.rows(l));
		// The laid-out child, not a freshly drawn row, so the visibility change after the click
		// shows on this view.
		View row = l.getChildAt(0);
		View years = row.findViewById(R.id.row_titulo_anos);
		assertEquals(View.GONE, years.getVisibility());
		// The first tap shows the years, and the second hides them again.
		l.performItemClick(row, 0, l.getAdapter().getItemId(0));
		assertEquals(View.VISIBLE, years.getVisibility());
		assertEquals("Seattle Sounders FC | 3 vezes | 2008,2020,2023", Screens.text(row));
		l.performItemClick(row, 0, l.getAdapter().getItemId(0));
		assertEquals(View.GONE, years.getVisibility());
	}
}
