/*
 * Rebuilds BoxVideoFile objects from a Parcel by reading the fields in the exact order
 * writeToParcel wrote them, and allocates typed arrays when the framework asks for them.
 */
package com.valrira.smarteye.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BoxVideoFileCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readBoxVideoFile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newBoxVideoFileArray(size);
	}

	/**
	 * Writes straight into the package-private fields, which only works because this class sits in
	 * the same package as BoxVideoFile.
	 */
	public BoxVideoFile readBoxVideoFile(Parcel in) {
		BoxVideoFile file = new BoxVideoFile();
		file.title = in.readString();
		file.filePath = in.readString();
		file.time = in.readString();
		file.size = in.readString();
		file.date = in.readString();
		file.type = in.readByte();
		
		return file;
	}

	public BoxVideoFile[] newBoxVideoFileArray(int size) {
		return new BoxVideoFile[size];
	}
}
