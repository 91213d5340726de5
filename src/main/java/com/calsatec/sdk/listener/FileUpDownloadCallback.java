/*
 * Static registry that routes transfer events to the FileCallback stored under each transfer id.
 * Progress events leave the entry in place. Finish and fail remove it before they notify, so later
 * events for that id are dropped. Events for ids that were never registered are ignored.
 */
package com.calsatec.sdk.listener;

import java.util.concurrent.ConcurrentHashMap;

public class FileUpDownloadCallback 

{
	private static ConcurrentHashMap<String, FileCallback> callbacks = new ConcurrentHashMap<String, FileCallback>();

	public static void addCallback(String id, FileCallback c) 
	{
		// Registering a second callback under the same id replaces the first one, and
		// ConcurrentHashMap throws on a null id or a null callback.
		callbacks.put(id, c);
	}

	public static void onProgress(int percent, String id) 
	{
		FileCallback listener = callbacks.get(id);
		if (listener != null) 
		{
			listener.onCallProgress(percent, id);
		}
	}

	public static void onFinish(String url, String id, String key) 
	{
		FileCallback listener = callbacks.get(id);
		if (listener != null) 
		{
            callbacks.remove(id);
			listener.onCallFinish(url, id, key);
		}
	}

	public static void onFail(String url, String id, int errorCode, String errorMsg) 
	{
		FileCallback listener = callbacks.get(id);
		if (listener != null) 
		{
            callbacks.remove(id);
			listener.onCallFail(id, -1,
					"id:" + id + " url:" + url + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
		}
	}
}
