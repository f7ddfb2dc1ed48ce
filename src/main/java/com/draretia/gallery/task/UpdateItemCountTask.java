/*
 * Asks the server to update the view count of one item in the background and reports the outcome
 * to a Handler. The return value of updateIdeaViewCount is ignored. doInBackground returns an
 * empty list on success and null when GalleryConnectionException is thrown, so a SUCCESS Result
 * always carries an empty list.
 */
package com.draretia.gallery.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.model.request.UpdateViewCountParam;
import com.draretia.gallery.commons.remote.GalleryConnectionException;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class UpdateItemCountTask extends AsyncTask<UpdateViewCountParam,Void,ArrayList<Item>> {
    private Handler mCallBackHandler;
    String exceptionMessage=null;

    public UpdateItemCountTask(Handler callbackHandler){
        this.mCallBackHandler=callbackHandler;
    }

    protected ArrayList<Item> doInBackground(UpdateViewCountParam... mParam) {
        // The empty list serves only as a non-null success marker for onPostExecute, and no items
        // are ever added to it.
        ArrayList<Item> returnIdeaList=new ArrayList<>();
        try {
            RemoteGalleryConnectionFactory.getInstance().updateIdeaViewCount(mParam[0].mItemId);
        }  catch (GalleryConnectionException e) {
            exceptionMessage=e.getMessage();
            // Null is the failure signal here, while exceptionMessage carries the text that goes
            // into the Result.
            returnIdeaList=null;
        }

        return returnIdeaList;
    }

    protected void onPostExecute(ArrayList<Item> result) {
        Message msg=new Message();
        Result mResult= new Result();
        if(result!=null){
            mResult.resultCode=Result.SUCCESS;
            mResult.resultObj=result;
        }else{
            mResult.resultCode=Result.FAILURE;
            mResult.message=exceptionMessage;
        }
        msg.obj=mResult;
        mCallBackHandler.sendMessage(msg);
    }
}
