/*
 * Fetches the comments of one item on a background thread and delivers them to a Handler wrapped
 * in a Result. The item id comes from the first ShowCommentParam. A GalleryConnectionException
 * leaves the result null and keeps its message, which onPostExecute turns into a FAILURE Result;
 * otherwise the list is sent as SUCCESS.
 */
package com.draretia.gallery.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.draretia.gallery.client.model.Comment;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.model.request.ShowCommentParam;
import com.draretia.gallery.commons.remote.GalleryConnectionException;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class FetchCommentsTask extends AsyncTask<ShowCommentParam,Void,ArrayList<Comment>> {
    private Handler mCallBackHandler;
    String exceptionMessage=null;

    public FetchCommentsTask(Handler callbackHandler){
        this.mCallBackHandler=callbackHandler;
    }

    protected ArrayList<Comment> doInBackground(ShowCommentParam... mParam) {
        // Starts as null rather than as an empty list, so both a caught exception and a null reply
        // from getComments end up as FAILURE.
        ArrayList<Comment> returnVal=null;
        int mItemId = mParam[0].mItemId;
        try {
            returnVal = RemoteGalleryConnectionFactory.getInstance().getComments(mItemId);
        }  catch (GalleryConnectionException e) {
            exceptionMessage=e.getMessage();
        }

        return returnVal;
    }

    protected void onPostExecute(ArrayList<Comment> result) {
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
        // sendMessage queues the Result on the Handler's own looper. The Handler passed to the
        // constructor must be non-null, or this line throws.
        mCallBackHandler.sendMessage(msg);
    }
}
