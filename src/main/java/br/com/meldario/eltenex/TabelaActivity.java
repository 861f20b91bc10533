/*
 * Shows either the standings or the finals table for one phase of the championship, and lets the
 * user step through phases, pick one, or refresh the results. onCreate sets up the banners, the
 * favourite-team badge, an optional interstitial and the side drawer, opens two database helpers,
 * and then calls initPhase to restore the stored phase. selectPhase decides for each group whether
 * dataManager supplies standings or showPhase asks settings for finals. The fields currentPhase,
 * phaseNames and cursor are shared by all of these. Drawer taps go through openSection, and
 * onDestroy closes the cursor and both helpers.
 */
package br.com.meldario.eltenex;

import model.Group;
import model.Team;

import data.AppSettings;
import data.CampeonatoRepository;
import data.DataManager;

import util.AdFlags;
import util.AdManager;
import util.AppUtils;
import util.BannerAds;

import noticias.ListRSSItemsActivity;

import eltenex.adapters.FinalsAdapter;
import eltenex.adapters.MenuAdapter;
import eltenex.adapters.StandingsAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class TabelaActivity extends ListActivity {

	/**
	 * The one cursor behind the list adapter. Every reload stops managing it and closes it before
	 * replacing it, and onDestroy closes the last one.
	 */
	private Cursor cursor = null;
	private DataManager dataManager;
	private AppSettings settings;
	/**
	 * Index into phaseNames. The step and pick handlers keep it between 0 and phaseNames.length -
	 * 1.
	 */
	private int currentPhase = 0;
	/**
	 * Set in onCreate and re-read in onResume. The handlers index it without a null check, so they
	 * depend on onCreate having run first.
	 */
	String[] phaseNames = null;

	/**
	 * Stays null until the load callback delivers an ad, and goes back to null if loading fails.
	 * showInterstitial checks it before showing.
	 */
	private InterstitialAd interstitialAd;

	private DrawerLayout drawerLayout;

	private ListView drawerList;

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			openSection(position);
		}
	}

	/**
	 * Maps a drawer position to an intent. Cases 4 and 6 start their own activity and then null i,
	 * and so does case 8 when its first launch succeeds, so the shared start below does not launch
	 * twice. Every position, including the default case, then marks the item checked and closes
	 * the drawer.
	 */
	private void openSection(int position) {
		Intent i = new Intent();

		switch (position){
			case 0:
			i = new Intent(this, SeuTimeActivity.class);
			break;
			case 1:
			i = new Intent(this, AproveitamentoActivity.class);
			break;
			case 2:
			i = new Intent(this, TorcidometroActivity.class);
			break;
			case 3:
			i = new Intent(this, TitulosActivity.class);
			break;
			case 4:
				// Tries the store app's URI first. If no app handles it, ActivityNotFoundException
				// switches to the web address for the same package.
				try {
					i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
					startActivity(i);
				} catch (android.content.ActivityNotFoundException anfe) {
					i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
					startActivity(i);
				}
				i = null;
			break;
			case 5:
				i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
				// The chooser lets the user pick the app that shares the text. It is started by
				// the shared call at the end.
				i = Intent.createChooser(i, getString(R.string.menu_compartilhar));
			break;
			case 6:
				i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[]{"contato@mail.example"});
				// With no mail app installed, a toast is shown instead of letting the exception
				// escape.
				try {
					startActivity(Intent
							.createChooser(
									i,
									this.getResources().getString(
											R.string.enviar_email)));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(this,
							this.getResources().getString(R.string.cliente_email),
							Toast.LENGTH_SHORT).show();
				}
				i = null;
				break;
			case 7:
				i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampledeveloper?ref=hl"));
			break;
			case 8:
				try {
					i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
					startActivity(i);
					i = null;
				} catch (android.content.ActivityNotFoundException anfe) {
					// The fallback search intent is not started here. It stays in i and is
					// launched by the shared start below.
					i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Example+Developer&c=apps"));
				}
			break;
			default:
				i = null;
				break;
		}
		// Seções que já abriram a própria tela deixam i nulo
		if (i != null)
			startActivity(i);
		drawerList.setItemChecked(position, true);
		drawerLayout.closeDrawer(drawerList);
	}

	/**
	 * Shows the finals layout for phase. The old cursor is unmanaged before it is closed so the
	 * activity never requeries a closed cursor. The new cursor comes from settings.queryFinals for
	 * the phase name and feeds a FinalsAdapter.
	 */
	public void showPhase(int phase) {
		currentPhase = phase;

		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}

		cursor = settings.queryFinals(phaseNames[currentPhase]);
		startManagingCursor(cursor);

		setListAdapter(new FinalsAdapter(this, cursor));
	}

	/**
	 * When online, AdManager shows an ad and then runs selectPhase(currentPhase) to reload the
	 * list. The dialog is dismissed at once rather than after the ad. When offline, a
	 * no-connection dialog replaces it. dlg may be null, which is what initPhase passes.
	 */
	public void updateResults(Dialog dlg) {
		if (AppUtils.isOnline(this)) {
			AdManager.getInstance().showAd(this, new Runnable() {
				@Override
				public void run() {
					selectPhase(currentPhase);
				}
			});
			if(dlg!=null)
				dlg.dismiss();
		}else{
			if(dlg!=null)
				dlg.dismiss();
			AppUtils.showDialog(R.layout.dialog_sem_conexao_noticias, this);
		}
	}

	/**
	 * Only a finals flag exactly equal to "T" routes to showPhase; any other value queries
	 * standings. Both paths set lblFases to the group name. For example, with phaseNames {A, B},
	 * selectPhase(1) looks up group B.
	 */
	public void selectPhase(int phase) {
		currentPhase = phase;
		
		Group grupo = CampeonatoRepository.getInstance(this).getGroup(phaseNames[currentPhase]);
		
		if(!grupo.getFinalsFlag().equals("T")) {
			if (cursor != null) {
				stopManagingCursor(cursor);
				cursor.close();
			}

			cursor = dataManager.queryStandings(phaseNames[currentPhase]);
			startManagingCursor(cursor);

			setListAdapter(new StandingsAdapter(this, cursor));
		}
		else
			showPhase(currentPhase);
		
		TextView t = findViewById(R.id.lblFases);
		t.setText(grupo.getName());
				
	}

	/**
	 * The interstitial is shown at most once while interstitialShown stays true. The flag is set
	 * before show so a re-entry cannot show it twice.
	 */
	public void showInterstitial() {
		if (AdFlags.interstitialEnabled && !AdFlags.interstitialShown && interstitialAd != null)
		{
			AdFlags.interstitialShown = true;
			interstitialAd.show(this);
		}
	}

	/**
	 * Restores the phase saved in AppSettings. A last-update value of 0 is taken as never updated,
	 * so an update starts with no confirmation dialog.
	 */
	public void initPhase() {

		int fase = AppSettings.getInstance(this).getCurrentPhase();

		selectPhase(fase);
		
		long lastupdate = AppSettings.getInstance(this).getLastUpdate();
		
		if(lastupdate == 0)
			updateResults(null);
	}

	public void onClickArtilharia(View v) {
		startActivity(new Intent(this, ArtilhariaActivity.class));
	}

	/**
	 * The dialog cannot be cancelled, so only its two buttons close it. Confirm hands it to
	 * updateResults, which dismisses it.
	 */
	public void onClickAtualizar(View v) {
		if (AppUtils.isOnline(this)) {
			final Dialog dlg = new Dialog(this, android.R.style.Theme_Panel);
			dlg.setCancelable(false);
			dlg.setContentView(R.layout.dialog_atualiza_result_jogo);

			Button saveBtn = dlg.findViewById(R.id.btnConfirmar);

			saveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateResults(dlg);
				}
			});

			Button cancelBtn = dlg.findViewById(R.id.btnCancelar);

			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});

			dlg.show();
		}else{
			AppUtils.showDialog(R.layout.dialog_sem_conexao_noticias, this);
		}
	}

	/**
	 * Steps forward and wraps around. With 4 phases, 1 goes to 2 and 3 goes to 0.
	 */
	public void onClickAvancaJogos(View v) {
		int fase = 0;

		if (currentPhase == phaseNames.length - 1)
			fase = 0;
		else
			fase = currentPhase + 1;

		selectPhase(fase);
	}

	/**
	 * Opens the games list at the round stored in AppSettings.
	 */
	public void onClickJogos(View v) {
		Intent i = new Intent(this, JogosActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("ID_RODADA", AppSettings.getInstance(this).getCurrentRound());
		i.putExtras(bundle);
		startActivity(i);
	}

	public void onClickMenu(View v) {
		drawerLayout.openDrawer(Gravity.START);
	}

	public void onClickNoticias(View v) {
		startActivity(new Intent(this, ListRSSItemsActivity.class));
	}

	public void onClickTimeCaracao(View v) {
		startActivity(new Intent(this, SeuTimeActivity.class));
	}

	/**
	 * Offers every phase by its group name. A popup item's id, or a dialog row's index, equals the
	 * phase index passed to selectPhase.
	 */
	@SuppressLint("NewApi")
	public void onClickTitulo(View v) {
		if (Build.VERSION.SDK_INT > 11) {
			TextView t = findViewById(R.id.lblFases);
			
			PopupMenu popup = new PopupMenu(this, t);
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					selectPhase(item.getItemId());
					// The phase is already selected. Returning false only reports the click as not
					// consumed.
					return false;
				}
			});

			for (int i = 0; i < phaseNames.length; i++) {
				popup.getMenu().add(
						Menu.NONE, 
						i,
						i,
						CampeonatoRepository.getInstance(this).getGroup(phaseNames[i]).getName());
			}

			popup.show();
		} else {

			AlertDialog.Builder options = null;

			// This branch runs only when SDK_INT is 11 or lower, so the themed builder is used
			// only at exactly 11.
			if (Build.VERSION.SDK_INT >= 11)
				options = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			else
				options = new AlertDialog.Builder(this);

			String[] titles = new String[phaseNames.length];
			for (int i = 0; i < titles.length; i++)
				titles[i] = CampeonatoRepository.getInstance(this).getGroup(phaseNames[i]).getName();

			options.setItems(titles,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							selectPhase(item);
						}
					});
			options.show();
		}
	}

	/**
	 * Steps back and wraps around. With 4 phases, fase becomes 4 at phase 0, so phase 3 is
	 * selected; phase 2 goes to 1.
	 */
	public void onClickVoltaJogos(View v) {
		int fase = 0;

		if (currentPhase == 0)
			fase = phaseNames.length;
		else
			fase = currentPhase;

		selectPhase(fase - 1);
	}

	/**
	 * phaseNames, dataManager and settings must all be set before initPhase, because selectPhase
	 * and showPhase read them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tabela);

		// Used only by the interstitial load below.
		AdRequest adRequest = new AdRequest.Builder().build();

		BannerAds.load(findViewById(R.id.bannerTop), findViewById(R.id.bannerBottom), R.string.id_editor_tabela);

		String timeCaracao = AppUtils.getSelectedTeamCode(this);

		// A stored code with no matching team counts as no team, which shows the question-mark
		// badge.
		Team team = DataManager.getInstance(this).getTeam(timeCaracao);

		if (team == null)
			timeCaracao = "";
		
		ImageButton imgTime = findViewById(R.id.btnTime);
		
		if (!timeCaracao.equals("")) // Caso usuário já possua time de coração
			AppUtils.loadFlag(this, imgTime, timeCaracao);
		else
			imgTime.setImageDrawable(this.getResources().getDrawable(
					AppUtils.getResourceId("escudo_interrogacao", this, "drawable")));

		// Interstitial
		if (AdFlags.interstitialEnabled && !AdFlags.interstitialShown)
		{
			// Cleared before loading so later onCreate calls do not load again. Only the finish of
			// another screen, such as TitulosActivity or TorcidometroActivity, sets it back to
			// true.
			AdFlags.interstitialEnabled = false;

			InterstitialAd.load(this,getString(R.string.id_editor_tela_inteira), adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull InterstitialAd interstitial) {
							// The interstitialAd reference will be null until
							// an ad is loaded.
							interstitialAd = interstitial;

						}

						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
							interstitialAd = null;
						}
					});
		}


		drawerLayout = findViewById(R.id.drawer_layout);
		drawerList = findViewById(R.id.left_drawer);

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		drawerList.setAdapter(new MenuAdapter(this));

		drawerList.setOnItemClickListener(new DrawerItemClickListener());


		phaseNames = CampeonatoRepository.getInstance(this).getPhaseNames();

		dataManager = new DataManager(this);
		dataManager.open();
		
		settings = new AppSettings(this);
		settings.open();
		
		initPhase();
	}

	/**
	 * Releases the cursor and both database helpers opened in onCreate, then asks the runtime to
	 * collect garbage.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}

		if (dataManager != null)
			dataManager.close();

		if (settings != null)
			settings.close();

		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * A row id at or above the maximum team id + 2000, or any row in a finals phase, opens that
	 * group's games with the 1-based ID_GRUPO = currentPhase + 1. For example, with a maximum team
	 * id of 40 the limit is 2040. Any other id must be a team flagged real and active ("T");
	 * otherwise the click is ignored.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent i = new Intent(this, JogosActivity.class);
		Bundle bundle = new Bundle();

		long maxIdGroup = DataManager.getInstance(this).getMaxTeamId() + 2000;
		
		Group grupo = CampeonatoRepository.getInstance(this).getGroup(phaseNames[currentPhase]);
		
		// Fetched before the branch, but read only when the row is a team.
		Team t = DataManager.getInstance(this).getTeam(id);
		
		if(id >= maxIdGroup || grupo.getFinalsFlag().equals("T"))//Fase de finais ou id acima do limite: abre os jogos do grupo
		{
			bundle.putInt("ID_GRUPO", currentPhase+1);
		}else {
			if(t.getReal().equals("T") && t.getActive().equals("T"))
				bundle.putLong("ID_TIME", id);
			else
				return;
		}

		i.putExtras(bundle);
		startActivity(i);
	}

	/**
	 * Shows the interstitial if one has loaded and reloads the phase names. The badge is reloaded
	 * only when a team code is set, so clearing the team leaves the old badge.
	 * notifyDataSetChanged redraws rows from the current cursor without re-querying it.
	 */
	@Override
	protected void onResume() {

		showInterstitial();

		String timeCaracao = AppUtils.getSelectedTeamCode(this);
		
		if (!timeCaracao.equals("")) // Caso usuário já possua time de coração
			AppUtils.loadFlag(this, findViewById(R.id.btnTime), timeCaracao);

		phaseNames = CampeonatoRepository.getInstance(this).getPhaseNames();

		BaseAdapter adapter = (BaseAdapter) getListAdapter();

		if (adapter != null)
			adapter.notifyDataSetChanged();

		super.onResume();
	}
}
