/*
 * Base for screens that each inflate one layout resource into mMainView and show it on the
 * activity. Subclasses build the view in InitView and reshow it in restoreView.
 */
package com.ralnoro.views;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class ViewController
{
	protected int mi_resID;
	protected View mMainView;
	
	public abstract void InitView();
	public abstract void restoreView();
	
	public int GetResID()
	{
		return mi_resID;
	}
	
	public boolean CanRestoreView()
	{
		// True only once a subclass has inflated its view, typically in InitView.
		return mMainView != null;
	}
	
	public void ViewIsChanging()
	{
	}
	
	protected View findViewById( int aid )
	{
		// Throws NullPointerException if called before mMainView is set.
		return mMainView.findViewById( aid );
	}
	
	public abstract void goToPreviousScreen();

	public abstract boolean CreateOptionsMenu( Menu menu );
	public void			onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
	{
	}
	public abstract boolean HandleOptionsItemSelected( MenuItem item );
	
	public boolean		onContextItemSelected(MenuItem item)
	{
		return false;
	}
	
	public boolean HandleContextItemSelected( MenuItem aItem )
	{
		return false;
	}
}
