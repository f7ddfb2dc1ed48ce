/*
 * Sends a rating for an item in the background and tells a Handler whether it worked. It takes the
 * item id and rating from the first PostRatingParam. It returns null on success, or an error text
 * that onPostExecute puts into a FAILURE Result; no result object is attached on success.
 */
package com.draretia.gallery.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.model.request.PostRatingParam;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

@SuppressWarnings("unchecked")
public class PostRatingTask extends AsyncTask<PostRatingParam,Object,String> {
    private Handler mCallBackHandler;

    public PostRatingTask(Handler callbackHandler){
        this.mCallBackHandler=callbackHandler;
    }

    @Override
    protected String doInBackground(PostRatingParam... params) {
        String errorMessage=null;
        try {
            RemoteGalleryConnectionFactory.getInstance().postRating(params[0].itemId,params[0].rating);
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the exception's toString when its message is null, so every caught failure
            // yields a non-null string and is reported as FAILURE.
            errorMessage=e.getMessage()!=null?e.getMessage():e.toString();
        }
        return errorMessage;
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        Message msg=new Message();
        Result mResult= new Result();

        if(errorMessage==null){
            mResult.resultCode=Result.SUCCESS;
        }else{
            mResult.resultCode=Result.FAILURE;
            mResult.message=errorMessage;
        }

        msg.obj=mResult;
        mCallBackHandler.sendMessage(msg);
    }
}
