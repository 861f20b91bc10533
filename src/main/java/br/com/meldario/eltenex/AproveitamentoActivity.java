/*
 * Shows each real, active team's home and away games, wins and draws. onCreate loads the banner
 * ads, gets the performance cursor from DataManager and hands it to AproveitamentoAdapter.
 * onDestroy releases the cursor, and finish turns interstitial ads back on.
 */
package br.com.meldario.eltenex;

import eltenex.adapters.AproveitamentoAdapter;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;

import data.DataManager;

import util.AdFlags;
import util.BannerAds;

/**
 * Home and away performance of each team, from the played matches.
 */
public class AproveitamentoActivity extends ListActivity {

	private Cursor cursor = null;

	@Override
	public void finish() {
		AdFlags.interstitialEnabled = true;
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aproveitamento);

		BannerAds.load(findViewById(R.id.bannerTop), findViewById(R.id.bannerBottom), R.string.id_editor_aproveitamento);

		cursor = DataManager.getInstance(this).queryPerformance();
		startManagingCursor(cursor);

		setListAdapter(new AproveitamentoAdapter(this, cursor));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cursor != null) {
			// Management stops before the close, so the activity does not later requery or close
			// the cursor itself.
			stopManagingCursor(cursor);
			cursor.close();
		}
	}
}
