/*
 * Carries one subtitle cue and serializes it as a Parcelable: its text, its start and end times in
 * microseconds, and optional bitmap images with their placement. Subtitle writes its own fields
 * first and then the bitmap array through writeTypedArray, which calls each BitmapInfo's
 * writeToParcel. Both Parcel constructors read back in the same order, so a new field must be
 * added at the same position on both sides.
 */
package com.MelvaLor.Apollo.subtitle;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.MelvaLor.Apollo.annotations.Keep;

import java.util.Arrays;

@Keep
public class Subtitle implements Parcelable {

    private String mText;
    private long mStartTimeUs;
    private long mEndTimeUs;
    private BitmapInfo[] mBitmapInfos;

    protected Subtitle(Parcel in) {
        mText = in.readString();
        mStartTimeUs = in.readLong();
        mEndTimeUs = in.readLong();
        // createTypedArray rebuilds each element through BitmapInfo.CREATOR, and a null array
        // written by writeTypedArray comes back as null.
        mBitmapInfos = in.createTypedArray(BitmapInfo.CREATOR);
    }

    public Subtitle(String text, long startTimeUs, long endTimeUs) {
        this(text, startTimeUs, endTimeUs, null);
    }

    public Subtitle(String text, long startTimeUs, long endTimeUs, BitmapInfo[] bitmapInfos) {
        mText = text;
        mStartTimeUs = startTimeUs;
        mEndTimeUs = endTimeUs;
        mBitmapInfos = bitmapInfos;
    }

    /**
     * A cue is clear only when it has neither text (null or empty) nor a bitmap. For example, text
     * "" with a null array is clear, while text "" with one BitmapInfo is not.
     */
    public boolean isClear() {
        return TextUtils.isEmpty(mText)&& (mBitmapInfos == null || mBitmapInfos.length == 0);
    }

    public String getText() {
        return mText;
    }

    public long getStartTimeUs() {
        return mStartTimeUs;
    }

    public long getEndTimeUs() {
        return mEndTimeUs;
    }

    public BitmapInfo[] getBitmapInfos() {
        return mBitmapInfos;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array, so a cue without bitmaps still formats.
        return  "startTimeUs:" + mStartTimeUs + ", endTimeUs:" + mEndTimeUs +
                ", Text:[" + mText + "]" +
                ", bitmapInfos:[" + Arrays.toString(mBitmapInfos) + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeLong(mStartTimeUs);
        dest.writeLong(mEndTimeUs);
        dest.writeTypedArray(mBitmapInfos, 0);
    }

    @SuppressWarnings("unused")
    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel(Parcel in) {
            return new Subtitle(in);
        }

        @Override
        public Subtitle[] newArray(int size) {
            return new Subtitle[size];
        }
    };

    /**
     * One subtitle image, its position, and the source video width and height it goes with. Values
     * come either from the setters after the no-arg constructor or from a parcel.
     */
    @Keep
    public static class BitmapInfo implements Parcelable {
        Bitmap mBitmap;
        int mSourceVideoWidth;
        int mSourceVideoHeight;
        int mSubtitlePosX;
        int mSubtitlePosY;

        protected BitmapInfo(Parcel in) {
            // The bitmap is read first because writeToParcel writes it before the four ints.
            mBitmap = Bitmap.CREATOR.createFromParcel(in);
            mSourceVideoWidth = in.readInt();
            mSourceVideoHeight = in.readInt();
            mSubtitlePosX = in.readInt();
            mSubtitlePosY = in.readInt();
        }

        public BitmapInfo() {
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public int getSourceVideoWidth() {
            return mSourceVideoWidth;
        }

        public int getSourceVideoHeight() {
            return mSourceVideoHeight;
        }

        public int getSubtitlePosX() {
            return mSubtitlePosX;
        }

        public int getSubtitlePosY() {
            return mSubtitlePosY;
        }

        public void setBitmap(Bitmap mBitmap) {
            this.mBitmap = mBitmap;
        }

        public void setSourceVideoWidth(int mSourceVideoWidth) {
            this.mSourceVideoWidth = mSourceVideoWidth;
        }

        public void setSourceVideoHeight(int mSourceVideoHeight) {
            this.mSourceVideoHeight = mSourceVideoHeight;
        }

        public void setSubtitlePosX(int mSubtitlePosX) {
            this.mSubtitlePosX = mSubtitlePosX;
        }

        public void setSubtitlePosY(int mSubtitlePosY) {
            this.mSubtitlePosY = mSubtitlePosY;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // mBitmap must be set before parceling, since writeToParcel is called on it directly.
            mBitmap.writeToParcel(dest, 0);
            dest.writeInt(mSourceVideoWidth);
            dest.writeInt(mSourceVideoHeight);
            dest.writeInt(mSubtitlePosX);
            dest.writeInt(mSubtitlePosY);
        }

        @SuppressWarnings("unused")
        public static final Creator<BitmapInfo> CREATOR = new Creator<BitmapInfo>() {
            @Override
            public BitmapInfo createFromParcel(Parcel in) {
                return new BitmapInfo(in);
            }

            @Override
            public BitmapInfo[] newArray(int size) {
                return new BitmapInfo[size];
            }
        };
    }
}
