/*
 * Shows one quiz question with its three answer buttons, its category and page text, and an
 * optional sign image. The constructor fetches the question through the activity's index list and
 * records it in the answers table under its position, and InitView builds the layout from that
 * question. A button click stores the chosen index on the question and pushes the next
 * QuestionView. On the last position it instead returns to home and pushes ResultView.
 */
package com.ralnoro.views;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoro.activity.App;
import com.ralnoro.activity.ImageDialog;
import com.ralnoro.activity.MDPracticeDrivingTestActivity;
import com.ralnoro.activity.R;
import com.ralnoro.bean.Question;
import com.ralnoro.utils.ResourceManager;

import java.text.MessageFormat;
import java.util.ArrayList;

public class QuestionView extends ViewController implements View.OnClickListener {
	
	private Question question;
	private int number;
	
	public QuestionView(int questionNo)
	{
		super();
		this.number = questionNo;
		mi_resID = R.layout.question_view;
		
		MDPracticeDrivingTestActivity activity = MDPracticeDrivingTestActivity.getInstance();
		// Two-level lookup: number indexes the index list, and that entry indexes the selected
		// questions; with number 0 and an index list starting with 7, selected question 7 is
		// shown.
		question = activity.getSelectedQuestions().get(activity.getIntList().get(number));
		// Keyed by display position, so ResultView, reading positions 0 upward, sees the questions
		// in the order they were asked; building a view for the same number again replaces the
		// entry.
		activity.getAnswers().put(number, question);
		Log.i("Questions", question.getText()+" count  "+question.getAnswers().size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ans1:
			// The choice is stored on the same Question object held in the answers table, which is
			// how ResultView later reads it.
			question.setSelectedText(0);
			break;
		case R.id.ans2:
			question.setSelectedText(1);
			break;
		case R.id.ans3:
			question.setSelectedText(2);
			break;
		}
		// The last position is size-1; with 25 entries, answering number 24 ends the quiz.
		if(number == MDPracticeDrivingTestActivity.getInstance().getIntList().size()-1){
			// Returning to home first keeps the question screens from staying beneath the result
			// screen.
			MDPracticeDrivingTestActivity.getInstance().popTillHomeView();
			MDPracticeDrivingTestActivity.getInstance().pushScreen(new ResultView());
		}else
			MDPracticeDrivingTestActivity.getInstance().pushScreen(new QuestionView(number+1));
	}

	
	@Override
	public void InitView() {
		mMainView = MDPracticeDrivingTestActivity.getInstance().getLayoutInflater().inflate(mi_resID, null);
		// number is zero-based, so one is added for display: position 2 of 25 shows as question 3
		// of 25.
		String questionNumberText = MessageFormat.format(App.getStr(R.string.question_number_text),(number+1),MDPracticeDrivingTestActivity.getInstance().getIntList().size());
		((TextView)findViewById(R.id.questNos)).setText(questionNumberText);
		((TextView)findViewById(R.id.questText)).setText(question.getText());
		
		// Exactly three buttons are filled, so the question must have at least three answers or
		// get(2) throws IndexOutOfBoundsException.
		ArrayList<Question.Answers> answers = question.getAnswers();
		Button button = (Button) findViewById(R.id.ans1);
		button.setText(answers.get(0).getText());
		button.setOnClickListener(this);

		button = (Button) findViewById(R.id.ans2);
		button.setText(answers.get(1).getText());
		button.setOnClickListener(this);

		button = (Button) findViewById(R.id.ans3);
		button.setText(answers.get(2).getText());
		button.setOnClickListener(this);
		
		String categoryPageText = MessageFormat.format(App.getStr(R.string.category_page_text), question.getCategory(), question.getPage());
		((TextView)findViewById(R.id.category_page_text)).setText(categoryPageText);
		
		ImageView image = (ImageView)findViewById(R.id.questImage);
		try {
			// An unknown image name gives -1, and getDrawable throws NotFoundException, which is
			// caught below; the image stays empty and gets no click listener.
			final int imageId = ResourceManager.getImageId(question.getImg());
			image.setImageDrawable(mMainView.getResources().getDrawable(imageId));
			// Tapping the sign opens it enlarged.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MDPracticeDrivingTestActivity.getInstance(), ImageDialog.class);
					// The same resource id is passed on so that the dialog shows the same sign.
					intent.putExtra("imageID", imageId);
					MDPracticeDrivingTestActivity.getInstance().startActivity(intent);
				}
			});
		} catch (Resources.NotFoundException e) {
		}
		// The content view is set only after every widget has been filled.
		restoreView();
	}

	@Override
	public void restoreView() {
		MDPracticeDrivingTestActivity.getInstance().setContentView(mMainView);
	}

	@Override
	public void goToPreviousScreen() {
		MDPracticeDrivingTestActivity.getInstance().popScreen();
	}

	@Override
	public boolean HandleOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean CreateOptionsMenu(Menu menu) {
		return false;
	}
	
}
