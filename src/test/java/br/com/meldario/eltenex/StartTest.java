/*
 * One test runs SplashInicialActivity from the package's launch intent and waits for it to start
 * the next screen. It then builds TabelaActivity from that intent and checks the empty standings
 * and a database index. The other test launches four times and reads AdFlags.interstitialEnabled
 * after each launch.
 */
package br.com.meldario.eltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import data.AppSettings;
import data.DataManager;
import util.AdFlags;

/** The launch: splash, then the standings of the seeded league. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private SplashInicialActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(SplashInicialActivity.class, intent).setup().get();
	}

	/** The launcher moves on after the splash to the standings: each conference and its teams. */
	@Test
	public void splashLeadsToTheSeededStandings() throws Exception {
		// As in StandingsTest, a non-zero last update is set before any screen is built.
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).setLastUpdate(1);
		// Robolectric's first window takes longer than the splash's 500 ms; warm it up.
		ActivityController<Activity> warm = Robolectric.buildActivity(Activity.class).create();
		warm.get().setContentView(R.layout.activity_splash_inicial);
		warm.start().resume().visible().destroy();
		SplashInicialActivity splash = launch();
		// peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
		// below still receives it.
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Robolectric does not run a started intent, so the standings screen is built by hand from
		// it.
		TabelaActivity tabela = Robolectric.buildActivity(TabelaActivity.class, next).setup().get();
		assertEquals("Season", ((TextView) tabela.findViewById(R.id.lblFases)).getText());
		List<String> rows = Screens.rows((ListView) tabela.findViewById(android.R.id.list));
		assertEquals(29, rows.size());
		assertTrue(rows.get(0).startsWith("EASTERN CONFERENCE"));
		assertTrue(rows.get(4).startsWith("4 | Columbus Crew SC | 0 | 0"));
		assertTrue(rows.get(15).startsWith("WESTERN CONFERENCE"));
		assertTrue(rows.get(17).startsWith("2 | Colorado Rapids | 0 | 0"));
		// Colorado Rapids appears exactly once among the 29 rows, so no team is listed twice.
		assertEquals(1, rows.stream().filter(r -> r.contains("Colorado Rapids")).count());
		// This counts the sqlite_master entries named idx_jogo; 1 means that index exists in the
		// app database.
		assertEquals(1, DatabaseUtils.queryNumEntries(DataManager.database(tabela), "sqlite_master", "name = 'idx_jogo'"));
	}

	/** Interstitials stay off for the first two launches and are on from the third. */
	@Test
	public void interstitialFromTheThirdLaunch() {
		launch();
		assertFalse(AdFlags.interstitialEnabled);
		launch();
		assertFalse(AdFlags.interstitialEnabled);
		launch();
		assertTrue(AdFlags.interstitialEnabled);
		launch();
		assertTrue(AdFlags.interstitialEnabled);
	}
}
