/*
 * Parses a small three-question document with the JDK SAX parser and checks the category map, the
 * answer order, the correct flags and the defaults the parser leaves.
 */
package com.ralnoro.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

public class QuestionsParserTest {

	@Test
	public void readsQuestionsByCategoryWithTheirAnswers() throws Exception {
		// Two General questions around one Signs question check that each category keeps file
		// order; the first text is padded with spaces, and the last question has no img attribute
		// at all.
		String xml = "<questions>"
				+ "<question category=\"General\" page=\"21\" img=\"\"><text> First? </text>"
				+ "<answer>a</answer><answer correct=\"true\">b</answer><answer>c</answer></question>"
				+ "<question category=\"Signs\" page=\"70\" img=\"stop.png\"><text>Sign?</text>"
				+ "<answer correct=\"true\">d</answer><answer>e</answer><answer>f</answer></question>"
				+ "<question category=\"General\" page=\"22\"><text>Second?</text>"
				+ "<answer>g</answer><answer>h</answer><answer correct=\"true\">i</answer></question>"
				+ "</questions>";
		QuestionsParser parser = new QuestionsParser();
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);
		Hashtable<String, ArrayList<Question>> all = parser.getAllQuest();

		// Only two keys, one per category seen.
		assertEquals(2, all.size());
		ArrayList<Question> general = all.get("General");
		assertEquals(2, general.size());
		Question first = general.get(0);
		// The surrounding spaces are trimmed away.
		assertEquals("First?", first.getText());
		assertEquals("21", first.getPage());
		assertEquals("", first.getImg());
		// No answer is chosen yet after parsing.
		assertEquals(-1, first.getSelectedText());
		assertEquals(3, first.getAnswers().size());
		assertEquals("b", first.getAnswers().get(1).getText());
		assertFalse(first.getAnswers().get(0).isCorrect());
		assertTrue(first.getAnswers().get(1).isCorrect());
		assertFalse(first.getAnswers().get(2).isCorrect());
		assertEquals("Second?", general.get(1).getText());
		// A missing img attribute also comes out as an empty name.
		assertEquals("", general.get(1).getImg());
		assertTrue(general.get(1).getAnswers().get(2).isCorrect());

		Question sign = all.get("Signs").get(0);
		assertEquals("stop.png", sign.getImg());
		assertEquals("Signs", sign.getCategory());
		assertTrue(sign.getAnswers().get(0).isCorrect());
	}
}
