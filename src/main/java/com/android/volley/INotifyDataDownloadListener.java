/*
 * Callback interface with a single no-argument method, downloadComplete.
 */
package com.android.volley;

public interface INotifyDataDownloadListener {
	void downloadComplete();
}
