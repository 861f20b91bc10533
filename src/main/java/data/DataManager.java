package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.league.LeagueDbHelper;
import model.Team;

/**
 * Teams, standings and scorers, read from the one database of LeagueDbHelper.
 */
public class DataManager {

	private static DataManager instance;
	private static LeagueDbHelper helper;
	private static Context helperContext;

	private final Context context;
	private SQLiteDatabase db;

	public DataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DataManager(context);
			instance.open();
		}
		return instance;
	}

	/**
	 * The app's one database, shared by every class of this package and opened through one
	 * LeagueDbHelper, which creates and seeds it on first use.
	 */
	public static synchronized SQLiteDatabase database(Context context) {
		Context app = context.getApplicationContext();
		if (helper == null || helperContext != app) {
			helper = new LeagueDbHelper(app);
			helperContext = app;
		}
		return helper.getWritableDatabase();
	}

	public void open() {
		db = database(context);
	}

	/**
	 * Nothing to release: the database is the app's one shared connection and stays open, so a
	 * screen's late callbacks after its onDestroy still read it.
	 */
	public void close() {
	}

	public Cursor query(String selection, String[] selectionArgs, String orderBy) {
		return db.query("time", null, selection, selectionArgs, null, null, orderBy);
	}

	public void execSql(String sql) {
		db.execSQL(sql);
	}

	private Team readTeam(Cursor c) {
		try {
			if (!c.moveToFirst())
				return null;
			return new Team(c.getLong(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("nome")),
					c.getString(c.getColumnIndex("codigo")), c.getString(c.getColumnIndex("real")),
					c.getString(c.getColumnIndex("ativo")));
		} finally {
			c.close();
		}
	}

	public Team getTeam(long id) {
		return readTeam(query("_id = ?", new String[] { String.valueOf(id) }, null));
	}

	/** null for an unknown or null code. */
	public Team getTeam(String code) {
		if (code == null)
			return null;
		return readTeam(query("codigo = ?", new String[] { code }, null));
	}

	private long single(String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	public int getTeamCount() {
		return (int) single("SELECT COUNT(*) FROM time");
	}

	public long getMaxTeamId() {
		return single("SELECT MAX(_id) FROM time");
	}

	public long getMinTeamId() {
		return single("SELECT MIN(_id) FROM time");
	}

	/**
	 * More points than any team can have: 3 for every match in jogo.
	 */
	public long getThreshold() {
		return 3 * single("SELECT COUNT(*) FROM jogo");
	}

	/**
	 * Standings of a phase: per group, in numero order, a header row (its _id from getMaxTeamId()
	 * + 2000 and its pontos from getThreshold() + 2000 up) then the group's teams by points, wins,
	 * goal difference and goals for. Only matches of the phase with both scores count: 3 points a
	 * win, 1 a draw.
	 */
	public Cursor queryStandings(String phaseCode) {
		String played = "j.resultado_casa IS NOT NULL AND j.resultado_visitante IS NOT NULL";
		String gf = "CASE WHEN j.idCasa = t._id THEN j.resultado_casa ELSE j.resultado_visitante END";
		String ga = "CASE WHEN j.idCasa = t._id THEN j.resultado_visitante ELSE j.resultado_casa END";
		String sql = "SELECT * FROM ("
				+ "SELECT numero AS gruponumero, 0 AS ordem, CAST(? AS INTEGER) + numero AS _id,"
				+ " '' AS nome, '' AS codigo, nome AS gruponome, codfase AS fase,"
				+ " CAST(? AS INTEGER) + numero AS pontos, 0 AS jogos, 0 AS vitorias, 0 AS empate,"
				+ " 0 AS derrota, 0 AS gols_pro, 0 AS gols_contra, 0 AS saldo"
				+ " FROM grupos WHERE codfase = ? GROUP BY numero"
				+ " UNION ALL"
				+ " SELECT g.numero, 1, t._id, t.nome, t.codigo, g.nome, g.codfase,"
				+ " TOTAL(CASE WHEN j._id IS NULL THEN 0 WHEN " + gf + " > " + ga + " THEN 3"
				+ " WHEN " + gf + " = " + ga + " THEN 1 ELSE 0 END),"
				+ " COUNT(j._id),"
				+ " TOTAL(CASE WHEN " + gf + " > " + ga + " THEN 1 ELSE 0 END),"
				+ " TOTAL(CASE WHEN " + gf + " = " + ga + " THEN 1 ELSE 0 END),"
				+ " TOTAL(CASE WHEN " + gf + " < " + ga + " THEN 1 ELSE 0 END),"
				+ " TOTAL(" + gf + "), TOTAL(" + ga + "), TOTAL(" + gf + ") - TOTAL(" + ga + ")"
				+ " FROM grupos g JOIN time t ON t.codigo = g.time"
				+ " LEFT JOIN jogo j ON (j.idCasa = t._id OR j.idVisitante = t._id)"
				+ " AND j.fase = g.codfase AND " + played
				+ " WHERE g.codfase = ? GROUP BY g.numero, t._id)"
				+ " ORDER BY gruponumero, ordem, pontos DESC, vitorias DESC, saldo DESC, gols_pro DESC, nome";
		return db.rawQuery(sql, new String[] { String.valueOf(getMaxTeamId() + 2000),
				String.valueOf(getThreshold() + 2000), phaseCode, phaseCode });
	}

	/** Players of jogadores by goals, most first; all of them when teamCode is null. */
	public Cursor queryPlayers(String teamCode) {
		if (teamCode == null)
			return db.query("jogadores", null, null, null, null, null, "gols DESC, nome");
		return db.query("jogadores", null, "time = ?", new String[] { teamCode }, null, null,
				"gols DESC, nome");
	}

	/**
	 * Home and away games, wins and draws of each real, active team, from the matches with both
	 * scores.
	 */
	public Cursor queryPerformance() {
		String home = "j.idCasa = t._id";
		String away = "j.idVisitante = t._id";
		String sql = "SELECT t._id, t.codigo, t.nome,"
				+ " TOTAL(" + home + ") AS jogos_mandante,"
				+ " TOTAL(" + home + " AND j.resultado_casa > j.resultado_visitante) AS vitorias_mandante,"
				+ " TOTAL(" + home + " AND j.resultado_casa = j.resultado_visitante) AS empates_mandante,"
				+ " TOTAL(" + away + ") AS jogos_visitante,"
				+ " TOTAL(" + away + " AND j.resultado_visitante > j.resultado_casa) AS vitorias_visitante,"
				+ " TOTAL(" + away + " AND j.resultado_casa = j.resultado_visitante) AS empates_visitante"
				+ " FROM time t LEFT JOIN jogo j ON (" + home + " OR " + away + ")"
				+ " AND j.resultado_casa IS NOT NULL AND j.resultado_visitante IS NOT NULL"
				+ " WHERE t.real = ? AND t.ativo = ? GROUP BY t._id ORDER BY t.nome";
		return db.rawQuery(sql, new String[] { "T", "T" });
	}
}
