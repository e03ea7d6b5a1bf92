/*
 * Builds the end-of-quiz summary. getView inflates one row per answered position, marks the
 * correct option and the user's choice, adds to the correct-answer count and appends the same
 * details to an HTML report. InitView then computes the percentage, shows it and stores it through
 * DBHandler. The share dialog reuses the count for the Facebook and Twitter messages and the HTML
 * for an email. The count and the report are filled only during InitView, so sharing relies on
 * InitView having run first.
 */
package com.ralnoro.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnoro.activity.App;
import com.ralnoro.activity.FacebookActivity;
import com.ralnoro.activity.MDPracticeDrivingTestActivity;
import com.ralnoro.activity.R;
import com.ralnoro.activity.TwitterActivity;
import com.ralnoro.bean.Question;
import com.ralnoro.database.DBHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;

public class ResultView extends ViewController implements android.view.View.OnClickListener {
	
	/**
	 * Captured when the view is constructed and used for inflating, dialogs and starting
	 * activities.
	 */
	MDPracticeDrivingTestActivity activity = MDPracticeDrivingTestActivity.getInstance();
	/**
	 * Incremented only in getView and never reset, so it holds the total over every getView call
	 * on this instance.
	 */
	private int mCorrectAns = 0;
	/**
	 * getView appends per-question sections to this buffer; InitView then rebuilds it with the
	 * header before those sections and the closing tags after them.
	 */
	private StringBuffer html;
	
