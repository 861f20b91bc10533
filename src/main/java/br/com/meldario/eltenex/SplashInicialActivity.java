/*
 * Counts app launches in the default SharedPreferences and keeps interstitials off for the first
 * two launches. After 500 ms a Timer opens TabelaActivity and finishes the splash, but only if the
 * splash layout is still shown.
 */
package br.com.meldario.eltenex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import util.AdFlags;

import java.util.Timer;
import java.util.TimerTask;

public class SplashInicialActivity extends Activity {

	public void openTabelaIfShown() {
		// isShown is false once the splash layout is no longer visible, and then no navigation
		// happens.
		if (((LinearLayout) findViewById(R.id.linear_splash)).isShown()) {

			Intent intent = new Intent(this, TabelaActivity.class);
			startActivity(intent);
			finish();
		}		
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_inicial);
		
		AdFlags.splashDone = false;
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int vezesAbriu = prefs.getInt("VEZES_ABRIU_APP", 0);
		
		// For example, counts 0 and 1 are stored as 1 and 2 with ads off. From the third launch
		// the count reads 2, ads turn on and the counter stops increasing.
		if (vezesAbriu >= 2)
			AdFlags.interstitialEnabled = true;
		else {
			AdFlags.interstitialEnabled = false;
			prefs.edit().putInt("VEZES_ABRIU_APP", vezesAbriu + 1).commit();
		}

		TimerTask task = new TimerTask() {
			public void run() {
				this.cancel();
				openTabelaIfShown();				
			}
		};
		Timer timer = new Timer();
		// Milliseconds
		timer.schedule(task, 500);
	}
}
