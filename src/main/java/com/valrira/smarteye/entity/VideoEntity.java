/*
 * Describes a video file by title, path, time, size and duration strings plus a thumbnail Bitmap.
 * It flattens these into a Parcel that VideoEntityCreator reads back field for field in the same
 * order. Every field has a getter and a setter, and the creator assigns the package-private fields
 * directly.
 */
package com.valrira.smarteye.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoEntity implements Parcelable {
	
	String title;
	String filePath;
	String time;
	String size;
	String duration;
	Bitmap thumbnail;
	
	
	public String getTitle() {
		return title;
	}
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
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
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	/**
	 * The framework looks this public static CREATOR up to rebuild VideoEntity instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new VideoEntityCreator();
	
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
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(filePath);
		dest.writeString(time);
		dest.writeString(size);
		dest.writeString(duration);
		// The thumbnail must be non-null when the entity is parcelled. Its data follows the five
		// strings, and Bitmap.CREATOR reads it back last.
		thumbnail.writeToParcel(dest, 0);
	}
}
