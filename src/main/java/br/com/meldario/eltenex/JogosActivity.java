/*
 * Lists matches through a cursor-backed GameListAdapter, with one filter at a time: by team, by
 * phase group, by round, or all matches. The user can step through the filter values, pick one
 * from a menu, and edit or clear a match score in a dialog. The nonzero one of teamId, groupId and
 * roundId records the current filter, and refresh and the navigation handlers test these fields to
 * reload it. Each loader closes the previous cursor before querying the AppSettings instance
 * opened in onCreate. Score edits go through the AppSettings singleton and then call refresh.
 */
package br.com.meldario.eltenex;

import eltenex.adapters.GameListAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import model.Group;
import model.Match;
import model.Team;

import data.AppSettings;
import data.CampeonatoRepository;
import data.DataManager;

import util.AdFlags;
import util.AdManager;
import util.AppUtils;
import util.BannerAds;
import util.DateUtil;

public class JogosActivity extends ListActivity {

	/**
	 * Cursor behind the list. Each loader replaces and closes it, and onDestroy closes the last
	 * one.
	 */
	private Cursor cursor = null;
	/**
	 * The filter ids below use 0 to mean "not filtering this way". groupId is 1-based and indexes
	 * groupNames as groupId - 1.
	 */
	private long teamId = 0;
	private long roundId = 0;
	private int groupId = 0;
	/**
	 * Upper bounds used by the wraparound navigation and the selection menus. They are read once
	 * in onCreate.
	 */
	private int teamCount = 0;
	private int roundCount = 0;
	/**
	 * Phase names in group order, so group number n maps to groupNames[n - 1]. They are reloaded
	 * in onResume.
	 */
	String groupNames[] = null;

	/** Instance used to handle the database. */
	private AppSettings database;

	/**
	 * Sets up the information of a given team in the specified views.
	 * 
	 * @param bandeira
	 *            Image view that must show the given team flag.
	 * @param nome
	 *            Text view that must show the given team name.
	 * @param nomeTime
	 *            Name of the team whose information will be presented.
	 * @param codigoTime
	 *            Code of the team whose information will be presented.
	 * @param ctx
	 *            Context in which the method is being called.
	 */
	private void showTeam(ImageView bandeira, TextView nome, String nomeTime,
			String codigoTime, Context ctx) {
		nome.setText(nomeTime);
		AppUtils.loadFlag(ctx, bandeira, codigoTime);
	}

