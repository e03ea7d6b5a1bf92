package com.ralnoro.bean;

import java.util.ArrayList;

/**
 * One question of the bank with its answers. selectedText is the index of the chosen answer, -1
 * until one is chosen.
 */
public class Question {

	private String text = "";
	private String category;
	private String page;
	private String img;
	private ArrayList<Answers> answers = new ArrayList<Answers>();
	private int selectedText = -1;

	public Question(String category, String page, String img) {
		this.category = category;
		this.page = page;
		// A question without an image has an empty name, never null.
		this.img = img == null ? "" : img;
	}

	public String getText() {
		return text;
	}

	void setText(String text) {
		this.text = text;
	}

	public String getCategory() {
		return category;
	}

	public String getPage() {
		return page;
	}

	public String getImg() {
		return img;
	}

	public ArrayList<Answers> getAnswers() {
		return answers;
	}

	public int getSelectedText() {
		return selectedText;
	}

	public void setSelectedText(int selectedText) {
		this.selectedText = selectedText;
	}

	public static class Answers {
		private String text;
		private boolean correct;

		Answers(String text, boolean correct) {
			this.text = text;
			this.correct = correct;
		}

		public String getText() {
			return text;
		}

		public boolean isCorrect() {
			return correct;
		}
	}
}
