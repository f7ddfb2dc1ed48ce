/*
 * Lazily builds and caches one shared RemoteGallery connection, a G3Connection made from the URL
 * in GalleryConstants, the fixed credentials below and the app's package name as user agent.
 * setContext must run before the first getInstance call, because the context is read there.
 * resetInstance drops the cached connection so the next getInstance call builds a new one.
 */
package com.draretia.gallery.interior.remote;

import android.content.Context;

import com.draretia.gallery.GalleryConstants;
import com.draretia.gallery.commons.remote.RemoteGallery;

public class RemoteGalleryConnectionFactory {
    private static RemoteGallery remoteGallery;
    public static Context context;
    public static final String uname= "YOUR_USERNAME";
    public static final String pass= "YOUR_PASSWORD";

    private RemoteGalleryConnectionFactory(){

    }

    public static RemoteGallery getInstance() {
        if (remoteGallery == null) {
            // The package name is passed on as the user agent
            String appUserAgent = context.getPackageName();
            remoteGallery = new G3Connection(GalleryConstants.url, uname, pass, appUserAgent);
        }
        return remoteGallery;
    }

    public static void setContext(Context context){
        RemoteGalleryConnectionFactory.context=context;
    }

    /**
     * Only writes GalleryConstants, so an already cached connection keeps the old URL until
     * resetInstance clears it.
     */
    public static void setServerUrl(String url,String token){
        GalleryConstants.token=token;
        GalleryConstants.url=url;
    }

    public static void resetInstance(){
        remoteGallery=null;
    }
}
