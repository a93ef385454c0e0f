/*
 * Answers three queries over one bundled XML file: the category list, the foods inside a given
 * category, and a food's relations with each related food's name filled in. Every public call
 * parses the file anew through load and finds elements with find, a linear scan of the whole
 * document by tag and id attribute. No state is kept between calls, and results follow document
 * order.
 */
package org.vv.business;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.vv.vo.Catelog;
import org.vv.vo.Food;
import org.vv.vo.Relation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the categories, foods and relations from org/vv/data/data.xml on the classpath, where the
 * pictures lie too: catelog elements hold their food elements, and each food holds its relation
 * elements, whose text is the reason.
 */
public class XmlService {

	/**
	 * Any read or parse failure is rethrown unchecked, so callers handle no checked exceptions.
	 */
	private Document load() {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("org/vv/data/data.xml")) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The element of that tag whose id attribute is id, or null. */
	private Element find(Document document, String tag, String id) {
		NodeList nodes = document.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			if (element.getAttribute("id").equals(id)) {
				return element;
			}
		}
		return null;
	}

	public List<Catelog> getCatelog() {
		List<Catelog> catelogs = new ArrayList<Catelog>();
		NodeList nodes = load().getElementsByTagName("catelog");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			catelogs.add(new Catelog(element.getAttribute("id"), element.getAttribute("name")));
		}
		return catelogs;
	}

	public List<Food> readFood(String catelogId) {
		List<Food> foods = new ArrayList<Food>();
		Element catelog = find(load(), "catelog", catelogId);
		if (catelog != null) {
			// getElementsByTagName on an element finds only the foods below that catelog. An
			// unknown catelogId gives an empty list.
			NodeList nodes = catelog.getElementsByTagName("food");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				foods.add(new Food(element.getAttribute("id"), element.getAttribute("name"), element.getAttribute("img")));
			}
		}
		return foods;
	}

	public List<Relation> getRelation(String foodId) {
		List<Relation> relations = new ArrayList<Relation>();
		Document document = load();
		Element food = find(document, "food", foodId);
		if (food != null) {
			NodeList nodes = food.getElementsByTagName("relation");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				String id2 = element.getAttribute("id2");
				// The related food's name comes from a second scan of the same document by id2.
				// For food 302 in the bundled data this yields 101菠菜, 102番茄 and 203山楂.
				relations.add(new Relation(id2, find(document, "food", id2).getAttribute("name"),
						element.getAttribute("type"), element.getTextContent()));
			}
		}
		return relations;
	}
}
