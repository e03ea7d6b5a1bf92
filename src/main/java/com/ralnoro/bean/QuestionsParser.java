/*
 * Builds Question objects from SAX callbacks and files each finished one under its category.
 * startElement resets the shared buffer and opens a question or notes an answer's flag, characters
 * fills the buffer, and endElement turns the buffer into the question text or an answer, filing
 * the question on its closing tag.
 */
package com.ralnoro.bean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reads the question bank, e.g.
 * <question category="General" page="23" img=""><text>...</text><answer>...</answer>
 * <answer correct="true">...</answer><answer>...</answer></question>,
 * into lists keyed by category name, questions in file order.
 */
public class QuestionsParser extends DefaultHandler {

	private Hashtable<String, ArrayList<Question>> allQuest = new Hashtable<String, ArrayList<Question>>();
	private Question question;
	private boolean correct;
	private StringBuilder chars = new StringBuilder();

	public Hashtable<String, ArrayList<Question>> getAllQuest() {
		return allQuest;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		chars.setLength(0);
		if (qName.equals("question")) {
			question = new Question(attributes.getValue("category"), attributes.getValue("page"), attributes.getValue("img"));
		} else if (qName.equals("answer")) {
			// A missing attribute gives null, so only the exact value "true" marks the answer
			// correct.
			correct = "true".equals(attributes.getValue("correct"));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one element's text over several calls, so the pieces are appended.
		chars.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("text")) {
			question.setText(chars.toString().trim());
		} else if (qName.equals("answer")) {
			question.getAnswers().add(new Question.Answers(chars.toString().trim(), correct));
		} else if (qName.equals("question")) {
			ArrayList<Question> quests = allQuest.get(question.getCategory());
			if (quests == null) {
				quests = new ArrayList<Question>();
				allQuest.put(question.getCategory(), quests);
			}
			quests.add(question);
		}
	}
}
