package br.com.meldario.eltenex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import data.DataManager;
import league.LeagueServer;

/** Helpers for looking at screens under Robolectric. */
public class Screens {

	/** Starts the league server stand-in on the port of the setting url_servidor. */
	public static HttpServer startServer(Context context, File dataDir) throws IOException {
		return LeagueServer.start(Uri.parse(context.getString(R.string.url_servidor)).getPort(), dataDir);
	}

	/** Copies the stand-in's data files to a fresh folder that a test may edit. */
	public static File dataCopy() throws IOException {
		File dir = Files.createTempDirectory("liga").toFile();
		for (File f : new File("stubs/server/data").listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		return dir;
	}

	/** Puts a match in table jogo; null scores mean none. */
	public static void addMatch(Context context, long id, String phase, int round, String date,
			String home, String away, Integer homeScore, Integer awayScore, Integer homePen, Integer awayPen) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("fase", phase);
		v.put("rodada", round);
		v.put("horario", date);
		v.put("local", "Estádio " + home);
		v.put("idCasa", DataManager.getInstance(context).getTeam(home).getId());
		v.put("idVisitante", DataManager.getInstance(context).getTeam(away).getId());
		v.put("resultado_casa", homeScore);
		v.put("resultado_visitante", awayScore);
		v.put("resultado_casa_penalt", homePen);
		v.put("resultado_visitante_penalt", awayPen);
		DataManager.database(context).insertOrThrow("jogo", null, v);
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Lets what a finished background task posted run. */
	public static void settle() throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown TextViews under view, joined with " | ". */
	public static String text(View view) {
		List<String> parts = new ArrayList<String>();
		collect(view, parts);
		return String.join(" | ", parts);
	}

	private static void collect(View view, List<String> parts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			parts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), parts);
	}

	/** Clicks the shown view whose text is text, as a user's tap. */
	public static void click(View root, String text) {
		View view = find(root, text);
		if (view == null)
			throw new AssertionError("no view shows " + text);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Row position of the list as the adapter draws it. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Every row's text. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(text(row(list, i)));
		return rows;
	}
}
