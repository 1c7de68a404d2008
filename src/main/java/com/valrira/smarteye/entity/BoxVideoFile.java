package com.valrira.smarteye.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable video record. writeToParcel and BoxVideoFileCreator.readBoxVideoFile must keep the
 * same field order.
 */
public class BoxVideoFile implements Parcelable {

	String thumbPath;
	String filePath;
	String time;
	String size;
	String title;
	byte type;


	public String getThumbPath() {
		return title;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setThumbPath(String thumbPath) {
		this.title = thumbPath;
	}

	public String getTitle() {
		return thumbPath;
	}

	public void setTitle(String title) {
		this.thumbPath = title;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public static final Parcelable.Creator CREATOR = new BoxVideoFileCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
	public byte getType(){
		return type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(thumbPath);
		dest.writeString(filePath);
		dest.writeString(time);
		dest.writeString(size);
		dest.writeString(title);
		dest.writeByte(type);
	}
}
