/*
 * Abstract HTTP result handler with three hooks for success, error and progress. Each hook is run
 * on the main thread by the matching onSuccess, onError or onProgress method, which posts a
 * Runnable to TaskDispatcher. Subclasses must implement all three hooks, including progress.
 */
package com.calsatec.sdk.http;

import com.syvero.tdispatcher.TaskDispatcher;

/**
 * Same main-thread posting as BizCallback. The entry points are package-private, so only classes
 * in com.calsatec.sdk.http can fire them.
 */
public abstract class HttpCallback 

{
	protected abstract void onCallSuccess(String result);

	protected abstract void onCallError(int status, String desc);

	protected abstract void onCallProgress(int progress);

	final void onSuccess(final String result) 
	{
		TaskDispatcher.postMain(new Runnable() 
		{
			@Override
			public void run() 
			{
				onCallSuccess(result);
			}
		});
	}

	/**
	 * Public, unlike onSuccess and onProgress, so code outside this package can report an error
	 * too.
	 */
	public final void onError(final int errorCode, final String description)
	{
		TaskDispatcher.postMain(new Runnable() 
		{
			@Override
			public void run() 
			{
				onCallError(errorCode, description);
			}
		});
	}

	final void onProgress(final int progress) 
	{
		TaskDispatcher.postMain(new Runnable() 
		{
			@Override
			public void run() 
			{
				onCallProgress(progress);
			}
		});
	}
}
