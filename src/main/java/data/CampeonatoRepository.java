package data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import model.Group;

/**
 * The phases of table grupos. A phase is a codfase; its groups are its numero values.
 */
public class CampeonatoRepository {

	private static CampeonatoRepository instance;

	private final Context context;

	private CampeonatoRepository(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CampeonatoRepository getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new CampeonatoRepository(context);
		return instance;
	}

	private Cursor rawQuery(String sql, String... args) {
		return DataManager.database(context).rawQuery(sql, args);
	}

	/** The codfase values in phase order, the order of their first numero. */
	public String[] getPhaseNames() {
		Cursor c = rawQuery("SELECT codfase FROM grupos GROUP BY codfase ORDER BY MIN(numero)");
		List<String> names = new ArrayList<String>();
		while (c.moveToNext())
			names.add(c.getString(0));
		c.close();
		return names.toArray(new String[0]);
	}

	/** The phase of that codfase, or null when there is none. */
	public Group getGroup(String phaseCode) {
		// The phase's position in getPhaseNames: one more than the phases that start before it.
		Cursor c = rawQuery("SELECT codfase, fase, isfinal, isGolsFora, isIdaVolta,"
				+ " (SELECT COUNT(DISTINCT o.codfase) FROM grupos o WHERE o.numero < g.numero) + 1"
				+ " FROM grupos g WHERE codfase = ? ORDER BY numero LIMIT 1", phaseCode);
		try {
			if (!c.moveToFirst())
				return null;
			return new Group(c.getString(0), c.getString(1), c.getInt(5) + ".", c.getString(2),
					c.getString(3), c.getString(4));
		} finally {
			c.close();
		}
	}

	/** The n-th phase, counting from 1. */
	public Group getGroup(int n) {
		return getGroup(getPhaseNames()[n - 1]);
	}

	/** The group numbers of a phase, ascending. */
	public long[] getPhaseIds(String phaseCode) {
		Cursor c = rawQuery("SELECT DISTINCT numero FROM grupos WHERE codfase = ? ORDER BY numero",
				phaseCode);
		long[] ids = new long[c.getCount()];
		while (c.moveToNext())
			ids[c.getPosition()] = c.getLong(0);
		c.close();
		return ids;
	}

	/** The number of teams in the phase's largest group. */
	public int getGroupSize(String phaseCode) {
		Cursor c = rawQuery("SELECT MAX(n) FROM (SELECT COUNT(*) AS n FROM grupos"
				+ " WHERE codfase = ? GROUP BY numero)", phaseCode);
		int size = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return size;
	}
}
