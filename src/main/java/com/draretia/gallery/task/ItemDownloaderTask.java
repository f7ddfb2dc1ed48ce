/*
 * Downloads one page of an album's items in the background and hands the result to a Handler. The
 * album id is fixed at construction, while the page number is passed to execute. Items are
 * requested ordered by "created" in "desc" order. A failure is reported as a FAILURE Result
 * carrying the exception message.
 */
package com.draretia.gallery.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.remote.GalleryConnectionException;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ItemDownloaderTask extends AsyncTask<Object,Void,ArrayList<Item>> {
    private Handler mCallBackHandler;
    private int mAlbumId;
    String exceptionMessage=null;

    public ItemDownloaderTask(Handler callbackHandler,int albumId){
        this.mCallBackHandler=callbackHandler;
        this.mAlbumId=albumId;
    }

    protected ArrayList<Item> doInBackground(Object... mParam) {
        // The first argument to execute must be an Integer. Any other type fails this cast with
        // ClassCastException, and calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException.
        int page=(Integer) mParam[0];
        ArrayList<Item> returnIdeaList=new ArrayList<>();
        try {
            returnIdeaList = RemoteGalleryConnectionFactory.getInstance().getItemList(mAlbumId, "created", "desc", page);
        }  catch (GalleryConnectionException e) {
            exceptionMessage=e.getMessage();
            // Null tells onPostExecute to send FAILURE with exceptionMessage instead of a list.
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