	/**
	 * Sets up the score lines of the specified dialog.
	 * 
	 * @param dialog
	 *            Dialog whose score must be set up.
	 * @param cursor
	 *            Cursor that holds the match information.
	 */
	private void setupScoreFields(final Dialog dialog, final Cursor cursor) {
		final LinearLayout layoutPenaltis = dialog.findViewById(R.id.linearPenalts);
		final EditText casaPenaltis = dialog.findViewById(R.id.txtResultadoCasaPenalts);
		final EditText visitantePenaltis = dialog.findViewById(R.id.txtResultadoVisitantePenalts);
		final EditText placarVisitante = dialog.findViewById(R.id.txtResultadoVisitante);
		final EditText placarAnfitriao = dialog.findViewById(R.id.txtResultadoCasa);
		casaPenaltis.setText("");
		visitantePenaltis.setText("");
		final long matchId = cursor.getLong(cursor.getColumnIndex("_id"));
		// Snapshot of the regular-time score text. It is taken after onListItemClick has filled
		// these fields from the cursor.
		final String results[] = { placarAnfitriao.getText().toString(),
				placarVisitante.getText().toString() };
		// Stored penalty scores. Cursor.getString returns null for a NULL column, which the check
		// below treats as "no penalties recorded".
		String resultados[] = new String[2];
		resultados[0] = cursor.getString(cursor
				.getColumnIndex("resultado_casa_penalt"));
		resultados[1] = cursor.getString(cursor
				.getColumnIndex("resultado_visitante_penalt"));
		final String phase = cursor.getString(cursor.getColumnIndex("fase"));
		// The full match is loaded only to learn its phase name for the finals check.
		Match match = AppSettings.getInstance(this).getMatch(matchId);

		// The penalty row starts visible only when the phase is a finals phase and both stored
		// penalty columns are non-null. Otherwise it is hidden and emptied, so no old penalty
		// values get submitted.
		if (CampeonatoRepository.getInstance(this)
				.getGroup(match.getPhaseName()).getFinalsFlag().equals("T")
				&& results[0] != null && results[1] != null
				&& resultados[0] != null && resultados[1] != null) {
			layoutPenaltis.setVisibility(View.VISIBLE);
			if (resultados[0] != null)
				casaPenaltis.setText(resultados[0]);
			if (resultados[1] != null)
				visitantePenaltis.setText(resultados[1]);
		} else {
			layoutPenaltis.setVisibility(View.GONE);
			casaPenaltis.setText("");
			visitantePenaltis.setText("");
		}

		// Runs on key release to save the partial score and decide again
		// whether penalties apply. Returning false lets the EditText still handle the key.
		View.OnKeyListener teclou = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					// Both score fields are read again on every key release. An empty field leaves
					// that side of the match score unchanged.
					String resultados2[] = new String[2];
					EditText a = dialog.findViewById(R.id.txtResultadoCasa);
					resultados2[1] = ((EditText) dialog
							.findViewById(R.id.txtResultadoVisitante)).getText()
							.toString();
					resultados2[0] = a.getText().toString();
					// Result count that AppSettings reports for this phase and match. It is passed
					// on to saveResult.
					int cont = AppSettings.getInstance(JogosActivity.this)
							.countResults(phase, matchId);
					Match match = AppSettings.getInstance(JogosActivity.this)
							.getMatch(matchId);
					if (!resultados2[0].equals(""))
						match.setHomeScore(Integer.parseInt(resultados2[0]));
					if (!resultados2[1].equals(""))
						match.setAwayScore(Integer.parseInt(resultados2[1]));
					long res = 0;
					Group grupo = CampeonatoRepository.getInstance(
							JogosActivity.this).getGroup(phase);

					// Saving is allowed when the phase is not two-legged (flag other than "T") or
					// cont > 0. For example, a two-legged phase with cont 0 skips saveResult and
					// leaves res at 0.
					boolean temIda = cont > 0 || !grupo.getTwoLegsFlag().equals("T");

					if (temIda) {
						res = AppSettings.getInstance(JogosActivity.this)
								.saveResult(phase, cont, match);
					}
					// Penalties appear only in a finals phase, with saving allowed, both scores
					// typed and saveResult returning 0. Any other outcome hides the penalty row
					// and empties it.
					if (grupo.getFinalsFlag().equals("T") && temIda
							&& !resultados2[0].equals("")
							&& !resultados2[1].equals("") && res == 0) {
						layoutPenaltis.setVisibility(View.VISIBLE);
					} else {
						layoutPenaltis.setVisibility(View.GONE);
						casaPenaltis.setText("");
						visitantePenaltis.setText("");
					}
				}
				return false;
			}
		};
		placarAnfitriao.setOnKeyListener(teclou);
		placarVisitante.setOnKeyListener(teclou);
	}

	/**
	 * Reloads the current filter, testing teamId, then groupId, then roundId. When all three are 0
	 * it shows every match.
	 */
	public void refresh() {
		if (teamId != 0) {
			loadTeamMatches(teamId);
		} else if (groupId != 0) {
			loadGroup(groupId);
		} else if (roundId != 0) {
			loadRound(roundId);
		} else {
			loadAllMatches();
		}
	}

	/**
	 * An empty selection with no parameters returns all matches ordered by horario. The previous
	 * and next buttons are disabled and blanked because there is no sequence to step through.
	 */
	public void loadAllMatches() {
		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
			System.gc();
		}
		String[] params = {};
		cursor = database.query("", params, "horario ASC ");
		startManagingCursor(cursor);
		setListAdapter(new GameListAdapter(this, cursor));

		TextView lblJogos = findViewById(R.id.lblJogos);
		lblJogos.setText(getResources().getString(R.string.lbl_jogos));

		Button btnVoltar = findViewById(R.id.btnVoltarJogo);
		btnVoltar.setEnabled(false);
		btnVoltar.setText("");

		Button btnAvancar = findViewById(R.id.btnAvancarJogo);
		btnAvancar.setEnabled(false);
		btnAvancar.setText("");
	}

	/**
	 * Turns interstitials back on in the shared AdFlags before the activity closes.
	 */
	public void finish() {
		AdFlags.interstitialEnabled = true;
		super.finish();
	}

	/**
	 * When online, hands refresh to AdManager as the callback and dismisses the dialog at once, so
	 * the list reloads whenever AdManager runs the Runnable. When offline, it dismisses and shows
	 * the no-connection dialog. dialog may be null.
	 */
	public void updateResults(final Dialog dialog) {
		if (AppUtils.isOnline(this)) {
			AdManager.getInstance().showAd(this, new Runnable() {
				public void run() {
					refresh();
				}
			});

			if (dialog != null)
				dialog.dismiss();
		} else {
			if (dialog != null)
				dialog.dismiss();
			AppUtils.showDialog(R.layout.dialog_sem_conexao_noticias,
					JogosActivity.this);
		}
	}

	/**
	 * grupo_id is 1-based. For example, 3 queries fase = groupNames[2]. A value outside
	 * 1..groupNames.length throws ArrayIndexOutOfBoundsException.
	 */
	public void loadGroup(int grupo_id) {
		this.groupId = grupo_id;
		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}
		String[] params = { this.groupNames[grupo_id - 1] };
		cursor = database.query("fase = ?", params, "horario ASC ");
		startManagingCursor(cursor);
		setListAdapter(new GameListAdapter(this, cursor));

		Group grupo = CampeonatoRepository.getInstance(this).getGroup(
				this.groupNames[grupo_id - 1]);

		TextView lblJogos = findViewById(R.id.lblJogos);
		lblJogos.setText(grupo.getName());
	}

	public void loadRound(long rodada) {
		roundId = rodada;
		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}
		String[] params = { String.valueOf(rodada) };
		cursor = database.query("rodada = ?", params, "horario ASC ");
		startManagingCursor(cursor);
		setListAdapter(new GameListAdapter(this, cursor));

		TextView lblJogos = findViewById(R.id.lblJogos);
		// The title is the round label, a space and the number, for example the label followed by
		// " 5".
		lblJogos.setText(getString(R.string.lbl_rodada) + " " + rodada);
	}

	public void loadTeamMatches(long id) {
		teamId = id;
		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}
		// The id is bound once for each placeholder, so both home and away matches of the team are
		// listed.
		String[] params = { String.valueOf(id), String.valueOf(id) };
		cursor = database.query("idCasa = ? OR idVisitante = ?", params,
				"horario ASC ");
		startManagingCursor(cursor);
		setListAdapter(new GameListAdapter(this, cursor));

		TextView lblJogos = findViewById(R.id.lblJogos);
		Team team = DataManager.getInstance(this).getTeam(id);
		lblJogos.setText(team.getName());
	}

	/**
	 * Asks for confirmation in a non-cancelable dialog before running updateResults. Connectivity
	 * is checked here and again in updateResults, because it can change while the dialog is open.
	 */
	public void onClickAtualizar(View v) {
		if (AppUtils.isOnline(this)) {

			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Panel);

			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_atualiza_result_jogo);
			Button btnConfirmar = dialog.findViewById(R.id.btnConfirmar);
			btnConfirmar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					updateResults(dialog);
				}
			});
			Button btnCancelar = dialog.findViewById(R.id.btnCancelar);
			btnCancelar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			AppUtils.showDialog(R.layout.dialog_sem_conexao_noticias, this);
		}
	}

	/**
	 * Moves to the next value of the current filter and wraps from the last to 1. For example,
	 * with roundCount 38, round 38 goes to round 1. The test order is group, team, round, unlike
	 * refresh. In all-matches mode nothing happens.
	 */
	public void onClickAvancaJogos(View v) {
		if (groupId != 0) {
			if (groupId == groupNames.length)
				loadGroup(1);
			else
				loadGroup(groupId + 1);
		} else if (teamId != 0) {
			if (teamId == teamCount)
				loadTeamMatches(1);
			else
				loadTeamMatches(teamId + 1);
		} else if (roundId != 0) {
			if (roundId == roundCount)
				loadRound(1);
			else
				loadRound(roundId + 1);
		}
	}

	public void onClickTitulo(View v) {
		// Above API 11 a PopupMenu anchored to the title is used; otherwise an AlertDialog list.
		// Both offer 1-based numbers for the current filter.
		if (Build.VERSION.SDK_INT > 11) {
			TextView ancora = findViewById(R.id.lblJogos);
			PopupMenu menu = new PopupMenu(this, ancora);
			menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// The item id is the 1-based team, group or round number that was given when
					// the item was added.
					if (teamId != 0)
						loadTeamMatches(item.getItemId());
					else if (groupId != 0)
						loadGroup(item.getItemId());
					else if (roundId != 0)
						loadRound(item.getItemId());
					return false;
				}
			});
			if (teamId != 0) {
				for (int i = 1; i <= teamCount; i++) {
					Team t = DataManager.getInstance(this).getTeam(i);
					menu.getMenu().add(0, i, i, t.getName());
				}
			} else if (groupId != 0) {
				for (int i = 1; i <= groupNames.length; i++) {
					// The label comes from getGroup(i) by number, while loadGroup looks up
					// groupNames[i - 1] by name, so both orderings must agree.
					Group g = CampeonatoRepository.getInstance(this).getGroup(i);
					menu.getMenu().add(0, i, i, g.getPrefix() + " " + g.getName());
				}
			} else if (roundId != 0) {
				for (int i = 1; i <= roundCount; i++) {
					menu.getMenu().add(0, i, i, getString(R.string.lbl_rodada) + i);
				}
			}
			menu.show();
		} else {
			AlertDialog.Builder builder;
			// The AlertDialog.Builder constructor that takes a theme exists only from API 11.
			if (android.os.Build.VERSION.SDK_INT >= 11)
				builder = new AlertDialog.Builder(this,
						AlertDialog.THEME_HOLO_LIGHT);
			else
				builder = new AlertDialog.Builder(this);
			// desc stays null in all-matches mode, where no filter is set.
			String[] desc = null;
			if (teamId != 0) {
				desc = new String[teamCount];
				for (int i = 1; i <= teamCount; i++) {
					Team t = DataManager.getInstance(this).getTeam(i);
					desc[i - 1] = t.getName();
				}
			} else if (groupId != 0) {
				desc = new String[groupNames.length];
				for (int i = 1; i <= groupNames.length; i++) {
					Group g = CampeonatoRepository.getInstance(this).getGroup(i);
					desc[i - 1] = g.getPrefix() + " " + g.getName();
				}
			} else if (roundId != 0) {
				desc = new String[roundCount];
				for (int i = 1; i <= roundCount; i++) {
					desc[i - 1] = getString(R.string.lbl_rodada) + i;
				}
			}
			builder.setItems(desc, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// which is the 0-based list position, so adding 1 gives the 1-based id the
					// loaders expect.
					if (teamId != 0)
						loadTeamMatches(which + 1);
					else if (groupId != 0)
						loadGroup(which + 1);
					else if (roundId != 0)
						loadRound(which + 1);
				}
			});
			builder.show();
		}
	}

	/**
	 * Mirror of onClickAvancaJogos: moves to the previous value and wraps from 1 to the last, for
	 * example group 1 to group groupNames.length.
	 */
	public void onClickVoltaJogos(View v) {
		if (groupId != 0) {
			if (groupId == 1)
				loadGroup(groupNames.length);
			else
				loadGroup(groupId - 1);
		} else if (teamId != 0) {
			if (teamId == 1)
				loadTeamMatches(teamCount);
			else
				loadTeamMatches(teamId - 1);
		} else if (roundId != 0) {
			if (roundId == 1)
				loadRound(roundCount);
			else
				loadRound(roundId - 1);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jogos);

		BannerAds.load(findViewById(R.id.bannerTop),
				findViewById(R.id.bannerBottom),
				R.string.id_editor_jogos);

		// The counts, groupNames and the opened database must all be set before a loader runs,
		// because loaders query database and index groupNames.
		teamCount = DataManager.getInstance(this).getTeamCount();
		roundCount = AppSettings.getInstance(this).getRoundCount();
		// A separate AppSettings instance is opened for the list queries and closed in onDestroy.
		// Match edits use AppSettings.getInstance instead.
		database = new AppSettings(this);
		database.open();
		groupNames = CampeonatoRepository.getInstance(this).getPhaseNames();
		// getExtras returns null when the intent has no extras, so the starter must supply a
		// bundle. Absent keys read as 0, and 0 means "not this filter".
		Bundle extras = getIntent().getExtras();
		long idTime = extras.getLong("ID_TIME");
		long idRodada = extras.getLong("ID_RODADA");
		int idGrupo = extras.getInt("ID_GRUPO");
		if (idTime != 0) {
			loadTeamMatches(idTime);
		} else if (idGrupo != 0) {
			loadGroup(idGrupo);
		} else if (idRodada != 0) {
			loadRound(idRodada);
		} else {
			loadAllMatches();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}
		if (database != null) {
			database.close();
		}
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Reads the clicked row from the adapter cursor and fills the dialog with both teams, date and
	 * venue, and the stored scores. It then calls setupScoreFields and wires the confirm, clear
	 * and cancel buttons.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		ListView listView = findViewById(android.R.id.list);
		GameListAdapter adapter = (GameListAdapter) listView.getAdapter();
		final Cursor cursor = adapter.getCursor();
		// Moves the adapter cursor itself. setupScoreFields reads the penalty and phase columns
		// from this same position.
		cursor.moveToPosition(position);
		final long matchId = cursor.getInt(cursor.getColumnIndex("_id"));
		if (matchId > -1) {
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Panel);

			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_resultado_jogo);

			ImageView bandeira = dialog.findViewById(R.id.row_jogo_bandeira_casa);
			TextView nome = dialog.findViewById(R.id.row_jogo_nome_casa);
			Team time = DataManager.getInstance(this).getTeam(
					cursor.getLong(cursor.getColumnIndex("idCasa")));
			if (time != null)
				showTeam(bandeira, nome, time.getName(), time.getCode(), this);

			bandeira = dialog.findViewById(R.id.row_jogo_bandeira_visitante);
			nome = dialog.findViewById(R.id.row_jogo_nome_visitante);
			time = DataManager.getInstance(this).getTeam(
					cursor.getLong(cursor.getColumnIndex("idVisitante")));
			if (time != null)
				showTeam(bandeira, nome, time.getName(), time.getCode(), this);

			TextView infos = dialog.findViewById(R.id.row_jogo_local);
			// Shows the weekday, date and time in the pattern "cccc, dd/MM/yy HH:mm", with the
			// venue on the next line.
			infos.setText(DateUtil.formatDate(
					DateUtil.parseDate(cursor.getString(cursor
							.getColumnIndex("horario"))),
					"cccc, dd/MM/yy HH:mm", false)
					+ "\n"
					+ cursor.getString(cursor.getColumnIndex("local")));

			final EditText placarAnfitriao = dialog.findViewById(R.id.txtResultadoCasa);
			String cont = cursor.getString(cursor
					.getColumnIndex("resultado_casa"));
			// A NULL stored score shows as an empty field, which confirm treats as missing.
			if (cont == null)
				placarAnfitriao.setText("");
			else
				placarAnfitriao.setText(cont);

			final EditText placarVisitante = dialog.findViewById(R.id.txtResultadoVisitante);
			cont = cursor.getString(cursor.getColumnIndex("resultado_visitante"));
			if (cont == null)
				placarVisitante.setText("");
			else
				placarVisitante.setText(cont);

			// Must run after the score fields are filled, because setupScoreFields snapshots their
			// text.
			setupScoreFields(dialog, cursor);
			Button btnConfirmar = dialog.findViewById(R.id.btnConfirmar);
			btnConfirmar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					TextView casaPlacar = dialog.findViewById(R.id.txtResultadoCasa);
					TextView visitantePlacar = dialog.findViewById(R.id.txtResultadoVisitante);
					TextView casaPenaltis = dialog.findViewById(R.id.txtResultadoCasaPenalts);
					TextView visitantePenaltis = dialog.findViewById(R.id.txtResultadoVisitantePenalts);
					LinearLayout layoutPenaltis = dialog.findViewById(R.id.linearPenalts);
					Toast toast;
					// Both regular scores are required. Penalty scores are required only while the
					// penalty row is visible.
					if (casaPlacar.getText().toString().equals("")
							|| visitantePlacar.getText().toString().equals("")
							|| (layoutPenaltis.getVisibility() == View.VISIBLE
									&& (casaPenaltis.getText().toString()
											.equals("") || visitantePenaltis
											.getText().toString().equals("")))) {
						toast = Toast.makeText(JogosActivity.this,
								R.string.msg_placar_vazio, Toast.LENGTH_LONG);
					} else if (layoutPenaltis.getVisibility() == View.VISIBLE
							&& casaPenaltis.getText().toString()
									.equals(visitantePenaltis.getText().toString())) {
						toast = Toast.makeText(JogosActivity.this,
								R.string.msg_placar_igual, Toast.LENGTH_LONG);
					} else {
						Match match = AppSettings.getInstance(JogosActivity.this)
								.getMatch(matchId);
						// Integer.parseInt throws NumberFormatException if the text is not an
						// integer.
						match.setHomeScore(Integer.parseInt(casaPlacar.getText()
								.toString()));
						match.setAwayScore(Integer.parseInt(visitantePlacar
								.getText().toString()));
						// An empty penalty field is stored as -1. For example, a finished group
						// match keeps -1 for both sides.
						if (!casaPenaltis.getText().toString().equals(""))
							match.setHomePenalts(Integer.parseInt(casaPenaltis
									.getText().toString()));
						else
							match.setHomePenalts(-1);
						if (!visitantePenaltis.getText().toString().equals(""))
							match.setAwayPenalts(Integer.parseInt(visitantePenaltis
									.getText().toString()));
						else
							match.setAwayPenalts(-1);
						AppSettings.getInstance(JogosActivity.this).updateMatch(
								match);
						refresh();
						// Moves lastAdTime back by 120000 ms (two minutes), so the last ad looks
						// older to code that compares against it.
						AdFlags.lastAdTime = AdFlags.lastAdTime - 120000;
						dialog.dismiss();
						return;
					}
					// On a validation failure the dialog stays open and focus returns to the home
					// score.
					casaPlacar.requestFocus();
					toast.show();
				}
			});
			Button btnLimpar = dialog.findViewById(R.id.btnLimpar);
			btnLimpar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Match match = AppSettings.getInstance(JogosActivity.this)
						.getMatch(matchId);
					// Clearing the match then reloads the list and makes the same two-minute
					// lastAdTime shift as confirm.
					AppSettings.getInstance(JogosActivity.this).clearMatch(match);
					refresh();
					AdFlags.lastAdTime = AdFlags.lastAdTime - 120000;
					dialog.dismiss();
				}
			});
			Button btnCancelar = dialog.findViewById(R.id.btnCancelar);
			btnCancelar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	protected void onResume() {
		// Phase names are reloaded, and the adapter is notified so the rows redraw from their
		// cursor.
		groupNames = CampeonatoRepository.getInstance(this).getPhaseNames();
		BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
		super.onResume();
	}
}
