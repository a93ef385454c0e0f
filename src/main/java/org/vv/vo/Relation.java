package org.vv.vo;

/**
 * One food related to another: id2 and name are the related food's, type is "1" for 相宜 and
 * "2" for 相克, pos is the reason.
 */
public class Relation {
	private String id2;
	private String name;
	private String type;
	private String pos;

	public Relation(String id2, String name, String type, String pos) {
		this.id2 = id2;
		this.name = name;
		this.type = type;
		this.pos = pos;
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

	public String getPos() {
		return pos;
	}
}
