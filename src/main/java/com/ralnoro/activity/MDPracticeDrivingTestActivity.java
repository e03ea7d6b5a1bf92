package com.ralnoro.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.ralnoro.bean.Question;
import com.ralnoro.bean.QuestionsParser;
import com.ralnoro.utils.ViewManager;
import com.ralnoro.views.HomeScreenView;
import com.ralnoro.views.ViewController;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Single activity that swaps ViewController screens through a ViewManager stack and also holds the
 * parsed question bank, the questions picked for one test and the answers.
 */
public class MDPracticeDrivingTestActivity extends Activity {
	/**
	 * TAG is used by the logging utilities
	 */
	public static final String TAG = MDPracticeDrivingTestActivity.class
			.getSimpleName();

	/**
	 * Item height.
	 */
	public static final int GALLERY_ITEM_HEIGHT = 60;

	/**
	 * Item height.
	 */
	public static final int ITEM_HEIGHT = 55;

	/**
	 * Variable to hold the current item ID which is pressed.
	 * 
	 */
	public static int mCurrentItemID = -1;

	/**
	 * Hashtable Contains Questions and their options
	 */
	private Hashtable<String, ArrayList<Question>> questions;
	private Hashtable<Integer, Question> answers = new Hashtable<Integer, Question>();

	/**
	 * Array List of Integers which represent the keys into the Hash-Table.
	 * These keys represent Questions
	 */
	private ArrayList<Integer> intList;

	/**
	 * Initial capacity 25 matches one test built by updateQuestArr: 20 general plus 5 signs
	 * questions.
	 */
	private ArrayList<Question> selectedQuestions = new ArrayList<Question>(25);

	/**
	 * Reference to the class which displays the screens.
	 * 
	 */
	private ViewManager mViewManager;

	/**
	 * Represents the current activity instance
	 */
	private static MDPracticeDrivingTestActivity _activityInstance;

	private ProgressDialog mDataPostProgressDialog = null;

	/**
	 * Method to return the Question and Answers
	 * @return questions Hashtable<String, ArrayList<Question>>
	 * @see Hashtable<String, ArrayList<Question>>
	 */
	public Hashtable<String, ArrayList<Question>> getQuestions() {
		return questions;
	}

	/**
	 * Called when the activity is first created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// To Remove Application Title. Only possible before any content is set, so not in
		// initialize(), which onConfigurationChanged runs again.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initialize();
	}

	private void initialize() {
		// Assign current activity instance. This will be used by other activity
		// classes
		_activityInstance = MDPracticeDrivingTestActivity.this;

		// Requesting the view manager to use the current instance
		ViewManager.nullifyViewManagerInstance();
		mViewManager = ViewManager.getInstance();

		// Setting Portrait orientation for the screen
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// This stays null if parsing fails, and every add method reads its category list from this
		// table.
		questions = parseXML();
		
		mDataPostProgressDialog = new ProgressDialog(this);
		mDataPostProgressDialog.setMessage(getString(R.string.please_wait));
		mDataPostProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDataPostProgressDialog.setCancelable(false);
	}

	/**
	 * Method to return the instance of the current activity
	 * @return _activityInstance MDPracticeDrivingTestActivity 
	 */
	public static MDPracticeDrivingTestActivity getInstance() {
		// Null until the first initialize(). After that it holds the most recently initialized
		// instance.
		return _activityInstance;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no current view a fresh home screen is pushed. Otherwise the current view is pushed
		// again so it runs restoreView or InitView after the activity comes back.
		if (mViewManager.getCurrentView() == null) {

			HomeScreenView view = new HomeScreenView();
			mViewManager.setHomeView(view);
			pushScreen(view);
		} else {
			pushScreen(mViewManager.getCurrentView());
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// close options menu
		closeOptionsMenu();
		// close context menu, if any
		closeContextMenu();
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the current screen and super is not called. With no current screen,
		// back does nothing.
		ViewController view = getCurrentScreen();
		if (view != null) {
			view.goToPreviousScreen();
		}
	}

	public void finishActivity() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean retVal = false;
		// The menu is cleared every time so only the current screen's items are shown. Returning
		// false when there is no screen keeps the menu from opening.
		menu.clear();
		ViewController view = getCurrentScreen();

		if (view != null) {
			retVal = view.CreateOptionsMenu(menu);
		}
		return retVal;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		ViewController view = getCurrentScreen();
		if (view != null) {
			retVal = view.HandleOptionsItemSelected(item);
		}
		return retVal;
	}

