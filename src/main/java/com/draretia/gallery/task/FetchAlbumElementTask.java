/*
 * Runs a remote album item lookup off the main thread and reports the outcome to a Handler.
 * doInBackground asks the shared connection for items matching the album id list and hash of the
 * first DrawerPanelParam. onPostExecute then wraps either the list or the caught error message in
 * a Result and sends it as the message object.
 */
package com.draretia.gallery.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.model.request.DrawerPanelParam;
import com.draretia.gallery.commons.remote.GalleryConnectionException;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class FetchAlbumElementTask extends AsyncTask<DrawerPanelParam,Void,ArrayList<Item>> {
    private Handler mCallBackHandler;
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute; it is set only
     * when the connection throws GalleryConnectionException.
     */
    String exceptionMessage=null;

    public FetchAlbumElementTask(Handler callbackHandler){
        this.mCallBackHandler=callbackHandler;
    }

    protected ArrayList<Item> doInBackground(DrawerPanelParam... mParam) {
        ArrayList<Item> returnIdeaList=new ArrayList<>();
        try {
            returnIdeaList = RemoteGalleryConnectionFactory.getInstance().getAlbumIdeaCount(mParam[0].mAlbumIdList, mParam[0].mHash);
        }  catch (GalleryConnectionException e) {
            exceptionMessage=e.getMessage();
            // Null is the failure signal for onPostExecute, so an empty but non-null list still
            // counts as SUCCESS. A null reply from getAlbumIdeaCount also lands in FAILURE, but
            // with a null message.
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
        // The Message is created directly, so what, arg1 and arg2 stay 0; the receiver can only
        // use the Result in obj to read the outcome.
        mCallBackHandler.sendMessage(msg);
    }
}
