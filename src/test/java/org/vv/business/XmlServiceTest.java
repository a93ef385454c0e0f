/*
 * Checks XmlService against the bundled data.xml, flattening each result to a string so that order
 * and every field are compared at once.
 */
package org.vv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.vv.vo.Catelog;
import org.vv.vo.Food;
import org.vv.vo.Relation;

public class XmlServiceTest {
	XmlService xmlService = new XmlService();

	@Test
	public void keepsEachCategorysFoodsAndEachFoodsRelationsApart() {
		List<String> catelogs = new ArrayList<String>();
		for (Catelog catelog : xmlService.getCatelog()) {
			catelogs.add(catelog.getId() + catelog.getName());
		}
		assertEquals("[1蔬菜, 2水果, 3肉蛋水产]", catelogs.toString());

		List<String> foods = new ArrayList<String>();
		for (Food food : xmlService.readFood("2")) {
			foods.add(food.getId() + food.getName() + food.getImgName());
		}
		// Only category 2's foods appear, and img is kept as the full file name.
		assertEquals("[201柿子201.jpg, 202橘子202.jpg, 203山楂203.jpg]", foods.toString());

		List<String> relations = new ArrayList<String>();
		for (Relation relation : xmlService.getRelation("302")) {
			relations.add(relation.getId2() + relation.getName() + relation.getType());
		}
		assertEquals("[101菠菜1, 102番茄2, 203山楂2]", relations.toString());
		// Index 2 is 203山楂, and its reason is the relation element's text.
		assertEquals("猪肝中的铜、铁离子会使山楂中的维生素C氧化失效。", xmlService.getRelation("302").get(2).getReason());

		// An id matching no food gives an empty list, not null.
		assertTrue(xmlService.getRelation("999").isEmpty());
	}
}
