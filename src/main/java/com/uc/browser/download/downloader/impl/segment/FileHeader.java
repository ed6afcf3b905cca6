/*
 * Fixed-size header of a segment record file, read and written in one field order: two ints, two
 * longs, then one int.
 */
package com.uc.browser.download.downloader.impl.segment;

import java.io.IOException;
import java.nio.ByteBuffer;

public class FileHeader {
    public int strategyType;

    public int segmentCount = 0;
    public long contentLength = 0;
    public long currentLength = 0;
    public int segmentType;

    /**
     * 7 * 4 equals 4 + 4 + 8 + 8 + 4 bytes, the fields below; it must change whenever readFromFile
     * and writeToFile change.
     */
    public static int getSize() {
        return 7 * 4;
    }


    public FileHeader() {
    }

    public void readFromFile(ByteBuffer buffer) throws IOException {
        strategyType = buffer.getInt();
        segmentCount = buffer.getInt();
        contentLength = buffer.getLong();
        currentLength = buffer.getLong();
        segmentType = buffer.getInt();
    }

    public void writeToFile(ByteBuffer buffer) throws IOException {
        buffer.putInt(strategyType);
        buffer.putInt(segmentCount);
        buffer.putLong(contentLength);
        buffer.putLong(currentLength);
        buffer.putInt(segmentType);
    }

}
