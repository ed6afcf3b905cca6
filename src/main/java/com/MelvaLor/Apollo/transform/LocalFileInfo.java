/*
 * Parcelable snapshot of a locally stored media file: directory, name, total size, completion
 * flag, bytes completed and MIME type. IMediaFileTransformer.getFileInfo returns it. writeToParcel
 * writes the six fields in a fixed order, and both the Parcel constructor and readFromParcel read
 * them back in that same order, so any field change must touch all three.
 */
package com.MelvaLor.Apollo.transform;

import android.os.Parcel;
import android.os.Parcelable;

import com.MelvaLor.Apollo.annotations.Keep;

@Keep
public class LocalFileInfo implements Parcelable {


    public static final Parcelable.Creator<LocalFileInfo> CREATOR
            = new Parcelable.Creator<LocalFileInfo>(){

        @Override
        public LocalFileInfo createFromParcel(Parcel source){
            return new LocalFileInfo(source);
        }

        @Override
        public LocalFileInfo[] newArray(int size){
            return new LocalFileInfo[size];
        }
    };

    public String fileDir;
    public String fileName;
    public long fileSize;
    public boolean isFileCompleted;

    public long completedFileSize;
    public String mimeType;

    /**
     * The constructors are package-private, so instances come from this package or from a parcel.
     */
    LocalFileInfo(String fileDir, String fileName, long fileSize, boolean isFileCompleted,
                  long completedFileSize, String mimeType) {
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.isFileCompleted = isFileCompleted;
        this.completedFileSize = completedFileSize;
        this.mimeType = mimeType;
    }

    /**
     * The four-argument form leaves completedFileSize at 0 and mimeType null.
     */
    LocalFileInfo(String fileDir, String fileName, long fileSize, boolean isFileCompleted) {
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.isFileCompleted = isFileCompleted;
    }


    /**
     * Reads must mirror writeToParcel exactly; a swapped or missing read shifts every later field.
     */
    protected LocalFileInfo(Parcel in){
        fileDir = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        isFileCompleted = in.readByte() != 0;
        completedFileSize = in.readLong();
        mimeType = in.readString();
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(fileDir);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        // The boolean travels as a byte of 1 or 0, and on reading any nonzero byte counts as true.
        dest.writeByte(isFileCompleted ? (byte)1 : (byte)0);
        dest.writeLong(completedFileSize);
        dest.writeString(mimeType);
    }

    /**
     * Overwrites this instance in place from a parcel laid out by writeToParcel, whereas CREATOR
     * builds a new instance.
     */
    public void readFromParcel(Parcel source){
        fileDir = source.readString();
        fileName = source.readString();
        fileSize = source.readLong();
        isFileCompleted = source.readByte() != 0;
        completedFileSize = source.readLong();
        mimeType = source.readString();
    }

    @Override
    public String toString() {
        return "LocalFileInfo{" +
                "fileDir='" + fileDir + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", isFileCompleted=" + isFileCompleted +
                ", completedFileSize=" + completedFileSize +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}
