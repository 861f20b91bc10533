package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import model.Group;
import model.Match;

/**
 * Matches of table jogo: lists, results, playoff ties, the current round and phase, and the time
 * of the last results update.
 */
public class AppSettings {

	private static final String LAST_UPDATE = "ULTIMA_ATUALIZACAO";

	private static AppSettings instance;

	private final Context context;
	private SQLiteDatabase db;

	public AppSettings(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AppSettings getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppSettings(context);
			instance.open();
		}
		return instance;
	}

	public void open() {
		db = DataManager.database(context);
	}

	/**
	 * Nothing to release: the database is the app's one shared connection and stays open, so a
	 * screen's late callbacks after its onDestroy still read it.
	 */
	public void close() {
	}

	/** Matches; an empty selection lists them all. */
	public Cursor query(String selection, String[] selectionArgs, String orderBy) {
		return db.query("jogo", null, selection, selectionArgs, null, null, orderBy);
	}

	/** The fixtures of a playoff phase by date. */
	public Cursor queryFinals(String phaseCode) {
		return query("fase = ?", new String[] { phaseCode }, "horario ASC, _id ASC");
	}

	private static int score(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return c.isNull(i) ? -1 : c.getInt(i);
	}

	private static Match readMatch(Cursor c) {
		return new Match(c.getLong(c.getColumnIndex("_id")), c.getLong(c.getColumnIndex("idCasa")),
				c.getLong(c.getColumnIndex("idVisitante")), c.getString(c.getColumnIndex("fase")),
				score(c, "resultado_casa"), score(c, "resultado_visitante"),
				score(c, "resultado_casa_penalt"), score(c, "resultado_visitante_penalt"));
	}

	private List<Match> matches(Cursor c) {
		List<Match> list = new ArrayList<Match>();
		while (c.moveToNext())
			list.add(readMatch(c));
		c.close();
		return list;
	}

	public Match getMatch(long id) {
		List<Match> list = matches(query("_id = ?", new String[] { String.valueOf(id) }, null));
		return list.isEmpty() ? null : list.get(0);
	}

	private static void putScore(ContentValues values, String column, int score) {
		if (score < 0)
			values.putNull(column);
		else
			values.put(column, score);
	}

	/** Stores the match's scores, entered by hand. */
	public void updateMatch(Match match) {
		ContentValues values = new ContentValues();
		putScore(values, "resultado_casa", match.getHomeScore());
		putScore(values, "resultado_visitante", match.getAwayScore());
		putScore(values, "resultado_casa_penalt", match.getHomePenalts());
		putScore(values, "resultado_visitante_penalt", match.getAwayPenalts());
		values.put("atualizado_auto", 0);
		db.update("jogo", values, "_id = ?", new String[] { String.valueOf(match.getId()) });
	}

	/** Removes the match's result. */
	public void clearMatch(Match match) {
		match.setHomeScore(-1);
		match.setAwayScore(-1);
		match.setHomePenalts(-1);
		match.setAwayPenalts(-1);
		updateMatch(match);
	}

	/** The matches of the phase between the same two teams as the given one, by date. */
	private List<Match> tie(String phase, Match match) {
		String a = String.valueOf(match.getHomeId());
		String b = String.valueOf(match.getAwayId());
		return matches(query("fase = ? AND ((idCasa = ? AND idVisitante = ?) OR (idCasa = ? AND idVisitante = ?))",
				new String[] { phase, a, b, b, a }, "horario ASC, _id ASC"));
	}

	/** The ties of a phase, in the order of their first match. */
	private List<List<Match>> ties(String phase) {
		List<List<Match>> ties = new ArrayList<List<Match>>();
		for (Match m : matches(queryFinals(phase))) {
			List<Match> found = null;
			for (List<Match> t : ties) {
				Match first = t.get(0);
				if (first.getHomeId() == m.getHomeId() && first.getAwayId() == m.getAwayId()
						|| first.getHomeId() == m.getAwayId() && first.getAwayId() == m.getHomeId())
					found = t;
			}
			if (found == null) {
				found = new ArrayList<Match>();
				ties.add(found);
			}
			found.add(m);
		}
		return ties;
	}

	/**
	 * The winner's team id of a tie, 0 while it is level: by goals over all legs, then by away
	 * goals when the phase counts them, then by the penalties of the last leg that has them.
	 */
	private long winner(List<Match> legs, String phase, boolean penalties) {
		Group group = CampeonatoRepository.getInstance(context).getGroup(phase);
		boolean awayGoals = group != null && group.getAwayGoalsFlag().equals("T");
		long a = legs.get(0).getHomeId();
		long b = legs.get(0).getAwayId();
		int goalsA = 0, goalsB = 0, awayA = 0, awayB = 0, penA = -1, penB = -1;
		boolean played = false;
		for (Match m : legs) {
			if (m.getHomeScore() < 0 || m.getAwayScore() < 0)
				continue;
			played = true;
			boolean aHome = m.getHomeId() == a;
			int forA = aHome ? m.getHomeScore() : m.getAwayScore();
			int forB = aHome ? m.getAwayScore() : m.getHomeScore();
			goalsA += forA;
			goalsB += forB;
			if (aHome)
				awayB += forB;
			else
				awayA += forA;
			if (m.getHomePenalts() >= 0 && m.getAwayPenalts() >= 0) {
				penA = aHome ? m.getHomePenalts() : m.getAwayPenalts();
				penB = aHome ? m.getAwayPenalts() : m.getHomePenalts();
			}
		}
		if (!played)
			return 0;
		if (goalsA != goalsB)
			return goalsA > goalsB ? a : b;
		if (awayGoals && legs.size() > 1 && awayA != awayB)
			return awayA > awayB ? a : b;
		if (penalties && penA != penB)
			return penA > penB ? a : b;
		return 0;
	}

	/** How many other matches of the match's tie in the phase have a result. */
	public int countResults(String phase, long matchId) {
		int count = 0;
		for (Match m : tie(phase, getMatch(matchId)))
			if (m.getId() != matchId && m.getHomeScore() >= 0 && m.getAwayScore() >= 0)
				count++;
		return count;
	}

	/**
	 * The winner's team id of the tie with the match's score as given, before penalties: over the
	 * tie's legs when count of them have results, else of the match alone; 0 when level, so
	 * penalties are due.
	 */
	public long saveResult(String phase, int count, Match match) {
		List<Match> legs = new ArrayList<Match>();
		if (count > 0)
			for (Match m : tie(phase, match))
				legs.add(m.getId() == match.getId() ? match : m);
		else
			legs.add(match);
		return winner(legs, phase, false);
	}

	/**
	 * The 1-based number of the match's tie when the phase has two legs and the match is the
	 * tie's last leg, which decides it; 0 otherwise.
	 */
	public int getGroupIndex(String phase, long matchId) {
		Group group = CampeonatoRepository.getInstance(context).getGroup(phase);
		if (group == null || !group.getTwoLegsFlag().equals("T"))
			return 0;
		List<List<Match>> ties = ties(phase);
		for (int i = 0; i < ties.size(); i++) {
			List<Match> t = ties.get(i);
			if (t.size() > 1 && t.get(t.size() - 1).getId() == matchId)
				return i + 1;
		}
		return 0;
	}

	/** Of the phase's tie number index: [0] the loser's team id, [1] the winner's; 0s while level. */
	public long[] getScore(String phase, int index) {
		List<Match> legs = ties(phase).get(index - 1);
		long winner = winner(legs, phase, true);
		long loser = 0;
		if (winner != 0)
			loser = winner == legs.get(0).getHomeId() ? legs.get(0).getAwayId() : legs.get(0).getHomeId();
		return new long[] { loser, winner };
	}

	/** The winner's team id of the match alone, penalties included; 0 when none. */
	public long getGoalsForMatch(Match match) {
		List<Match> legs = new ArrayList<Match>();
		legs.add(match);
		return winner(legs, match.getPhaseName(), true);
	}

	private Cursor currentMatch() {
		Cursor c = db.rawQuery("SELECT rodada, fase FROM jogo WHERE resultado_casa IS NULL"
				+ " OR resultado_visitante IS NULL ORDER BY horario ASC, _id ASC LIMIT 1", null);
		if (c.getCount() == 0) {
			c.close();
			c = db.rawQuery("SELECT rodada, fase FROM jogo ORDER BY horario DESC, _id DESC LIMIT 1", null);
		}
		return c;
	}

	public int getRoundCount() {
		Cursor c = db.rawQuery("SELECT MAX(rodada) FROM jogo", null);
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/** The round of the first match without a result by date, else of the last match; 0 with none. */
	public long getCurrentRound() {
		Cursor c = currentMatch();
		long round = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return round;
	}

	/** The index, in the phase codes, of the phase of the match of getCurrentRound; 0 with none. */
	public int getCurrentPhase() {
		Cursor c = currentMatch();
		String phase = c.moveToFirst() ? c.getString(1) : null;
		c.close();
		String[] names = CampeonatoRepository.getInstance(context).getPhaseNames();
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(phase))
				return i;
		return 0;
	}

	/** When results were last fetched, in ms; 0 when never. */
	public long getLastUpdate() {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_UPDATE, 0);
	}

	public void setLastUpdate(long time) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_UPDATE, time).commit();
	}
}
