/*
 * A service started with an Integer list in the "value" extra. onStartCommand copies the list into
 * an int array and hands it to UpdateItemCountTask together with mCallBackHandler. The handler
 * stops the service on whatever message the task posts back.
 */
package com.draretia.gallery.task;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.draretia.gallery.commons.model.request.UpdateViewCountParam;

import java.util.ArrayList;

/**
 * Sends the item ids passed in "value" to the server's view counts, then stops itself.
 */
public class ViewCountService extends Service {

	/**
	 * Built when the service is created on the main thread, so stopSelf runs on that thread's
	 * looper.
	 */
	private Handler mCallBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopSelf();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The extra must be present; the ids keep their order in the array.
		ArrayList<Integer> ids = (ArrayList<Integer>) intent.getSerializableExtra("value");
		UpdateViewCountParam param = new UpdateViewCountParam();
		param.mItemId = new int[ids.size()];
		for (int index = 0; index < ids.size(); index++) {
			param.mItemId[index] = ids.get(index);
		}
		new UpdateItemCountTask(mCallBackHandler).execute(param);
		// The service is not restarted if its process is killed, so the ids of an interrupted run
		// are not sent again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
