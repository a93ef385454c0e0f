package org.vv.vo;

/**
 * 食物; imgName is the picture's file name under org/vv/data/imgs/, extension included.
 */
public class Food {
	/**
	 * All three come from the food element's id, name and img attributes.
	 */
	private String id;
	private String name;
	private String imgName;

	public Food(String id, String name, String imgName) {
		this.id = id;
		this.name = name;
		this.imgName = imgName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgName() {
		return imgName;
	}
}
