package data;

import android.content.Context;
import android.database.Cursor;

/**
 * Row colours of the standings, from table cortabela.
 */
public class ColorManager {

	private static ColorManager instance;

	private final Context context;

	private ColorManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ColorManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new ColorManager(context);
		return instance;
	}

	/**
	 * The colour of a row of group groupNumber whose ini..end, inclusive, covers position;
	 * transparent where none does.
	 */
	public String getColor(int position, int groupNumber) {
		Cursor c = DataManager.database(context).rawQuery("SELECT cor FROM cortabela"
				+ " WHERE num_grupo = ? AND ini <= ? AND end >= ? ORDER BY _id LIMIT 1",
				new String[] { String.valueOf(groupNumber), String.valueOf(position),
						String.valueOf(position) });
		try {
			return c.moveToFirst() ? c.getString(0) : "#00000000";
		} finally {
			c.close();
		}
	}
}
