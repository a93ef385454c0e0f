/*
 * One category's id and name, fixed at construction, as XmlService reads them.
 */
package org.vv.vo;

/**
 * 食物分类
 */
public class Catelog {
	private String id;
	private String name;

	public Catelog(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
