/*
 * Talks to the league server over HTTP. get joins the url_servidor string and a path, and returns
 * the body as UTF-8 text. fetchFans and fetchNews parse that body. updateResults writes fixtures
 * and scorers into the shared database in one transaction, then stores the update time in
 * AppSettings. The Activity overload runs it on a new thread and reports back on the UI thread.
 */
package remote;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import br.com.meldario.eltenex.R;
import data.AppSettings;
import data.DataManager;
import model.Team;

/**
 * The league server at the address of the setting url_servidor: fan totals, fixtures with their
 * results, top scorers and the news feed.
 */
public class RemoteDataSource {

	private static RemoteDataSource instance;

	private final Context context;

	private RemoteDataSource(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized RemoteDataSource getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new RemoteDataSource(context);
		return instance;
	}

	private String get(String path) throws IOException {
		URL url = new URL(context.getString(R.string.url_servidor) + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Both values are in ms, so an unreachable server raises an exception after about 10 s
		// rather than blocking the calling thread.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status but 200 throws, so an error page is never parsed as data.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(path + ": HTTP " + connection.getResponseCode());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			// This runs both on success and when an IOException is thrown.
			connection.disconnect();
		}
	}

	/** Each team's fans: objects {cod_time, total}. */
	public JSONArray fetchFans() throws IOException, JSONException {
		return new JSONArray(get("torcedores"));
	}

	/** The news items, each with title, link and pubDate. */
	public List<Map<String, String>> fetchNews() throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(get("noticias.xml")));
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		Map<String, String> item = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// Each item start tag opens a new map. Tags inside an item become keys holding their
			// text. Tags outside any item, such as the channel's own title, are skipped because
			// item is null.
			if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
				item = new HashMap<String, String>();
				items.add(item);
			} else if (event == XmlPullParser.START_TAG && item != null)
				item.put(parser.getName(), parser.nextText());
			else if (event == XmlPullParser.END_TAG && parser.getName().equals("item"))
				item = null;
		}
		return items;
	}

	private static Object value(JSONObject o, String name) {
		// A missing key and a JSON null both give null, so a null score from the server counts as
		// no score.
		return o.isNull(name) ? null : o.opt(name);
	}

	/**
	 * Downloads the fixtures and the scorers into jogo and jogadores and records the time. A
	 * match's result from the server replaces the stored one; a match the server gives no result
	 * keeps the one entered by hand. Nothing is stored when any part fails.
	 */
	public void updateResults() throws IOException, JSONException {
		// Both downloads finish before the database is touched, so a network or parse failure here
		// leaves jogo and jogadores unchanged.
		JSONArray matches = new JSONArray(get("jogos"));
		JSONArray players = new JSONArray(get("artilharia"));
		DataManager teams = DataManager.getInstance(context);
		SQLiteDatabase db = DataManager.database(context);
		db.beginTransaction();
		try {
			for (int i = 0; i < matches.length(); i++) {
				JSONObject m = matches.getJSONObject(i);
				Team home = teams.getTeam(m.getString("casa"));
				Team away = teams.getTeam(m.getString("visitante"));
				// A match that names a team code absent from time is skipped, not stored.
				if (home == null || away == null)
					continue;
				ContentValues values = new ContentValues();
				values.put("_id", m.getLong("_id"));
				values.put("idCasa", home.getId());
				values.put("idVisitante", away.getId());
				values.put("fase", m.getString("fase"));
				values.put("rodada", m.getInt("rodada"));
				values.put("horario", m.getString("horario"));
				values.put("local", m.optString("local"));
				// The result columns are put only when both main scores are present. Otherwise
				// they stay out of values, so the update keeps a result entered by hand. Example:
				// resultado_casa 2 with resultado_visitante null keeps the stored scores.
				if (value(m, "resultado_casa") != null && value(m, "resultado_visitante") != null) {
					for (String column : new String[] { "resultado_casa", "resultado_visitante",
							"resultado_casa_penalt", "resultado_visitante_penalt" })
						if (value(m, column) == null)
							values.putNull(column);
						else
							values.put(column, m.getInt(column));
					// Marks the row as filled by the server; AppSettings.updateMatch writes 0 for
					// scores entered by hand.
					values.put("atualizado_auto", 1);
				}
				// When the _id already exists, the ignored insert returns -1 and the same values
				// update that row instead.
				if (db.insertWithOnConflict("jogo", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1)
					db.update("jogo", values, "_id = ?", new String[] { values.getAsString("_id") });
			}
			// The scorer list is replaced whole, not merged.
			db.delete("jogadores", null, null);
			for (int i = 0; i < players.length(); i++) {
				JSONObject p = players.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("nome", p.getString("nome"));
				values.put("time", p.getString("time"));
				values.put("gols", p.getInt("gols"));
				db.insert("jogadores", null, values);
			}
			// Without this mark, endTransaction rolls back everything above, for example when a
			// getString or getInt throws partway through.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Any exception above skips this line, so the time is stored only after a commit.
		AppSettings.getInstance(context).setLastUpdate(System.currentTimeMillis());
	}

	/**
	 * Runs updateResults away from the UI thread, then onDone on it; a failure shows
	 * problema_arquivo first.
	 */
	public void updateResults(final Activity activity, final Runnable onDone) {
		new Thread(new Runnable() {
			public void run() {
				boolean ok;
				try {
					updateResults();
					ok = true;
				} catch (Exception e) {
					ok = false;
				}
				// Copied to a final local so the UI-thread Runnable can read it.
				final boolean updated = ok;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (!updated)
							Toast.makeText(activity, R.string.problema_arquivo, Toast.LENGTH_LONG).show();
						// onDone runs after a failure too, following the toast.
						onDone.run();
					}
				});
			}
		}).start();
	}
}
