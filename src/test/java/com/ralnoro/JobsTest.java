/*
 * Robolectric tests that drive the main activity from the launcher intent through the home screen,
 * the quiz, the results, the score list, clearing and the share routes. launch stores the activity
 * in a field that the text, click, shown and takeTest helpers read, so every test launches first,
 * directly or through share. click idles the main looper so posted work has run before the
 * asserts. Before each test freshScores clears the static score handle by reflection; tests that
 * need saved scores insert them before launching, so the home screen reads them at start.
 */
package com.ralnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoro.activity.FacebookActivity;
import com.ralnoro.activity.ImageDialog;
import com.ralnoro.activity.MDPracticeDrivingTestActivity;
import com.ralnoro.activity.R;
import com.ralnoro.activity.TwitterActivity;
import com.ralnoro.bean.Question;
import com.ralnoro.database.DBHandler;
import com.ralnoro.utils.ResourceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/** The jobs of the app, each from its start, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private MDPracticeDrivingTestActivity activity;

	@Before
	public void freshScores() throws Exception {
		// The score handle lives for the process; each test has a new application and database.
		Field storage = DBHandler.class.getDeclaredField("sStorage");
		// The field is private and static: setAccessible opens it, and the null target in set
		// stands for no instance.
		storage.setAccessible(true);
		storage.set(null, null);
	}

	private ActivityController<MDPracticeDrivingTestActivity> launch() {
		// The package's launcher intent starts the activity as the home screen would, so the
		// manifest's launcher entry is exercised too.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralnoro.activity");
		ActivityController<MDPracticeDrivingTestActivity> controller =
				Robolectric.buildActivity(MDPracticeDrivingTestActivity.class, intent).setup();
		activity = controller.get();
		return controller;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Question shown(int number) {
		// getIntList holds the shown order: entry n is the index into getSelectedQuestions of the
		// question on screen at step n.
		return activity.getSelectedQuestions().get(activity.getIntList().get(number));
	}

	/** Answers the whole test from the home screen, the first wrong ones wrongly. */
	private void takeTest(int wrong) {
		click(R.id.button_begin);
		for (int n = 0; n < 25; n++) {
			Question question = shown(n);
			// Finds the index of the first correct answer; a question without one would run the
			// index off the list.
			int right = 0;
			while (!question.getAnswers().get(right).isCorrect()) {
				right++;
			}
			int[] buttons = {R.id.ans1, R.id.ans2, R.id.ans3};
			// (right + 1) % 3 always picks another of the three buttons: a correct third answer,
			// index 2, gives 0, so ans1 is tapped. With wrong at 5 the first five shown questions
			// are missed, leaving 20 of 25.
			click(buttons[n < wrong ? (right + 1) % 3 : right]);
		}
	}

	private int savedScores() {
		Cursor cursor = DBHandler.getDataStorageHandle(activity).getData();
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private String today() {
		// Same pattern as the score rows use, so the expectations match only when the run and the
		// check fall on the same day.
		return new SimpleDateFormat("M/d/yyyy", Locale.getDefault()).format(new Date());
	}

	@Test
	public void startShowsHomeWithoutBestScoreAndBackCloses() {
		launch();
		assertEquals("Begin", text(R.id.button_begin));
		// After freshScores no score is saved, so both best-score views stay hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.high_score_text).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.high_score_date).getVisibility());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void beginShowsTwentyFiveQuestionsOneByOne() {
		launch();
		click(R.id.button_begin);
		assertEquals(25, activity.getSelectedQuestions().size());
		// Question keeps Object's equals and hashCode, so the set counts distinct objects and 25
		// means none was drawn twice.
		assertEquals(25, new HashSet<Question>(activity.getSelectedQuestions()).size());
		int signs = 0;
		for (Question question : activity.getSelectedQuestions()) {
			signs += question.getCategory().equals("Signs") ? 1 : 0;
		}
		assertEquals(5, signs);

		Question first = shown(0);
		assertEquals("Question 1 of 25", text(R.id.questNos));
		assertEquals(first.getText(), text(R.id.questText));
		assertEquals(first.getAnswers().get(2).getText(), text(R.id.ans3));
		assertEquals("Category: " + first.getCategory() + ", manual page " + first.getPage(), text(R.id.category_page_text));

		click(R.id.ans2);
		assertEquals("Question 2 of 25", text(R.id.questNos));
		assertEquals(shown(1).getText(), text(R.id.questText));
		// Tapping ans2 stores answer index 1 on the question just left.
		assertEquals(1, first.getSelectedText());
		// Back steps to the previous question, and from the first question back to home.
		activity.onBackPressed();
		assertEquals("Question 1 of 25", text(R.id.questNos));
		activity.onBackPressed();
		assertEquals("Begin", text(R.id.button_begin));
	}

	@Test
	public void aKeyboardChangeStartsOverFromHome() {
		ActivityController<MDPracticeDrivingTestActivity> controller = launch();
		click(R.id.button_begin);
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
		// configurationChange recreates the activity unless the manifest declares that it handles
		// the change, in which case onConfigurationChanged runs; either way the home screen has to
		// come back.
		controller.configurationChange(config);
		assertEquals("Begin", text(R.id.button_begin));
	}

	@Test
	public void tappingASignOpensItEnlarged() {
		launch();
		click(R.id.button_begin);
		int n = 0;
		// Taps ans1 until a question with an image is on screen; the loop assumes the selection
		// holds at least one.
		while (shown(n).getImg().isEmpty()) {
			click(R.id.ans1);
			n++;
		}
		int imageId = ResourceManager.getImageId(shown(n).getImg());
		ImageView image = (ImageView) activity.findViewById(R.id.questImage);
		// getCreatedFromResId tells which resource the drawable was loaded from.
		assertEquals(imageId, shadowOf(image.getDrawable()).getCreatedFromResId());

		image.performClick();
		// The started intent is only recorded, so the test builds the dialog activity from it
		// itself.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDialog.class.getName(), started.getComponent().getClassName());
		ImageDialog dialog = Robolectric.buildActivity(ImageDialog.class, started).setup().get();
		ImageView enlarged = (ImageView) dialog.findViewById(R.id.enlarge_image);
		assertEquals(imageId, shadowOf(enlarged.getDrawable()).getCreatedFromResId());
		dialog.findViewById(R.id.dialog_cancel_button).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void resultsListEveryQuestionAndSaveTheScore() {
		launch();
		takeTest(5);
		// Five misses out of 25 leave 20 right, and 20 * 100 / 25 gives 80%.
		assertEquals("20 of 25 correct (80%)", text(R.id.score_detail));
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.scrollView1);
		assertEquals(25, rows.getChildCount());
		for (int i = 0; i < 25; i++) {
			View row = rows.getChildAt(i);
			// getAnswers is in the shown order, which is why rows 0 to 4 are the missed ones.
			Question question = activity.getAnswers().get(i);
			assertEquals(question.getText(), ((TextView) row.findViewById(R.id.questTxt)).getText().toString());
			assertEquals(i < 5 ? "Incorrect" : "Correct", ((TextView) row.findViewById(R.id.remarkText)).getText().toString());
			int[] marks = {R.id.symbol_img1, R.id.symbol_img2, R.id.symbol_img3};
			for (int a = 0; a < 3; a++) {
				ImageView mark = (ImageView) row.findViewById(marks[a]);
				// Per answer, the correct one gets check_right, a wrongly chosen one gets
				// check_wrong, and the others get no drawable, read as 0. For example, correct
				// index 1 and chosen index 2 give 0, check_right, check_wrong.
				int expected = question.getAnswers().get(a).isCorrect() ? R.drawable.check_right
						: a == question.getSelectedText() ? R.drawable.check_wrong : 0;
				assertEquals(expected, mark.getDrawable() == null ? 0 : shadowOf(mark.getDrawable()).getCreatedFromResId());
			}
		}
		Cursor cursor = DBHandler.getDataStorageHandle(activity).getData();
		assertTrue(cursor.moveToFirst());
		// Column 1 is SCORE, as in the score rows.
		assertEquals(80, cursor.getInt(1));
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	@Test
	public void homeShowsTheBestScoreAndOpensTheList() {
		launch();
		takeTest(0);
		// Back from the results returns home, which then shows the new best score.
		activity.onBackPressed();
		assertEquals("Best score: 100%", text(R.id.high_score_text));
		assertEquals("on " + today(), text(R.id.high_score_date));
		click(R.id.high_score_text);
		assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void homeShowsTheHighestOfSeveralScores() {
		// Scores are inserted through the application before launch, out of order so the best is
		// neither first nor last.
		DBHandler scores = DBHandler.getDataStorageHandle(RuntimeEnvironment.getApplication());
		scores.insert(40);
		scores.insert(92);
		scores.insert(76);
		launch();
		assertEquals("Best score: 92%", text(R.id.high_score_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.high_score_date).getVisibility());
	}

	@Test
	public void startOverListsTheScoresAndTakeExamGoesHome() {
		DBHandler.getDataStorageHandle(RuntimeEnvironment.getApplication()).insert(64);
		launch();
		takeTest(5);
		click(R.id.button_start_over);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The seeded 64 and the new 80 make two rows; the cursor puts the 64 first, so position 1
		// is this run's score.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("80% on " + today(), ((TextView) row.findViewById(R.id.listTextView)).getText().toString());
		click(R.id.button_exam);
		assertEquals("Begin", text(R.id.button_begin));
		// Home now shows 80, the higher of the two saved scores.
		assertEquals("Best score: 80%", text(R.id.high_score_text));
	}

	@Test
	public void clearAsksFirstThenEmptiesTheList() {
		DBHandler scores = DBHandler.getDataStorageHandle(RuntimeEnvironment.getApplication());
		scores.insert(40);
		scores.insert(88);
		launch();
		click(R.id.high_score_text);
		ListView list = (ListView) activity.findViewById(R.id.list);

		click(R.id.button_clear);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear all saved scores?", shadowOf(confirm).getMessage().toString());
		// Cancelling leaves both the shown list and the stored rows.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, savedScores());

		click(R.id.button_clear);
		// Confirming empties the adapter as well as the table.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, savedScores());
	}

	/** Finishes a test with 20 of 25 right and opens the share dialog. */
	private AlertDialog share() {
		launch();
		takeTest(5);
		click(R.id.button_share);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		return dialog;
	}

	@Test
	public void emailSendsTheResultsOrSaysThereIsNoMailApp() {
		share().findViewById(R.id.button_email).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("My Maryland practice driving test results", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body.contains("20 of 25 correct (80%)"));
		for (Question question : activity.getSelectedQuestions()) {
			assertTrue(body.contains(question.getText()));
		}

		// checkActivities(true) makes startActivity throw when nothing resolves the intent, which
		// is the path that shows the no-mail toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.button_share);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_email).performClick();
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	/** Taps a share dialog button, checks that it starts the given activity, and runs that. */
	private <T extends Activity> T shareWith(int button, Class<T> type) {
		share().findViewById(button).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	@Test
	public void facebookGetsTheScoreMessage() {
		FacebookActivity facebook = shareWith(R.id.button_facebook, FacebookActivity.class);
		Uri page = shadowOf(facebook).getNextStartedActivity().getData();
		// clearQuery leaves the bare page; getQueryParameter returns the decoded values.
		assertEquals("https://www.facebook.com/sharer/sharer.php", page.buildUpon().clearQuery().build().toString());
		assertEquals("https://mva.maryland.gov", page.getQueryParameter("u"));
		assertEquals("I scored 80% on the Maryland practice driving test.", page.getQueryParameter("quote"));
		assertTrue(facebook.isFinishing());
	}

	@Test
	public void twitterGetsTheScoreMessage() {
		TwitterActivity twitter = shareWith(R.id.button_twitter, TwitterActivity.class);
		Intent view = shadowOf(twitter).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Uri.encode turns spaces into %20 and the percent sign into %25.
		assertEquals("https://twitter.com/intent/tweet?text=I%20scored%2080%25%20on%20the%20Maryland%20practice%20driving%20test.", view.getDataString());
		assertTrue(twitter.isFinishing());
	}
}
