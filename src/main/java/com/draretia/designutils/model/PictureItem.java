/*
 * Carries one picture's ids, URLs, counts, rating and favourite flag between Android components as
 * a Parcelable.
 */
package com.draretia.designutils.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureItem implements Parcelable {

	public int parentId;
	public int id;
	public String url;
	public int commentCount;
	public float ratingStar;
	public int viewCount;
	public int likeCount;
	public String thumbUrl;
	public String resizeUrl;
	public String fullUrl;
	public boolean isFav;
	public String commentUrl;
	public long webUrlId;

	public PictureItem() {
	
	}
	/**
	 * Reads the fields in the same order that writeToParcel writes them. Changing one side without
	 * the other shifts every later field.
	 */
	private PictureItem(Parcel in) {
		
		this.parentId = in.readInt();
		this.id = in.readInt();
		this.url = in.readString();
		this.commentCount = in.readInt();
		this.ratingStar = in.readFloat();
		this.viewCount = in.readInt();
		this.likeCount = in.readInt();
		this.thumbUrl = in.readString();
		this.resizeUrl = in.readString();
		this.fullUrl = in.readString();
		// isFav travels as an int. 0 means true and 1 means false, which matches the write side
		// below.
		this.isFav = (in.readInt() == 0);
		this.commentUrl = in.readString();
		this.webUrlId = in.readLong();
	}
	

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(parentId);
		parcel.writeInt(id);
		parcel.writeString(url);
		parcel.writeInt(commentCount);
		parcel.writeFloat(ratingStar);
		parcel.writeInt(viewCount);
		parcel.writeInt(likeCount);
		parcel.writeString(thumbUrl);
		parcel.writeString(resizeUrl);
		parcel.writeString(fullUrl);
		// The boolean is written as 0 for true and 1 for false; the Parcel constructor decodes it
		// with the same rule.
		if (isFav)
			parcel.writeInt(0);
		else
			parcel.writeInt(1);
		parcel.writeString(commentUrl);
		parcel.writeLong(webUrlId);

	}
	
    /**
     * Android uses CREATOR to rebuild a PictureItem from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<PictureItem> CREATOR = new Creator<PictureItem>() {
        public PictureItem createFromParcel(Parcel in) {
            return new PictureItem(in);
        }

        public PictureItem[] newArray(int size) {
            return new PictureItem[size];
        }
    };

}
