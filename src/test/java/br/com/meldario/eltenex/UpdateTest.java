/*
 * These tests check the server fetch. Before each test a server is started by Screens.startServer
 * over a fresh copy of the data files in dir, and it is stopped afterwards. Tests open
 * TabelaActivity or TorcidometroActivity, trigger an update through Atualizar and its confirmation
 * dialog, then poll until rows or a toast appear. Expectations are read from the same files, and
 * edit() rewrites them between updates, so the next fetch sees the change.
 */
package br.com.meldario.eltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.AppSettings;
import data.DataManager;
import model.Match;

/** Results and fan totals fetched from the league server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private Application app;
	private HttpServer server;
	private File dir;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// dir is assigned inside the call, so records() and edit() work on the files this server
		// serves.
		server = Screens.startServer(app, dir = Screens.dataCopy());
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** A first start fetches matches, scorers and shows the standings from them. */
	@Test
	public void firstStartFillsMatchesScorersAndStandings() throws Exception {
		Robolectric.buildActivity(TabelaActivity.class).create().destroy(); // left during its fetch
		TabelaActivity t = open(TabelaActivity.class);
		// The poll ends when the fetched standings show Columbus with one 3-1 win: 3 points, 1
		// played, 1 won, 3 for, 1 against.
		Screens.waitFor(() -> shows(t, "Columbus Crew SC | 3 | 1 | 1 | 0 | 0 | 3 | 1 |"));
		assertTrue(shows(t, "Seattle Sounders FC | 3 | 1 | 1 | 0 | 0 | 2 | 0 |"));
		// Every data record of jogos.csv becomes one row of jogo. records() drops blank and '#'
		// lines, so those are not counted.
		assertEquals(records("jogos.csv").size(), count("jogo"));
		Match m = AppSettings.getInstance(app).getMatch(19);
		assertEquals("firstround 4-3", m.getPhaseName() + " " + m.getHomePenalts() + "-" + m.getAwayPenalts());
		assertEquals(records("artilharia.csv").size(), count("jogadores"));
	}

	/** Atualizar shows a new result of the file; hand results stay until the server gives one. */
	@Test
	public void atualizarShowsAResultAddedToTheDataFile_andKeepsHandResultsUntilTheServerGivesOne() throws Exception {
		TabelaActivity t = tabela();
		// Both hand results are written through updateMatch after tabela() has waited out the
		// first fetch.
		hand(13, 2, 0); // TOR x PHI, none in the file
		hand(1, 5, 0); // PHI x CHI, 2-2 in the file
		edit("jogos.csv", "AUS;MIN;;;;", "AUS;MIN;4;0;;");
		atualizar(t);
		Screens.waitFor(() -> shows(t, "Austin | 3 | 1 | 1 | 0 | 0 | 4 | 0 |"));
		// Toronto's kept hand 2-0 over Philadelphia plus a 1-0 from the file gives 6 points from 2
		// wins, 3 for and 0 against.
		assertTrue(shows(t, "Toronto FC | 6 | 2 | 2 | 0 | 0 | 3 | 0 |"));
		// For Philadelphia, the file's 2-2 replaces the hand 5-0 and the hand 0-2 at Toronto
		// stays. That gives 1 point, 2 played, 0 won, 1 drawn, 1 lost, 2 for and 4 against.
		assertTrue(shows(t, "Philadelphia Union | 1 | 2 | 0 | 1 | 1 | 2 | 4 |"));
		assertEquals(2, AppSettings.getInstance(app).getMatch(13).getHomeScore());
		assertEquals(2, AppSettings.getInstance(app).getMatch(1).getAwayScore());
	}

	/** Torcidômetro lists the teams by the file's totals and follows a changed total. */
	@Test
	public void fanRanking() throws Exception {
		TorcidometroActivity t = open(TorcidometroActivity.class);
		atualizar(t);
		waitToast(R.string.result_atualizado);
		List<String> totals = records("torcedores.csv").stream().map(l -> Long.valueOf(l.split(";")[1]))
				.sorted(Comparator.reverseOrder()).map(String::valueOf).toList();
		// Each row ends in " | total", so the text after the last separator is the team's total.
		assertEquals(totals, rows(t).stream().map(r -> r.substring(r.lastIndexOf(" | ") + 3)).toList());
		assertEquals("Seattle Sounders FC | 418330", rows(t).get(0));
		// 500000 is above Seattle's 418330, so Colorado moves to the top.
		edit("torcedores.csv", "COL;118705", "COL;500000");
		// Resetting clears the earlier toast with the same text; otherwise waitToast would return
		// at once.
		ShadowToast.reset();
		atualizar(t);
		waitToast(R.string.result_atualizado);
		assertEquals("Colorado Rapids | 500000", rows(t).get(0));
	}

	/** With the server down both updates show problema_arquivo and keep what was stored. */
	@Test
	public void failureShowsProblemaArquivoAndKeepsData() throws Exception {
		TabelaActivity t = tabela();
		TorcidometroActivity f = open(TorcidometroActivity.class);
		atualizar(f);
		waitToast(R.string.result_atualizado);
		List<String> tabela = rows(t), fans = rows(f);
		server.stop(0);
		atualizar(t);
		waitToast(R.string.problema_arquivo);
		assertEquals(tabela, rows(t));
		ShadowToast.reset();
		atualizar(f);
		waitToast(R.string.problema_arquivo);
		assertEquals(fans, rows(f));
		// A new Torcidometro screen reads the same rows, so the kept totals are stored, not only
		// shown.
		assertEquals(fans, rows(open(TorcidometroActivity.class)));
	}

	private static <A extends Activity> A open(Class<A> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	private TabelaActivity tabela() throws Exception {
		TabelaActivity t = open(TabelaActivity.class);
		// This waits until the first fetch has set a non-zero last update, then calls
		// Screens.settle.
		Screens.waitFor(() -> AppSettings.getInstance(app).getLastUpdate() != 0);
		Screens.settle();
		return t;
	}

	private void hand(long id, int home, int away) {
		Match m = AppSettings.getInstance(app).getMatch(id);
		m.setHomeScore(home);
		m.setAwayScore(away);
		AppSettings.getInstance(app).updateMatch(m);
	}

	/** Taps Atualizar, then Confirmar in its dialog. */
	private static void atualizar(Activity a) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.btn_atualizar), View.FIND_VIEWS_WITH_TEXT);
		// The first view whose text contains btn_atualizar is clicked; get(0) throws if none is
		// found.
		found.get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmar).performClick();
	}

	private void waitToast(int id) throws InterruptedException {
		Screens.waitFor(() -> app.getString(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static List<String> rows(Activity a) {
		return Screens.rows((ListView) a.findViewById(android.R.id.list));
	}

	/** Whether a standings row reads text from the team's name on. */
	private static boolean shows(Activity a, String text) {
		// The "| " prefix makes text start right after a separator, so a team name is matched from
		// its own column.
		return rows(a).stream().anyMatch(r -> r.contains("| " + text));
	}

	private List<String> records(String name) throws Exception {
		return Files.readAllLines(new File(dir, name).toPath()).stream()
				.filter(l -> !l.isBlank() && !l.startsWith("#")).toList();
	}

	private void edit(String name, String from, String to) throws Exception {
		Path p = new File(dir, name).toPath();
		String s = Files.readString(p);
		assertTrue(s.contains(from));
		Files.writeString(p, s.replace(from, to));
	}

	private long count(String table) {
		return DatabaseUtils.queryNumEntries(DataManager.database(app), table);
	}
}
