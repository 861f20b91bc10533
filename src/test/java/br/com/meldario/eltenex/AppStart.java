package br.com.meldario.eltenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.AppSettings;

/**
 * The start, not a test: starts the league server stand-in from stubs/ (unless one already runs),
 * launches the app from its launcher activity in Robolectric, past the splash to the standings,
 * and prints that screen. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = null;
		try {
			server = Screens.startServer(RuntimeEnvironment.getApplication(), new File("stubs/server/data"));
		} catch (IOException alreadyRunning) {
			System.out.println("(league server already running)");
		}
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// Robolectric's first window takes longer than the splash's 500 ms; warm it up.
			Robolectric.buildActivity(Activity.class).setup().destroy();
			SplashInicialActivity splash = Robolectric.buildActivity(SplashInicialActivity.class, launch)
					.setup().get();
			Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			TabelaActivity tabela = Robolectric
					.buildActivity(TabelaActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
			// The first start fetches the results, then shows the standings again.
			Screens.waitFor(() -> AppSettings.getInstance(tabela).getLastUpdate() != 0);
			Screens.settle();
			System.out.println(((TextView) tabela.findViewById(R.id.lblFases)).getText());
			for (String row : Screens.rows((ListView) tabela.findViewById(android.R.id.list)))
				System.out.println(row);
		} finally {
			if (server != null)
				server.stop(0);
		}
	}
}
