/*
 * Holds one drawer panel entry: an album id with its title, counts, thumbnail URI and colour. It
 * can be passed between Android components as a Parcelable.
 */
package com.draretia.designutils.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawPanelItem implements Parcelable{

	
	public int mAlbumId;
	public String mTitle;
	public int mIdeaCount;
	public int mNewIdeaCount;
	public String mThumbUri;
	public int mPanelColor;
	
	public DrawPanelItem() {
	}
	
	public DrawPanelItem(int id, String name) {
		this.mAlbumId = id;
		this.mTitle = name;
		
	}
	

	private DrawPanelItem(Parcel in) {
		readParcel(in);
	}
	
	/**
	 * 0 means the parcel holds no special contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Fields go out as int, String, int, int, String, int, and readParcel must read them back in
	 * exactly this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mAlbumId);
		dest.writeString(mTitle);
		dest.writeInt(mIdeaCount);
		dest.writeInt(mNewIdeaCount);
		dest.writeString(mThumbUri);
		dest.writeInt(mPanelColor);
	}
	
	/**
	 * Android looks up this static CREATOR to rebuild instances through the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<DrawPanelItem> CREATOR = new Creator<DrawPanelItem>() {
        public DrawPanelItem createFromParcel(Parcel in) {
            return new DrawPanelItem(in);
        }

        public DrawPanelItem[] newArray(int size) {
            return new DrawPanelItem[size];
        }
    };
	
    private void readParcel(Parcel in){
		this.mAlbumId = in.readInt();
		this.mTitle = in.readString();
		this.mIdeaCount = in.readInt();
		this.mNewIdeaCount = in.readInt();
		this.mThumbUri = in.readString();
		this.mPanelColor = in.readInt();
	}
}
