/*
 * Posts a comment on an item in the background and reports success or failure to a Handler. The
 * task returns an error string instead of data. Null means the post succeeded, and any other value
 * becomes the FAILURE message.
 */
package com.draretia.gallery.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

@SuppressWarnings("unchecked")
public class PostCommentTask extends AsyncTask<String,Object,String> {
    private Handler mCallBackHandler;

    public PostCommentTask(Handler callbackHandler){
        this.mCallBackHandler=callbackHandler;
    }

    @Override
    protected String doInBackground(String... params) {
        // Arguments are positional, as execute(itemId, name, email, text); passing fewer than four
        // throws ArrayIndexOutOfBoundsException.
        String itemId=params[0];
        String gName=params[1];
        String gEmail=params[2];
        String text=params[3];
        String errorMessage=null;
        try {
            RemoteGalleryConnectionFactory.getInstance().postComment(itemId,gName,gEmail,text);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to toString so that an exception without a message still yields a
            // non-null string and is not read as success. For example, a bare NullPointerException
            // gives "java.lang.NullPointerException".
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
