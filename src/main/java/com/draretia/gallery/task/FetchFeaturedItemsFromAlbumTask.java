/*
 * Loads items for a list of item ids through getLatestItemsForWhatsNew in the background and posts
 * the outcome to a Handler. doInBackground reads only mItemIdList from the first
 * FeaturedItemParam. onPostExecute maps a non-null list to a SUCCESS Result that carries it, and
 * maps null to FAILURE with the caught exception message.
 */
package com.draretia.gallery.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.model.request.FeaturedItemParam;
import com.draretia.gallery.commons.remote.GalleryConnectionException;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class FetchFeaturedItemsFromAlbumTask extends AsyncTask<FeaturedItemParam,Void,ArrayList<Item>> {
    private Handler mCallBackHandler;
    String exceptionMessage=null;

    public FetchFeaturedItemsFromAlbumTask(Handler callbackHandler){
        this.mCallBackHandler=callbackHandler;
    }

    protected ArrayList<Item> doInBackground(FeaturedItemParam... mParam) {
        // The empty list is only a placeholder. It is replaced by the call's result, or by null
        // when the call throws.
        ArrayList<Item> returnIdeaList=new ArrayList<>();
        try {
            returnIdeaList = RemoteGalleryConnectionFactory.getInstance().getLatestItemsForWhatsNew(mParam[0].mItemIdList);
        }  catch (GalleryConnectionException e) {
            // Only GalleryConnectionException is caught here; any other exception propagates out
            // of doInBackground.
            exceptionMessage=e.getMessage();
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