	/**
	 * This method gets executed when a long press is made on the UI
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View selectedView,
			ContextMenuInfo menuInfo) {
		ViewController view = getCurrentScreen();
		if (view != null) {
			view.onCreateContextMenu(menu, selectedView, menuInfo);
		}
	}

	/**
	 * This method gets executed when an item in the context menu is selected.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean returnValue = false;
		ViewController view = getCurrentScreen();
		if (view != null) {
			returnValue = view.onContextItemSelected(item);
		}
		return returnValue;
	}

	/**
	 * This method can be invoked when we want to manually hide the keyboard
	 * 
	 * @param oldView
	 */
	public void hideVirtualKB(View oldView) {
		InputMethodManager iMgr = (InputMethodManager) getApplication()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != iMgr) {
			// Hiding needs a view attached to a window; without a window token nothing happens.
			if (oldView != null && oldView.getWindowToken() != null) {
				iMgr.hideSoftInputFromWindow(oldView.getWindowToken(), 0);
			}
		}
	}

	/**
	 * This method is used to show the virtual keyboard when we want to do a
	 * manual invoke
	 * 
	 * @param currView
	 */
	public void showVirtualKB(View currView) {
		InputMethodManager iMgr = (InputMethodManager) getApplication()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != iMgr) {
			if (currView != null && currView.getWindowToken() != null) {
				iMgr.showSoftInput(currView, InputMethodManager.SHOW_FORCED);
			}
		}
	}

	/**
	 * This method is used to push a new screen
	 * 
	 * @param view
	 *            on the top of the stack.
	 */
	public void pushScreen(ViewController view) {
		pushScreen(view, true);
	}

	public void pushScreen(ViewController view, boolean retainPreviousInstance) {

		if (mViewManager.getCurrentView() != null) {

			// The outgoing view is notified before the stack changes, because afterwards
			// getCurrentScreen returns the new view.
			notifyViewIsChanging();
		}
		mViewManager.pushScreenStack(view, retainPreviousInstance);
		// A view that can restore its state keeps it; otherwise it is built from scratch.
		if (view.CanRestoreView()) {
			view.restoreView();
		} else {
			view.InitView();
		}
	}

	/**
	 * This method is used to pop the top of the stack and refresh the display
	 * to the previous screen.
	 */
	public void popScreen() {
		popScreen(true);
	}

	public void popScreen(boolean refreshView) {
		// Notify before popping so the view being removed, not the one revealed, gets
		// ViewIsChanging.
		notifyViewIsChanging();

		mViewManager.popScreenStack();
		if (refreshView) {
			// The stack must still hold a view after the pop when refreshView is true.
			ViewController view = mViewManager.getCurrentView();
			if (view.CanRestoreView()) {
				view.restoreView();
			} else {
				view.InitView();
			}
		}
	}

	/**
	 * This method returns the current Screen pushed in the stack.
	 * 
	 * @return ViewController
	 */
	private ViewController getCurrentScreen() {
		return mViewManager.getCurrentView();
	}

	/**
	 * This method is used to notify the current view that the view is changed.
	 */
	private void notifyViewIsChanging() {
		ViewController oldView = getCurrentScreen();
		if (null != oldView) {
			oldView.ViewIsChanging();
		}
	}

	public void goToBackground() {
		ViewManager.nullifyViewManagerInstance();
		finish();
	}

	/**
	 * This method is used to get the item height.
	 * 
	 * @return int
	 */
	public int getViewItemHeight() {
		return getHeightInDP(ITEM_HEIGHT);
	}

	/**
	 * This method is used to get the Gallery Item Height
	 * 
	 * @return
	 */
	public int getGalleryItemHeight() {
		return getHeightInDP(GALLERY_ITEM_HEIGHT);
	}

	/**
	 * This method is used to get the Height Paramater as per the pixels of the
	 * device
	 * 
	 * @param height
	 * @return
	 */
	public int getHeightInDP(int height) {
		final float scale = getResources().getDisplayMetrics().density;
		// Multiplies by the display density and rounds to the nearest pixel. For example, 55 at
		// density 1.5 gives (int)(82.5 + 0.5) = 83.
		return (int) (height * scale + 0.5f);
	}

	/**
	 * This method pops all the activities in the stack and goes to the initial
	 * screen.
	 */
	public void popTillHomeView() {
		// Notify first, for the same reason as in pushScreen.
		notifyViewIsChanging();
		mViewManager.popTillHomeView();
		ViewController view = mViewManager.getCurrentView();
		if (view.CanRestoreView()) {
			view.restoreView();
		} else {
			view.InitView();
		}
	}

	/**
	 * Method to Parse the XML File and Return a Hash Table Contain Questions
	 * and options
	 * 
	 * @return Hash Table
	 */
	private Hashtable<String, ArrayList<Question>> parseXML() {
		/** Handling XML */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp;
		InputStream xmlInputStream = null;

		try {
			sp = spf.newSAXParser();

			/** Create a new instance of the SAX handler */
			QuestionsParser quest = new QuestionsParser();

			/** Open the questions resource and parse it with the handler */
			xmlInputStream = this.getResources().openRawResource(R.raw.questions_md);
			// The handler collects the questions while parsing. The stream is closed in finally on
			// both success and failure.
			sp.parse(xmlInputStream, quest);

			/** Get the parsed questions */
			return quest.getAllQuest();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			try {
				if (xmlInputStream != null) {
					xmlInputStream.close();
				}
			} catch (Exception er) {
				Log.e(TAG, er.getMessage(), er);
			}
		}
		// Reached only when parsing throws, so callers of getQuestions get null in that case.
		return null;
	}

	/**
	 * Method to return the List of Selected Question Key From the Hash-Table
	 * 
	 * @return ArrayList of Integer
	 */
	public ArrayList<Integer> getIntList() {
		return intList;
	}

	/**
	 * Method to Set the List of Selected Question Key From the Hash-Table
	 * 
	 * @return void
	 */
	public void setIntList(ArrayList<Integer> intList) {
		// Each call appends a new set of questions through updateQuestArr.
		this.intList = intList;
		updateQuestArr();
	}

	/**
	 * Updates the Array List containing the Question Object Containing
	 * Questions and their responses
	 */
	private void updateQuestArr() {
		// This appends to selectedQuestions without clearing it, so each call adds another 25
		// entries.
		addGeneral();
		addSigns();
	}

	/**
	 * Method to Add Questions from Category Sharing the Road to the
	 * ArrayList
	 */
	private void addSharing_the_Road() {
		ArrayList<Question> quests = questions
		.get(getString(R.string.category_sharing_the_road));

		ArrayList<Integer> integers = generateRandomPin(2,
				quests.size() -1);

		for (int i = 0; i < integers.size(); i++) {
			selectedQuestions.add(quests.get(integers.get(i)));
		}
	}

	/**
	 * Method to Add Questions from Category Distracted to the
	 * ArrayList
	 */
	private void addDistracted() {
		ArrayList<Question> quests = questions
		.get(getString(R.string.category_distracted));

		ArrayList<Integer> integers = generateRandomPin(2,
				quests.size() -1);

		for (int i = 0; i < integers.size(); i++) {
			selectedQuestions.add(quests.get(integers.get(i)));
		}
	}


	/**
	 * Method to Add Questions from Category Alcohol to the
	 * ArrayList
	 */
	private void addAlcohol() {
		ArrayList<Question> quests = questions
		.get(getString(R.string.category_alcohol));

		ArrayList<Integer> integers = generateRandomPin(2,
				quests.size() -1);

		for (int i = 0; i < integers.size(); i++) {
			selectedQuestions.add(quests.get(integers.get(i)));
		}
	}




	/**
	 * Method to Add Questions from Category Signs to the
	 * ArrayList
	 */
	private void addSigns() {
		ArrayList<Question> quests = questions
		.get(getString(R.string.category_signs));

		// The signs category needs at least 5 questions.
		ArrayList<Integer> integers = generateRandomPin(5,
				quests.size() -1);

		for (int i = 0; i < integers.size(); i++) {
			selectedQuestions.add(quests.get(integers.get(i)));
		}
	}


	/**
	 * Method to Add Questions from Category General to the
	 * ArrayList
	 */
	private void addGeneral() {
		ArrayList<Question> quests = questions
		.get(getString(R.string.category_general));

		// The general category needs at least 20 questions. If it has fewer, generateRandomPin
		// never ends, and an empty category makes createRandomInteger throw because END is -1.
		ArrayList<Integer> integers = generateRandomPin(20,
				quests.size() -1);

		for (int i = 0; i < integers.size(); i++) {
			selectedQuestions.add(quests.get(integers.get(i)));
		}
	}

	/**
	 * Method to Add Questions from Category Speeding to the
	 * ArrayList
	 */
	private void addSpeeding() {
		ArrayList<Question> quests = questions
		.get(getString(R.string.category_speeding));

		ArrayList<Integer> integers = generateRandomPin(2,
				quests.size() -1);

		for (int i = 0; i < integers.size(); i++) {
			selectedQuestions.add(quests.get(integers.get(i)));
		}
	}

	/**
	 * Method to Add Questions from Category Right of Way to the
	 * ArrayList
	 */
	private void addRight_of_Way() {
		ArrayList<Question> quests = questions
		.get(getString(R.string.category_right_of_way));

		ArrayList<Integer> integers = generateRandomPin(2,
				quests.size() -1);

		for (int i = 0; i < integers.size(); i++) {
			selectedQuestions.add(quests.get(integers.get(i)));
		}
	}

	/**
	 * Method to Add Questions from Category Seatbelt to the
	 * ArrayList
	 */
	private void addSeatbelt() {
		ArrayList<Question> quests = questions
		.get(getString(R.string.category_seatbelt));

		ArrayList<Integer> integers = generateRandomPin(1,
				quests.size() -1);

		for (int i = 0; i < integers.size(); i++) {
			selectedQuestions.add(quests.get(integers.get(i)));
		}
	}

	/**
	 * Method to Return ArrayList containing Questions containing Question Text
	 * and Options.
	 * 
	 * @return ArrayList<Question>
	 */
	public ArrayList<Question> getSelectedQuestions() {
		return selectedQuestions;
	}

	/**
	 * Method to Generate Random Integers No greater than the END parameter and
	 * no smaller than the Start Parameter
	 * 
	 * @param max
	 * @param END
	 * @return
	 */
	public ArrayList<Integer> generateRandomPin(int max, int END) {
		// Returns max distinct indices in [0, END]. For example, max 5 with END 9 gives 5
		// different values from 0 to 9. END + 1 must be at least max.
		int START = 0;
		// The generator is seeded from the clock on every call.
		Random random = new Random(System.currentTimeMillis());
		ArrayList<Integer> intArr = new ArrayList<Integer>(max);
		for (int idx = 0; idx < max; ++idx) {
			int temp = createRandomInteger(START, END, random);
			// A duplicate is redrawn by stepping idx back, so the list never repeats a value.
			if (intArr.contains(temp)) {
				idx--;
			} else {
				intArr.add(temp);
			}
		}
		return intArr;
	}

	/**
	 * Method to Create a Random Integer
	 * 
	 * @param aStart
	 * @param aEnd
	 * @param aRandom
	 * @return
	 */
	private int createRandomInteger(int aStart, int aEnd, Random aRandom) {
		if (aStart > aEnd) {
			throw new IllegalArgumentException("Start cannot exceed End.");
		}

		// Inclusive range. With start 0 and end 9, range is 10, and nextDouble in [0,1) truncates
		// to a value from 0 to 9.
		int range = aEnd - aStart + 1;

		long fraction = (long) (range * aRandom.nextDouble());
		return (int) (fraction + aStart);
	}

	/**
	 * This method is used to get the HashTable of answers.
	 * 
	 * @return Hashtable<Integer, Question>
	 */
	public Hashtable<Integer, Question> getAnswers() {

		return answers;
	}

	public void setAnswers(Hashtable<Integer, Question> answers) {
		this.answers = answers;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This re-parses the questions and replaces the view manager, then pushes a new home
		// screen, so the user starts over from home.
		initialize();
		HomeScreenView view = new HomeScreenView();
		mViewManager.setHomeView(view);
		pushScreen(view);
	}
}
