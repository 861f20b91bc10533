package model;

/**
 * A row of table time. Flags are the single characters "T" or "F".
 */
public class Team {

	private long id;
	private String name;
	private String code;
	private String real;
	private String active;

	public Team(long id, String name, String code, String real, String active) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.real = real;
		this.active = active;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getReal() {
		return real;
	}

	public String getActive() {
		return active;
	}

	/**
	 * "T" for a known team, one that is real and active; "F" for a placeholder.
	 */
	public String getStatus() {
		return "T".equals(real) && "T".equals(active) ? "T" : "F";
	}
}
