/*
 * Holds one row of jogo as plain values, with setters only for the four scores. AppSettings reads
 * a NULL score column as -1 and writes -1 back as NULL, so -1 in any score field means no result.
 */
package model;

/**
 * A row of table jogo. A score of -1 means none, stored as NULL.
 */
public class Match {

	private long id;
	private long homeId;
	private long awayId;
	/**
	 * Holds the fase column, a phase code; AppSettings.getGoalsForMatch passes it on as the phase.
	 */
	private String phaseName;
	private int homeScore;
	private int awayScore;
	/**
	 * Shoot-out goals. AppSettings.winner uses a leg's penalties only when both this and
	 * awayPenalts are 0 or more.
	 */
	private int homePenalts;
	private int awayPenalts;

	public Match(long id, long homeId, long awayId, String phaseName, int homeScore,
			int awayScore, int homePenalts, int awayPenalts) {
		this.id = id;
		this.homeId = homeId;
		this.awayId = awayId;
		this.phaseName = phaseName;
		this.homeScore = homeScore;
		this.awayScore = awayScore;
		this.homePenalts = homePenalts;
		this.awayPenalts = awayPenalts;
	}

	public long getId() {
		return id;
	}

	public long getHomeId() {
		return homeId;
	}

	public long getAwayId() {
		return awayId;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public int getHomeScore() {
		return homeScore;
	}

	public void setHomeScore(int homeScore) {
		this.homeScore = homeScore;
	}

	public int getAwayScore() {
		return awayScore;
	}

	public void setAwayScore(int awayScore) {
		this.awayScore = awayScore;
	}

	public int getHomePenalts() {
		return homePenalts;
	}

	public void setHomePenalts(int homePenalts) {
		this.homePenalts = homePenalts;
	}

	public int getAwayPenalts() {
		return awayPenalts;
	}

	public void setAwayPenalts(int awayPenalts) {
		this.awayPenalts = awayPenalts;
	}
}
