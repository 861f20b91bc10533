/*
 * Shows the user's chosen team, found by the code from AppUtils.getSelectedTeamCode and resolved
 * through DataManager. From there it opens the team's scorers, matches and titles screens, and
 * news. selectedTeam is set only by showSelectedTeam. Each team-specific button sends the user to
 * team selection while it is null.
 */
package br.com.meldario.eltenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import model.Team;

import data.DataManager;

import util.AdFlags;
import util.AppUtils;
import util.BannerAds;

import noticias.ListRSSItemsActivity;

public class SeuTimeActivity extends Activity {

	private Team selectedTeam;

	/**
	 * If the stored code matches no team, selectedTeam becomes null and the views keep what they
	 * showed before.
	 */
	public void showSelectedTeam() {
		ImageView bandeira = findViewById(R.id.viewEscudoSeuTime);
		TextView nome = findViewById(R.id.lblSeuTime);
		selectedTeam = DataManager.getInstance(this).getTeam(
				AppUtils.getSelectedTeamCode(this));
		if (selectedTeam != null) {
			AppUtils.loadFlag(this, bandeira, selectedTeam.getCode());
			nome.setText(selectedTeam.getName());
		}
	}

	public void finish() {
		AdFlags.interstitialEnabled = true;
		super.finish();
	}

	public void onClickArtilheiros(View v) {
		if (selectedTeam == null) {
			onClickMudarTime(v);
			return;
		}
		// The scorers screen receives the team code under COD_TIME.
		Intent artilheiros = new Intent(this, ArtilhariaActivity.class);
		Bundle b = new Bundle();
		b.putString("COD_TIME", selectedTeam.getCode());
		artilheiros.putExtras(b);
		startActivity(artilheiros);
	}

	public void onClickJogos(View v) {
		if (selectedTeam == null) {
			onClickMudarTime(v);
			return;
		}
		Intent jogos = new Intent(this, JogosActivity.class);
		Bundle b = new Bundle();
		// JogosActivity receives the numeric team id under ID_TIME, which opens it in team mode.
		b.putLong("ID_TIME", selectedTeam.getId());
		jogos.putExtras(b);
		startActivity(jogos);
	}

	public void onClickMudarTime(View v) {
		// Once a team has been picked, the callback redraws the team header and updates
		// selectedTeam.
		AppUtils.selectTeam(this, new Runnable() {
			public void run() {
				showSelectedTeam();
			}
		});
	}

	public void onClickNoticias(View v) {
		// News opens only when a connection is available, and carries the AdFlags extra. Offline,
		// a toast appears instead.
		if (AppUtils.isOnline(this)) {
			Intent noticias = new Intent(getApplicationContext(), ListRSSItemsActivity.class);		
			noticias.putExtra(AdFlags.EXTRA_KEY, AdFlags.EXTRA_VALUE);
			startActivity(noticias);
		} else {
			Toast.makeText(SeuTimeActivity.this, R.string.lbl_semconexao,
					Toast.LENGTH_LONG).show();
		}
	}

	public void onClickTitulos(View v) {
		if (selectedTeam == null) {
			onClickMudarTime(v);
			return;
		}
		Intent titulos = new Intent(this, TitulosActivity.class);
		Bundle b = new Bundle();
		b.putString("COD_TIME", selectedTeam.getCode());
		titulos.putExtras(b);
		startActivity(titulos);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seu_time);

		BannerAds.load(findViewById(R.id.bannerTop),
				findViewById(R.id.bannerBottom),
				R.string.id_editor_seutime);

		String time = AppUtils.getSelectedTeamCode(this);
		// A stored code that matches no team is treated as empty, so the user is asked to pick a
		// team.
		if (DataManager.getInstance(this).getTeam(time) == null)
			time = "";
		if (!time.equals(""))
			showSelectedTeam();
		else
			AppUtils.selectTeam(this, new Runnable() {
				public void run() {
					// Redraws only if a team code was actually stored after the selection step.
					if (!AppUtils.getSelectedTeamCode(SeuTimeActivity.this)
							.equals(""))
						showSelectedTeam();
				}
			});
	}

	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();
	}

	protected void onResume() {
		super.onResume();
	}
}
