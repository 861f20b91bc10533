package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import br.com.meldario.eltenex.R;
import data.DataManager;

/**
 * Helpers shared by the screens: network state, team badges, dialogs and the user's team.
 */
public class AppUtils {

	private static final String SELECTED_TEAM = "TIME_CORACAO";

	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 0 when the app has no such resource. */
	public static int getResourceId(String name, Context ctx, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	/** The team's badge, drawable escudo_<code>; escudo_interrogacao for an unknown code. */
	public static void loadFlag(Context ctx, ImageView view, String code) {
		int id = 0;
		if (code != null && !code.equals(""))
			id = getResourceId("escudo_" + code.toLowerCase(), ctx, "drawable");
		if (id == 0)
			id = R.drawable.escudo_interrogacao;
		view.setImageResource(id);
	}

	/** Shows a layout as a dialog; its button btnConfirmar closes it. */
	public static void showDialog(int layout, Activity activity) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Panel);
		dialog.setContentView(layout);
		View close = dialog.findViewById(R.id.btnConfirmar);
		if (close != null)
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		dialog.show();
	}

	/** The code of the user's team; "" when none was chosen. */
	public static String getSelectedTeamCode(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(SELECTED_TEAM, "");
	}

	/**
	 * Lets the user choose a team among the real, active ones; the choice is stored and then
	 * onChosen runs.
	 */
	public static void selectTeam(final Activity activity, final Runnable onChosen) {
		Cursor c = DataManager.getInstance(activity).query("real = ? AND ativo = ?",
				new String[] { "T", "T" }, "nome");
		final String[] names = new String[c.getCount()];
		final String[] codes = new String[c.getCount()];
		while (c.moveToNext()) {
			names[c.getPosition()] = c.getString(c.getColumnIndex("nome"));
			codes[c.getPosition()] = c.getString(c.getColumnIndex("codigo"));
		}
		c.close();
		new AlertDialog.Builder(activity).setTitle(R.string.lbl_selecione_time)
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putString(SELECTED_TEAM, codes[which]).commit();
						onChosen.run();
					}
				}).show();
	}
}
