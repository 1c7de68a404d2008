/*
 * Describes a picture file by title, path, time and size strings together with its Bitmap, and
 * marshals them into a Parcel that PicEntityCreator reads back in the same order. filePath and
 * time can be set here but have no getters.
 */
package com.valrira.smarteye.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PicEntity implements Parcelable {
	
	String title;
	String filePath;
	String time;
	String size;
	Bitmap bitmap;
	
	public String getTitle() {
		return title;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSize() {
		return size;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public static final Parcelable.Creator CREATOR = new PicEntityCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(filePath);
		dest.writeString(time);
		dest.writeString(size);
		// The bitmap is appended after the four strings. It must be set before the entity is
		// parcelled, because a null bitmap makes this call throw.
		bitmap.writeToParcel(dest, 0);
	}
}
