/*
 * Registers a user by email and name in the background and passes the returned token to a Handler.
 * A non-null token becomes the resultObj of a SUCCESS Result. Any exception, or a null token from
 * register, produces FAILURE with a fixed message.
 */
package com.draretia.gallery.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

@SuppressWarnings("unchecked")
public class RegisterTask extends AsyncTask<String,Object,String> {
    private Handler mCallBackHandler;

    public RegisterTask(Handler callbackHandler){
        this.mCallBackHandler=callbackHandler;
    }

    @Override
    protected String doInBackground(String... params) {
        // Arguments are positional, so execute must be called as execute(email, name) in that
        // order.
        String email=params[0];
        String name=params[1];
        String token=null;
        try {
             token=RemoteGalleryConnectionFactory.getInstance().register(email,name);
        } catch (Exception e) {
            // The exception's own message is dropped here, so on failure the Handler only sees the
            // fixed text set in onPostExecute.
            e.printStackTrace();
        }
        return token;
    }

    @Override
    protected void onPostExecute(String token) {
        Message msg=new Message();
        Result mResult= new Result();

        if(token!=null){
            mResult.resultCode=Result.SUCCESS;
            mResult.resultObj=token;
        }else{
            mResult.resultCode=Result.FAILURE;
            mResult.message="Registration Failed.";
        }

        msg.obj=mResult;
        mCallBackHandler.sendMessage(msg);
    }
}
