package org.vv.vo;

/**
 * One food related to another: id2 and name are the related food's, type is "1" for 相宜 and
 * "2" for 相克, and reason says why.
 */
public class Relation {
	private String id2;
	private String name;
	/**
	 * Held as the attribute text, so compare it as a string, as in "2".equals(type).
	 */
	private String type;
	/**
	 * The relation element's whole text content.
	 */
	private String reason;

	public Relation(String id2, String name, String type, String reason) {
		this.id2 = id2;
		this.name = name;
		this.type = type;
		this.reason = reason;
	}

	public String getId2() {
		return id2;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getReason() {
		return reason;
	}
}
