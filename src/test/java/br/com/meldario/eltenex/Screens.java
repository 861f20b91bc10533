package br.com.meldario.eltenex;

import static org.robolectric.Shadows.shadowOf;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import league.LeagueServer;

/** Helpers for looking at screens under Robolectric. */
public class Screens {

	/** Starts the league server stand-in on the port of the setting url_servidor. */
	public static HttpServer startServer(Context context, File dataDir) throws IOException {
		return LeagueServer.start(Uri.parse(context.getString(R.string.url_servidor)).getPort(), dataDir);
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
