/*
 * Drives TabelaActivity and SeuTimeActivity under Robolectric: drawer rows and the screens they
 * start, choosing the user's team and keeping it across new activities, when an update tries an
 * interstitial, and the offline messages. badge reads which drawable resource an ImageView shows.
 */
package br.com.meldario.eltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.AppSettings;
import noticias.ListRSSItemsActivity;
import util.AdFlags;

/** The drawer, the user's team, badges and the offline messages. */
@RunWith(RobolectricTestRunner.class)
public class MenuTeamTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppSettings.getInstance(app).setLastUpdate(1);
	}

	private static int badge(ImageView view) {
		// The shadow records the resource id the drawable came from, so tests compare it with
		// R.drawable constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The drawer lists its 9 rows; rows 0 to 3 start their screens, row 5 a share chooser. */
	@Test
	public void drawerRowsOpenTheirSections() {
		TabelaActivity tabela = Robolectric.buildActivity(TabelaActivity.class).setup().get();
		// ☰ is the text of the view that opens the drawer.
		Screens.click(tabela.getWindow().getDecorView(), "☰");
		ListView drawer = tabela.findViewById(R.id.left_drawer);
		// 9 is the length of AdFlags.menuTitles.
		assertEquals(9, drawer.getCount());
		assertEquals("Seu time", Screens.text(Screens.row(drawer, 0)));
		assertEquals("Mais apps", Screens.text(Screens.row(drawer, 8)));
		Class<?>[] screens = { SeuTimeActivity.class, AproveitamentoActivity.class,
				TorcidometroActivity.class, TitulosActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Rows 0 to 3 each start their screen, read from the intent Tabela started.
			drawer.performItemClick(Screens.row(drawer, i), i, i);
			assertEquals(screens[i].getName(),
					shadowOf(tabela).getNextStartedActivity().getComponent().getClassName());
		}
		// Row 5 starts a chooser that wraps an ACTION_SEND intent.
		drawer.performItemClick(Screens.row(drawer, 5), 5, 5);
		Intent chooser = shadowOf(tabela).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	/** With no team, Seu time asks for one; the choice shows there and on Tabela, and is kept. */
	@Test
	public void chosenTeamIsShownAndKept() {
		TabelaActivity tabela = Robolectric.buildActivity(TabelaActivity.class).setup().get();
		// No team is stored yet; loadFlag gives this badge for an empty code.
		assertEquals(R.drawable.escudo_interrogacao, badge(tabela.findViewById(R.id.btnTime)));
		tabela.findViewById(R.id.btnTime).performClick();
		Intent open = shadowOf(tabela).getNextStartedActivity();
		SeuTimeActivity seuTime = Robolectric.buildActivity(SeuTimeActivity.class, open).setup().get();

		ShadowAlertDialog.getLatestAlertDialog().cancel(); // dismissed: the team buttons ask again
		Screens.click(seuTime.getWindow().getDecorView(), "Artilheiros");
		// With no team, Artilheiros starts nothing and shows the chooser again.
		assertNull(shadowOf(seuTime).getNextStartedActivity());
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(chooser.isShowing());
		CharSequence[] teams = shadowOf(chooser).getItems();
		// The item is found by name, since selectTeam lists the teams ordered by nome.
		int seattle = java.util.Arrays.asList(teams).indexOf("Seattle Sounders FC");
		shadowOf(chooser).clickOnItem(seattle);
		assertEquals("Seattle Sounders FC", ((TextView) seuTime.findViewById(R.id.lblSeuTime)).getText());
		// loadFlag lowercases the code SEA into escudo_sea.
		assertEquals(R.drawable.escudo_sea, badge(seuTime.findViewById(R.id.viewEscudoSeuTime)));

		Robolectric.buildActivity(TabelaActivity.class).setup().get();
		// Clears the recorded dialogs, so the null check sees only what the new SeuTime shows.
		ShadowAlertDialog.reset();
		SeuTimeActivity again = Robolectric.buildActivity(SeuTimeActivity.class).setup().get();
		// A stored team means no chooser.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Seattle Sounders FC", ((TextView) again.findViewById(R.id.lblSeuTime)).getText());
		TabelaActivity restarted = Robolectric.buildActivity(TabelaActivity.class).setup().get();
		assertEquals(R.drawable.escudo_sea, badge(restarted.findViewById(R.id.btnTime)));

		// Online, Notícias starts the news list.
		Screens.click(again.getWindow().getDecorView(), "Notícias");
		Intent news = shadowOf(again).getNextStartedActivity();
		assertEquals(ListRSSItemsActivity.class.getName(), news.getComponent().getClassName());
	}

	/** An update tries an interstitial only when one is due by lastAdTime. */
	@Test
	public void interstitialOnlyWhenDue() throws Exception {
		TabelaActivity tabela = Robolectric.buildActivity(TabelaActivity.class).setup().get();
		// lastAdTime 0 makes the first update due, and it stamps the current time.
		AdFlags.lastAdTime = 0;
		tabela.updateResults(null);
		long shown = AdFlags.lastAdTime;
		assertTrue(shown > 0);
		// 60000 ms back is less than AD_INTERVAL, 300000 ms, so the second update leaves the stamp
		// unchanged.
		AdFlags.lastAdTime = shown - 60000;
		tabela.updateResults(null);
		assertEquals(shown - 60000, AdFlags.lastAdTime);
		Screens.waitFor(() -> ShadowToast.shownToastCount() == 2); // both updates end, with no server
	}

	/** Offline, Atualizar shows the no-connection dialog and fetches nothing; Seu time's news a toast. */
	@Test
	public void offlineShowsNoConnection() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, AppUtils.isOnline returns false.
		shadowOf(cm).setActiveNetworkInfo(null);
		TabelaActivity tabela = Robolectric.buildActivity(TabelaActivity.class).setup().get();
		Screens.click(tabela.getWindow().getDecorView(), "Atualizar");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Screens.text(dialog.getWindow().getDecorView()).contains(app.getString(R.string.lbl_semconexao)));
		dialog.findViewById(R.id.btnConfirmar).performClick();
		assertFalse(dialog.isShowing());
		// The last update stays 1, so no fetch ran.
		assertEquals(1, AppSettings.getInstance(app).getLastUpdate());

		// Offline, Seu time's Notícias shows a toast and starts nothing.
		SeuTimeActivity seuTime = Robolectric.buildActivity(SeuTimeActivity.class).setup().get();
		Screens.click(seuTime.getWindow().getDecorView(), "Notícias");
		assertEquals(app.getString(R.string.lbl_semconexao), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(seuTime).getNextStartedActivity());
	}
}
