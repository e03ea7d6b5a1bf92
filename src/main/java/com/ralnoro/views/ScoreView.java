/*
 * Shows saved exam results in a list backed by a database cursor, with one button that clears all
 * results after a confirmation dialog and another that unwinds to the home view. InitView inflates
 * the layout, queries DBHandler for the cursor, attaches it through ResultCursorAdapter, wires
 * both buttons to onClick and then shows the view via restoreView. Every later findViewById call
 * depends on InitView having set mMainView first. Both ways of leaving the screen close the list's
 * cursor before asking the activity to pop.
 */
package com.ralnoro.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.ralnoro.activity.App;
import com.ralnoro.activity.MDPracticeDrivingTestActivity;
import com.ralnoro.activity.R;
import com.ralnoro.database.DBHandler;
import com.ralnoro.views.adapter.ResultCursorAdapter;

public class ScoreView extends ViewController implements View.OnClickListener
{
MDPracticeDrivingTestActivity activity;
 
	public ScoreView()
	{
		// The activity singleton is captured once and serves as the Context for the dialog, the
		// database handle and the layout inflater.
		activity = MDPracticeDrivingTestActivity.getInstance();
		mi_resID = R.layout.score_layout;
	}

	public void onClick(View v) 
	{
		if(v.getId() == R.id.button_clear)
		{
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
	        alertDialog.setMessage(App.getStr(R.string.high_score_clear_confirmation_text));
	        alertDialog.setCancelable(true);
	        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, App.getStr(R.string.button_yes), 
	        		new DialogInterface.OnClickListener() 
					{
			            public void onClick(DialogInterface dialog, int which) 
			            {
			            	// After the rows are deleted, requery refreshes the adapter's existing
			            	// cursor, so the list empties without building a new adapter.
			            	DBHandler.getDataStorageHandle(activity).deleteAll();
			            	
			            	ListView list = (ListView) findViewById(R.id.list);
		        			CursorAdapter adapter = ((CursorAdapter)list.getAdapter());
		        			adapter.getCursor().requery();
			           }
					}); 
	        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, App.getStr(R.string.button_cancel_text), 
					new DialogInterface.OnClickListener() 
					{
			            public void onClick(DialogInterface dialog, int which) 
			            {
			                //do nothing - it will close on its own
			            }
					});
	        
	        // Neither button's listener dismisses the dialog itself; the dialog closes after
	        // either button is pressed.
	        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
	        
	        alertDialog.show(); 
		}
		else if(v.getId() == R.id.button_exam)
		{
			// This leaves the score screen by unwinding to the home view, not just one screen
			// back. The screen is not shown again, so the list's cursor is closed first.
			((CursorAdapter)((ListView)findViewById(R.id.list)).getAdapter()).getCursor().close();
			activity.popTillHomeView();
		}
	}
	
	public void InitView()
	{
		// The view is inflated without a parent and kept in mMainView, which findViewById and
		// restoreView both use.
		mMainView = activity.getLayoutInflater().inflate(mi_resID, null);
		
		Cursor myCursor = DBHandler.getDataStorageHandle(activity).getData();
		
		ListView list = (ListView)findViewById(R.id.list);
		list.setAdapter(new ResultCursorAdapter(activity, myCursor));
		
		findViewById(R.id.button_clear).setOnClickListener(this);
		findViewById(R.id.button_exam).setOnClickListener(this);
		restoreView();
	}

	public void restoreView()
	{
		MDPracticeDrivingTestActivity.getInstance().setContentView(mMainView);
	}

	/**
	 * Closes the list's cursor before popping, because this screen is being left.
	 */
	public void goToPreviousScreen()
	{
		((CursorAdapter)((ListView)findViewById(R.id.list)).getAdapter()).getCursor().close();
		MDPracticeDrivingTestActivity.getInstance().popScreen();
	}
	
	/**
	 * Both menu hooks return false, so this screen adds no options menu handling.
	 */
	public boolean CreateOptionsMenu(Menu menu)
	{
		return false;
	}
	
	public boolean HandleOptionsItemSelected(MenuItem item)
	{
		return false;
	}
}
