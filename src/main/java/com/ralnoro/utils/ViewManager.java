package com.ralnoro.utils;

import com.ralnoro.views.ViewController;

import java.util.Stack;

/**
 * The stack holds only earlier screens. The visible screen lives in mCurrentView and is not on the
 * stack.
 */
public class ViewManager extends Stack<ViewController>{
	
	private static final long serialVersionUID = 1L;
	private static ViewManager _instance = null;
	
	private ViewController homeView;
	private ViewController mCurrentView;
	
	private ViewManager()
	{
		
	}
	
	public static ViewManager getInstance()
	{
		if(_instance==null)
			_instance = new ViewManager();
		
		return _instance;
	}
	
	public static void nullifyViewManagerInstance()
	{
		_instance=null;
	}
	
	public ViewController getCurrentView()
	{
		return mCurrentView;
	}
	
	public void setHomeView(ViewController hView)
	{
		homeView = hView;
	}
	
	public ViewController getHomeView()
	{
		return homeView;
	}
	
	/**
	 * This method is the main navigation method to
	 * push new ViewController(s) to the ViewManager as
	 * and when required.
	 * 
	 * @param newView : new ViewController
	 * @param retainPreviousInstance : previous instance is saved to the view manager
	 * 								   if true.
	 */
	public void pushScreenStack(ViewController newView, boolean retainPreviousInstance)
	{
		// Pushing the screen that is already current does nothing.
		if(mCurrentView!=newView)
		{
			if(retainPreviousInstance && mCurrentView!=null)
				push(mCurrentView);
			mCurrentView = newView;
		}
	}
	
	public void popScreenStack()
	{
		// If the stack is empty, the current view stays as it is.
		if(!empty())
			mCurrentView = pop();
	}
	
	public void popTillHomeView()
	{
		// This method expects homeView to be current or somewhere on the stack.
		if(mCurrentView!=homeView){
			while(mCurrentView!=homeView)
				popScreenStack();
		}
	}
}
