/*
 * Loads a segment record file in one pass: the whole file is read into a ByteBuffer, a FileHeader
 * is parsed from its start, and then as many Segment records as the header's segmentCount, each in
 * the fixed layout that Segment.readFromFile expects. The parsed header and list stay in fields,
 * and callers fetch them after load returns true.
 */
package com.uc.browser.download.downloader.impl.segment;

import android.text.TextUtils;

import app.download.DownloadLog;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DefaultSegmentRecordReader implements SegmentRecordFile.SegmentRecordReader {
    private FileHeader fileHeader;
    private List<Segment> segments;
    private String path;

    public DefaultSegmentRecordReader(String path) {
        this.path = path;
    }

    public FileHeader getFileHeader() {
        return this.fileHeader;
    }

    public String getPath() {
        return this.path;
    }

    public List<Segment> getSegments() {
        return this.segments;
    }

    public boolean load() throws IOException {
        if (TextUtils.isEmpty(this.path)) {
            return false;
        }
        // The list is reused across loads and cleared first, so a second load replaces the earlier
        // result instead of appending to it.
        if (this.segments == null) {
            this.segments = new ArrayList<Segment>();
        } else {
            this.segments.clear();
        }

        RandomAccessFile randomAccessFile = new RandomAccessFile(this.path, "r");
        int fileSize = (int) randomAccessFile.length();
        // Files above 5 MiB are refused before any buffer is allocated for them.
        if (fileSize > 5 * 1024 * 1024) {// 5M
            DownloadLog.error("DefaultSegmentRecordReader file size too big:" + fileSize);
            randomAccessFile.close();
            return false;
        }
        byte[] bytes = new byte[fileSize];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();

        ByteBuffer buffer = ByteBuffer.wrap(bytes);

        this.fileHeader = new FileHeader();
        this.fileHeader.readFromFile(buffer);

        // Only the counted records are parsed, so bytes past the last record are ignored, such as
        // the pre-sized tail of a freshly written file.
        int segmentCount = this.fileHeader.segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            Segment segment = new Segment();
            segment.readFromFile(buffer);
            segments.add(segment);
        }

        // A header that gives zero or a negative count adds nothing and yields false, even though
        // the bytes were read.
        if(fileHeader.segmentCount > 0 && fileHeader.segmentCount == segments.size()){
            return true;
        }else{
            return false;
        }
    }
}
