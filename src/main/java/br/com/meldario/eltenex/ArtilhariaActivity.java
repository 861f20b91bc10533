/*
 * Lists players by goals, most first. onCreate passes the optional COD_TIME extra to
 * DataManager.queryPlayers and gives the cursor to ArtilhariaAdapter. Without the extra,
 * getStringExtra returns null and every team's players are listed.
 */
package br.com.meldario.eltenex;

import eltenex.adapters.ArtilhariaAdapter;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;

import data.DataManager;

import util.AdFlags;
import util.BannerAds;

/**
 * Top scorers by goals, most first; only one team's players when started with the extra COD_TIME.
 */
public class ArtilhariaActivity extends ListActivity {

	private Cursor cursor = null;

	@Override
	public void finish() {
		AdFlags.interstitialEnabled = true;
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artilharia);

		BannerAds.load(findViewById(R.id.bannerTop), findViewById(R.id.bannerBottom), R.string.id_editor_artilharia);

		// A team code that matches no player gives an empty cursor, so the list is simply empty.
		cursor = DataManager.getInstance(this).queryPlayers(getIntent().getStringExtra("COD_TIME"));
		startManagingCursor(cursor);

		setListAdapter(new ArtilhariaAdapter(this, cursor));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cursor != null) {
			// The cursor is unregistered before it is closed, so the activity does not touch it
			// again.
			stopManagingCursor(cursor);
			cursor.close();
		}
	}
}
