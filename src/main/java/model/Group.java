package model;

/**
 * One phase of table grupos, keyed by codfase. A NULL flag column reads as "F".
 */
public class Group {

	private String code;
	private String name;
	private String prefix;
	private String finalsFlag;
	private String awayGoalsFlag;
	private String twoLegsFlag;

	public Group(String code, String name, String prefix, String finalsFlag,
			String awayGoalsFlag, String twoLegsFlag) {
		this.code = code;
		this.name = name;
		this.prefix = prefix;
		this.finalsFlag = flag(finalsFlag);
		this.awayGoalsFlag = flag(awayGoalsFlag);
		this.twoLegsFlag = flag(twoLegsFlag);
	}

	private static String flag(String value) {
		return value == null ? "F" : value;
	}

	public String getCode() {
		return code;
	}

	/** The phase title, column fase. */
	public String getName() {
		return name;
	}

	/** The phase's 1-based position, as "1.". */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * isfinal: the phase lists fixtures instead of standings, and a level tie in it is decided
	 * by penalties.
	 */
	public String getFinalsFlag() {
		return finalsFlag;
	}

	/** isIdaVolta: each tie has two legs. */
	public String getTwoLegsFlag() {
		return twoLegsFlag;
	}

	/** isGolsFora: a level two-legged tie goes to the side with more away goals. */
	public String getAwayGoalsFlag() {
		return awayGoalsFlag;
	}
}
