/*
 * Holds one video file's descriptive strings (title, path, time, size, date) plus a type byte, and
 * flattens them into an Android Parcel. writeToParcel writes the six fields in a fixed order, and
 * BoxVideoFileCreator reads them back in that same order, setting the package-private fields
 * directly.
 */
package com.valrira.smarteye.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxVideoFile implements Parcelable {

	String title;
	String filePath;
	String time;
	String size;
	String date;
	byte type;


	public String getDate() {
		return date;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	/**
	 * The Android framework finds the unmarshaller through this public static field named CREATOR.
	 * It is declared with the raw Creator type, so createFromParcel hands back Object.
	 */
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

	/**
	 * The write order here must stay identical to readBoxVideoFile; adding or reordering a field
	 * on one side only makes every later field read from the wrong position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(filePath);
		dest.writeString(time);
		dest.writeString(size);
		dest.writeString(date);
		dest.writeByte(type);
	}
}
