/*
 * Rebuilds VideoEntity from a Parcel by reading title, filePath, time, size and duration and then
 * the thumbnail, mirroring VideoEntity.writeToParcel. It also creates typed arrays on request.
 */
package com.valrira.smarteye.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

final class VideoEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readVideoEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoEntityArray(size);
    }
    
    public VideoEntity readVideoEntity(Parcel in) {
    	VideoEntity entity = new VideoEntity();
        entity.title = in.readString();
        entity.filePath = in.readString();
        entity.time = in.readString();
        entity.size = in.readString();
        entity.duration = in.readString();
        // This read must stay after the five string reads because the bitmap payload was written
        // last. Both Creator methods return raw Object types since the Creator is implemented
        // without a type parameter.
        entity.thumbnail = Bitmap.CREATOR.createFromParcel(in);
        return entity;
    }
    
    public VideoEntity[] newVideoEntityArray(int size) {
    	return new VideoEntity[size];
    }
}
