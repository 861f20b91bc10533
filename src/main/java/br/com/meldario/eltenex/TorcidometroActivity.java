/*
 * Ranks the teams flagged real and active by their fan count stored in the local team table, and
 * can refresh those counts from a remote source. onCreate starts an update instead of loading when
 * the maximum and minimum team ids are equal. FansUpdateTask writes each known team's total in the
 * background. It then reloads the list on the UI thread and shows a toast with the outcome.
 */
package br.com.meldario.eltenex;

import eltenex.adapters.FansAdapter;

import android.app.Dialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import data.DataManager;

import remote.RemoteDataSource;

import util.AdFlags;
import util.AppUtils;
import util.BannerAds;

import org.json.JSONArray;

public class TorcidometroActivity extends ListActivity {

	private DataManager dataManager;

	private Cursor cursor = null;

	/**
	 * When online, the task starts and the confirm dialog closes. When offline, the no-connection
	 * dialog is shown instead. dlg is null when onCreate triggers the update.
	 */
	public void startUpdate(Dialog dlg) {
		if (AppUtils.isOnline(this)) {
			new FansUpdateTask().execute();
			if(dlg!=null)
				dlg.dismiss();
		}else{
			if(dlg!=null)
				dlg.dismiss();
			AppUtils.showDialog(R.layout.dialog_sem_conexao_noticias, this);
		}
	}

	/**
	 * Only rows whose real and ativo columns both equal "T" are listed, with the highest
	 * torcedores first. The old cursor is closed before its replacement is made.
	 */
	public void loadFans() {
		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}

		String[] selectionArgs = new String[] { "T", "T" };

		String selection = "real = ? AND ativo = ? ";

		String orderBy = "torcedores DESC";

		cursor = dataManager.query(selection, selectionArgs, orderBy);
		startManagingCursor(cursor);

		setListAdapter(new FansAdapter(this, cursor));
	}

	/**
	 * Lets TabelaActivity load an interstitial the next time it is created.
	 */
	@Override
	public void finish() {
		AdFlags.interstitialEnabled = true;
		super.finish();
	}

	/**
	 * Reuses the results-update confirm layout with the fan-count text swapped in.
	 */
	public void onClickAtualizar(View v) {
		if (AppUtils.isOnline(this)) {
			final Dialog dlg = new Dialog(this, android.R.style.Theme_Panel);
			dlg.setCancelable(false);
			dlg.setContentView(R.layout.dialog_atualiza_result_jogo);

			((TextView)dlg.findViewById(R.id.lblTextoAtualizacao)).setText(getString(R.string.dlg_atualizacao_torcidometro));

			Button saveBtn = dlg.findViewById(R.id.btnConfirmar);

			saveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startUpdate(dlg);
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_torcidometro);
		
		BannerAds.load(findViewById(R.id.bannerTop), findViewById(R.id.bannerBottom), R.string.id_editor_torcidometro);

		dataManager = new DataManager(this);
		dataManager.open();

		// Equal maximum and minimum team ids lead to a download first. The list is loaded only
		// after the task succeeds.
		if(DataManager.getInstance(this).getMaxTeamId() == DataManager.getInstance(this).getMinTeamId())
			startUpdate(null);
		else
			loadFans();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}
		
		if(dataManager!=null)
			dataManager.close();
		
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onResume() {
		BaseAdapter adapter = (BaseAdapter) getListAdapter();

		if(adapter!=null)
			adapter.notifyDataSetChanged();
		
		super.onResume();
	}

	/**
	 * dlg is the task's own loading dialog, separate from the confirm dialog.
	 */
	class FansUpdateTask extends AsyncTask<String, String, String> {

		final Dialog dlg = new Dialog(TorcidometroActivity.this, android.R.style.Theme_Panel);

		@Override
		protected String doInBackground(String... params) {

			boolean error = false;

			try {
				JSONArray jArray = RemoteDataSource.getInstance(TorcidometroActivity.this).fetchFans();

				if (isCancelled())
					return null;

				// Checking for cancellation before each row stops the loop partway. Rows already
				// written stay updated.
				for (int i = 0; i < jArray.length(); i++) {
					if (isCancelled())
						return null;

					String cod_time = jArray.getJSONObject(i).getString("cod_time");

					// Codes with no local team are skipped.
					if(DataManager.getInstance(TorcidometroActivity.this).getTeam(cod_time)!=null) {
						int torcedores = jArray.getJSONObject(i).getInt("total");

						// The code is escaped with sqlEscapeString. torcedores comes from getInt,
						// so it can only be a number in the SQL.
						DataManager.getInstance(TorcidometroActivity.this).execSql("UPDATE time SET torcedores = " + torcedores + " WHERE codigo = " + DatabaseUtils.sqlEscapeString(cod_time));
					}
				}
			}

			catch (Exception e) {
				// Any exception, whether from the network, JSON parsing or SQL, marks failure.
				// Rows updated before it are kept.
				error = true;
			}

			final boolean result = error;

			// loadFans and the toast touch views, so they are posted to the UI thread. After a
			// cancel, nothing is shown from here.
			TorcidometroActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isCancelled())
						return;

					int text = R.string.result_atualizado;

					if (!result)
						loadFans();
					else
						text = R.string.problema_arquivo;

					Toast.makeText(TorcidometroActivity.this, text,  Toast.LENGTH_LONG).show();
				}
			});

			return null;
		}

		/**
		 * When the task is cancelled, onCancelled runs instead of this method. The cancel button
		 * dismisses the dialog itself.
		 */
		@Override
		protected void onPostExecute(String result) {
			dlg.dismiss();
		}

		@Override
		protected void onCancelled() {
			Toast.makeText(TorcidometroActivity.this, R.string.result_cancelado,  Toast.LENGTH_LONG).show();
		}

		/**
		 * The dialog cannot be closed by back or outside taps. Its cancel button calls
		 * cancel(true), which may interrupt the background thread.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg.setCancelable(false);
			dlg.setContentView(R.layout.dialog_carregando);
			((Button) dlg.findViewById(R.id.btnCancelar)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cancel(true);
					dlg.dismiss();
				}
			});
			dlg.show();
		}
	}
}
