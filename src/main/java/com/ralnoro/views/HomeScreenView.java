/*
 * Builds the start screen, which shows the best stored score and its date and starts a quiz from
 * the begin button. A click clears the activity's selected questions and answers, sets a fresh
 * index list and pushes QuestionView for position 0. Tapping the score line opens ScoreView.
 * restoreView queries the database each time the screen is shown again, so a score saved by
 * ResultView appears on return.
 */
package com.ralnoro.views;

import android.app.Activity;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralnoro.activity.App;
import com.ralnoro.activity.MDPracticeDrivingTestActivity;
import com.ralnoro.activity.R;
import com.ralnoro.database.DBHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeScreenView extends ViewController implements View.OnClickListener{

	private Activity activity;
	public HomeScreenView() {
		super();
		activity = MDPracticeDrivingTestActivity.getInstance();
		mi_resID = R.layout.main;
	}

	@Override
	public void InitView() {
		mMainView = activity.getLayoutInflater().inflate(mi_resID, null);
		findViewById(R.id.button_begin).setOnClickListener(this);
		restoreView();
	}

	@Override
	public void onClick(View v) {
		MDPracticeDrivingTestActivity activity = MDPracticeDrivingTestActivity.getInstance();
		// Cleared first so that no answers from an earlier run reach the next ResultView.
		activity.getSelectedQuestions().clear();
		activity.getAnswers().clear();
		if(v.getId() == R.id.button_begin)
			activity.setIntList(activity.generateRandomPin(25, 24));
		// QuestionView(0) reads the first entry of the index list in its constructor, so the list
		// must already be set.
		activity.pushScreen(new QuestionView(0));
	}
	
	@Override
	public void restoreView() {
		MDPracticeDrivingTestActivity.getInstance().setContentView(mMainView);
		
		DBHandler dbHandler = DBHandler.getDataStorageHandle(activity);
		Cursor cursor = dbHandler.getHighScore(); 
		// Because getHighScore sorts ascending, the last row holds the highest score; on an empty
		// table this returns false and the else branch hides both labels.
		boolean containsHighScore = cursor.moveToLast();
		if(containsHighScore){
			TextView highscoreText = (TextView)findViewById(R.id.high_score_text);
			// Column 1 is SCORE in the query's column order (_ID, SCORE, ADDED_ON); a stored 88 is
			// shown as the label followed by ": 88%".
			highscoreText.setText(App.getStr(R.string.high_score_label_text)+": "+cursor.getInt(1)+"%");
			highscoreText.setVisibility(View.VISIBLE);
			highscoreText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MDPracticeDrivingTestActivity.getInstance().pushScreen(new ScoreView());
				}
			});
			// Column 2 is ADDED_ON, stored as the text of a millisecond count, parsed back and
			// formatted as month/day/year without leading zeros.
			long millis = Long.parseLong(cursor.getString(2));
			Date date = new Date(millis);
			SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy", Locale.getDefault());
			String highScoreDateStr = sdf.format(date);
			
			TextView highscoreDateText = (TextView)findViewById(R.id.high_score_date);
			highscoreDateText.setText(App.getStr(R.string.high_score_label_on_text)+" "+highScoreDateStr);
			highscoreDateText.setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.high_score_text).setVisibility(View.INVISIBLE);
			findViewById(R.id.high_score_date).setVisibility(View.INVISIBLE);
		}
		try {
			// The cursor is closed on both branches, and any exception from closing is ignored.
			cursor.close();
		} catch (Exception e) {
		}
	}

	@Override
	public void goToPreviousScreen() {
		// The home screen is the bottom of the navigation, so going back from it ends the
		// activity.
		MDPracticeDrivingTestActivity.getInstance().finishActivity();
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