	public ResultView()
	{
		super();
		html = new StringBuffer();
		mi_resID = R.layout.result_view;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button_start_over)
		{
			// Goes back to home first, so the result screen is not kept when ScoreView is pushed.
			activity.popTillHomeView();
			activity.pushScreen(new ScoreView());
		}
		else if(v.getId() == R.id.button_share)
		{
			showDialog();		
		}
	}
	
	private void showDialog()
	{
		AlertDialog.Builder customDialog = new AlertDialog.Builder(activity);
		customDialog.setTitle(App.getStr(R.string.action_text));

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.share_dialog_layout, null);
		customDialog.setView(layout);

		customDialog.setNegativeButton(App.getStr(R.string.button_cancel_text),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		// show() returns the dialog so each share listener can dismiss it; the buttons are looked
		// up in the inflated dialog layout, not in the screen's view.
		final AlertDialog dialog = customDialog.show();
		Button btnFB = (Button) layout.findViewById(R.id.button_facebook);
		btnFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Question> questions = activity.getSelectedQuestions();
				// Integer division truncates: 17 correct of 24 gives 1700/24 = 70, not 70.83; an
				// empty question list would throw ArithmeticException.
				int percent = mCorrectAns * 100 / questions.size();
				Intent postOnFacebookWallIntent = new Intent(activity, FacebookActivity.class);
				// Formats the same score message as the Twitter button, here with MessageFormat
				// called directly rather than App.format.
				postOnFacebookWallIntent.putExtra("facebookMessage", MessageFormat.format(App.getStr(R.string.score_message_text), percent));
				activity.startActivity(postOnFacebookWallIntent);
				dialog.dismiss();
			}
		});
        Button btnTw = (Button) layout.findViewById(R.id.button_twitter);
        btnTw.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				ArrayList<Question> questions = activity.getSelectedQuestions();
				int percent = mCorrectAns * 100 / questions.size();
				Intent i = new Intent(activity, TwitterActivity.class);
				i.putExtra("tweet_msg", App.format(R.string.score_message_text, percent));
	   	        activity.startActivity(i);
	   	        dialog.dismiss();
			}
		});
        Button btnEmail = (Button) layout.findViewById(R.id.button_email);
        btnEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT, App.getStr(R.string.score_email_subject_text));
				// Html.fromHtml turns the report into styled text, so the bold and coloured parts
				// can carry into the email body.
				i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html.toString()));

				try {
				    activity.startActivity(Intent.createChooser(i, App.getStr(R.string.email_dialog_name_text)));
				} catch (android.content.ActivityNotFoundException ex) {
				    Toast.makeText(activity, App.getStr(R.string.email_no_clients_text), Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed whether or not a mail app was found.
				dialog.dismiss();
			}
		});
        
	}
	
	@Override
	public void InitView() {
		mMainView = activity.getLayoutInflater().inflate(mi_resID, null);
		LinearLayout scrollView = (LinearLayout) findViewById(R.id.scrollView1);
		findViewById(R.id.button_start_over).setOnClickListener(this);
		findViewById(R.id.button_share).setOnClickListener(this);
		
		String resultHTML = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body Content-Type=\"text/html\" />";
		final ArrayList<Question> questions = activity.getSelectedQuestions();
		/* Calculate total correct answers */

		for (int i = 0; i < questions.size(); i++) {
			// Rows are read from the answers table by position 0 up to the number of selected
			// questions, so each position needs an entry; getView also raises mCorrectAns, so the
			// count is complete only after this loop.
			scrollView.addView(getView(i, null, activity.getLayoutInflater(), activity.getAnswers()));
		}

		// Same truncating percentage as in the share buttons: 20 correct of 25 gives 2000/25 = 80.
		int percent = mCorrectAns * 100 / questions.size();
		String correctAnswersText = App.format(
										R.string.result_correct_aswers,
										  mCorrectAns,
										  questions.size(),
										  percent);
		
		resultHTML = resultHTML + "<b>"+App.getStr(R.string.result_text)+"</b><br/>"+correctAnswersText+"<br/>";
		((TextView)findViewById(R.id.score_detail)).setText(correctAnswersText);
		
		DBHandler dbHandler = DBHandler.getDataStorageHandle(activity);
		// A new row is saved every time InitView runs; the home screen takes its high score from
		// this table.
		dbHandler.insert(percent);
		
		// The header goes before the sections getView appended, and the document is closed after
		// them.
		html = new StringBuffer(resultHTML + html.toString() + "</body></html>");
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
	
	/**
	 * convertView is ignored, and a fresh row is always inflated. Besides returning the row, this
	 * appends the question's section to html and, when the choice matches the correct option,
	 * increments mCorrectAns.
	 */
	public View getView(int position, View convertView, LayoutInflater mInflater, Hashtable<Integer, Question> questions) {
        
        convertView = mInflater.inflate(R.layout.result_list, null);

        TextView textView = (TextView) convertView.findViewById(R.id.questNo);
        
        // Looks up by position; a missing position gives null and the calls below throw
        // NullPointerException.
        Question question = questions.get(position);
        
        html.append("<br/>");
        html.append("<b>"+App.getStr(R.string.result_question_number)+(position+1)+": </b>");
        html.append("<br/>");
        html.append(App.format(R.string.category_page_text, question.getCategory(), question.getPage()));
        html.append("<br/>");
        html.append("<br/>");
        html.append(question.getText());
        html.append("<br/>");
        
        textView.setText(App.format(R.string.result_question_category_page, (position+1), question.getCategory(), question.getPage()));
        textView = (TextView) convertView.findViewById(R.id.questTxt);
        textView.setText(question.getText());

        int ans = question.getSelectedText();
        ImageView imageView;
        // Stays -1 until an option is marked correct; each later correct option overwrites it, so
        // with two marked correct the last one counts.
        int correctAns = -1;

        Question.Answers answers = question.getAnswers().get(0);
        if (answers.isCorrect()) {
            imageView = (ImageView) convertView.findViewById(R.id.symbol_img1);
            // The check mark goes on the correct option whatever the user chose.
            imageView.setImageDrawable(mMainView.getResources().getDrawable(R.drawable.check_right));
            correctAns = 0;
        }
        // In the report, the correct option is green, a wrong option the user chose is red, and
        // the rest are plain.
        if(answers.isCorrect())
        	html.append("&rarr;<font color='green'>"+answers.getText()+"</font><br>");
        else if(!answers.isCorrect() && ans == 0)
        	html.append("&rarr;<font color='red'>"+answers.getText()+"</font><br>");
        else
        	html.append("&rarr;"+answers.getText()+"<br>");
        
        textView = (TextView) convertView.findViewById(R.id.ansTxt1);
        textView.setText(answers.getText());

        answers = question.getAnswers().get(1);
        if (answers.isCorrect()) {
            imageView = (ImageView) convertView.findViewById(R.id.symbol_img2);
            imageView.setImageDrawable(mMainView.getResources().getDrawable(R.drawable.check_right));
            correctAns = 1;
        }
        if(answers.isCorrect())
        	html.append("&rarr;<font color='green'>"+answers.getText()+"</font><br>");
        else if(!answers.isCorrect() && ans == 1)
        	html.append("&rarr;<font color='red'>"+answers.getText()+"</font><br>");
        else
        	html.append("&rarr;"+answers.getText()+"<br>");
        

        textView = (TextView) convertView.findViewById(R.id.ansTxt2);
        textView.setText(answers.getText());

        answers = question.getAnswers().get(2);
        if (answers.isCorrect()) {
            imageView = (ImageView) convertView.findViewById(R.id.symbol_img3);
            imageView.setImageDrawable(mMainView.getResources().getDrawable(R.drawable.check_right));
            correctAns = 2;
        }
        if(answers.isCorrect())
        	html.append("&rarr;<font color='green'>"+answers.getText()+"</font><br>");
        else if(!answers.isCorrect() && ans == 2)
        	html.append("&rarr;<font color='red'>"+answers.getText()+"</font><br>");
        else
        	html.append("&rarr;"+answers.getText()+"<br>");
        
        textView = (TextView) convertView.findViewById(R.id.ansTxt3);
        textView.setText(answers.getText());

        TextView remark = (TextView) convertView.findViewById(R.id.remarkText);
        String yourAnswer = App.getStr(R.string.result_your_answer);
        // Compares the choice with the correct index; for example, choice 1 with correct 2 gives a
        // red "incorrect" remark and a wrong mark on symbol_img2. If no option is marked correct,
        // correctAns stays -1 and any choice from 0 to 2 counts as incorrect.
        if (ans != correctAns) {

        	remark.setTextColor(Color.RED);
            String incorrect=App.getStr(R.string.result_incorrect);
			html.append(yourAnswer+": <font color='red'>"+incorrect+"</font>");
            remark.setText(incorrect);
            // A choice outside 0..2 draws no wrong mark but is still counted as incorrect.
            switch(ans) {
                case 0:
                    imageView = (ImageView) convertView.findViewById(R.id.symbol_img1);
                    imageView.setImageDrawable(mMainView.getResources().getDrawable(R.drawable.check_wrong));
                    break;
                case 1:
                    imageView = (ImageView) convertView.findViewById(R.id.symbol_img2);
                    imageView.setImageDrawable(mMainView.getResources().getDrawable(R.drawable.check_wrong));
                    break;
                case 2:
                    imageView = (ImageView) convertView.findViewById(R.id.symbol_img3);
                    imageView.setImageDrawable(mMainView.getResources().getDrawable(R.drawable.check_wrong));
                    break;
            }
        } else {
            // The only place the correct-answer total grows.
            mCorrectAns++;
            String correct=App.getStr(R.string.result_correct);
            
            html.append(yourAnswer+": <font color='green'> "+ correct +" </font>");
            remark.setTextColor(Color.GREEN);
            remark.setText(correct);
        }
        // Each question's section in the report ends with a line break.
        html.append("<br/>");

        return convertView;
    }

}
