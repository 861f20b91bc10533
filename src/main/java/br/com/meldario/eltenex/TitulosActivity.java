/*
 * Lists teams whose titles text is not empty, with the longest text first; a COD_TIME extra
 * narrows the list to that one team. Tapping a row shows or hides its years line. Closing the
 * screen re-enables the interstitial used by the table screen.
 */
package br.com.meldario.eltenex;

import eltenex.adapters.TitlesAdapter;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import data.DataManager;

import util.AdFlags;
import util.BannerAds;

public class TitulosActivity extends ListActivity {

	private DataManager dataManager;

	private Cursor cursor = null;

	/**
	 * With no COD_TIME extra, selectionArgs stays empty. With one, the code is bound to the ?
	 * placeholder rather than concatenated. Rows are ordered by the character length of titulos.
	 */
	public void loadTitles() {
		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}

		String[] selectionArgs = new String[0];

		String selection = "titulos <> ''";

		// From Seu time, only that team's titles.
		String codTime = getIntent().getStringExtra("COD_TIME");
		if (codTime != null) {
			selection += " AND codigo = ?";
			selectionArgs = new String[] { codTime };
		}

		String orderBy = "LENGTH(titulos) DESC";

		cursor = dataManager.query(selection, selectionArgs, orderBy);
		startManagingCursor(cursor);

		setListAdapter(new TitlesAdapter(this, cursor));
	}

	/**
	 * Lets TabelaActivity load an interstitial the next time it is created.
	 */
	@Override
	public void finish() {
		AdFlags.interstitialEnabled = true;
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_titulos);

		BannerAds.load(findViewById(R.id.bannerTop), findViewById(R.id.bannerBottom), R.string.id_editor_trofeus);
		
		dataManager = new DataManager(this);
		dataManager.open();

		loadTitles();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}

		if (dataManager != null)
			dataManager.close();

		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Toggles the years view inside the tapped row only; nothing else changes.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		TextView anos = v.findViewById(R.id.row_titulo_anos);

		if (anos.getVisibility() == View.VISIBLE)
			anos.setVisibility(View.GONE);
		else
			anos.setVisibility(View.VISIBLE);
	}

	/**
	 * onCreate has always set an adapter by this point, so the cast is not null-checked.
	 */
	@Override
	protected void onResume() {

		((BaseAdapter) getListAdapter()).notifyDataSetChanged();

		super.onResume();
	}
}
