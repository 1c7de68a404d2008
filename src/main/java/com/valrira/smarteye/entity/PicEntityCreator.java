/*
 * Reconstructs PicEntity from a Parcel, reading the four strings and then the Bitmap in the order
 * PicEntity.writeToParcel wrote them. It also supplies typed arrays to the framework.
 */
package com.valrira.smarteye.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

final class PicEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readPicEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPicEntityArray(size);
    }
    
    public PicEntity readPicEntity(Parcel in) {
    	PicEntity entity = new PicEntity();
        entity.title = in.readString();
        entity.filePath = in.readString();
        entity.time = in.readString();
        entity.size = in.readString();
        // Bitmap.CREATOR consumes the bitmap data that Bitmap.writeToParcel appended after the
        // strings, so this has to remain the last read.
        entity.bitmap = Bitmap.CREATOR.createFromParcel(in);
        return entity;
    }
    
    public PicEntity[] newPicEntityArray(int size) {
    	return new PicEntity[size];
    }
}
