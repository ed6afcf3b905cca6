/*
 * Persists a download's segment table in one file at path. Reading goes through a
 * DefaultSegmentRecordReader and adopts its header and list only on success. Writing needs a
 * header from initHeader or a successful read. It then rewrites the header and the given segments
 * from offset 0, through one RandomAccessFile kept open between writes and a reused ByteBuffer.
 * deleteFile closes that handle before removing the file.
 */
package com.uc.browser.download.downloader.impl.segment;

import app.download.DownloadLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.List;

public class SegmentRecordFile {
    /**
     * read casts this to DefaultSegmentRecordReader, so any other implementation makes read return
     * false through the caught ClassCastException.
     */
    public interface SegmentRecordReader {

    }


    private FileHeader header;
    private List<Segment> segments;
    private SegmentRecordReader reader;
    private String path;
    private RandomAccessFile file;
    private ByteBuffer buffer;

    public SegmentRecordFile(SegmentRecordReader reader, String path) {
        this.reader = reader;
        this.path = path;
    }

    public void deleteFile() {
        DownloadLog.info("SegmentRecordFile delete:" + path);
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the handle makes a later write reopen, and if needed recreate, the file.
            file = null;
        }
        if (path != null) {
            try {
                new File(path).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FileHeader getHeader() {
        return this.header;
    }

    public List<Segment> getSegments() {
        return this.segments;
    }

    public boolean read() {
        boolean success = false;
        try {
            // Any exception, including a record list shorter than the header claims, returns false
            // and leaves the earlier header and segments in place.
            success  = ((DefaultSegmentRecordReader) this.reader).load();
            if (success) {
                this.header = ((DefaultSegmentRecordReader) this.reader).getFileHeader();
                this.segments = ((DefaultSegmentRecordReader) this.reader).getSegments();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return success;
    }

    public void write(List<Segment> changedSegments, long currentLength) throws IOException{
        if(path == null || changedSegments == null || changedSegments.size() == 0 ){
            return ;
        }

        // The count tells the reader how many records follow the header; header must already exist
        // here.
        header.segmentCount = changedSegments.size();
        header.currentLength = currentLength;

        File localRecordFile = new File(path);
        boolean exist = localRecordFile.exists();
        if( !exist ){
            localRecordFile.getParentFile().mkdirs();
            localRecordFile.createNewFile();
        }

        if( file == null ){
            file = new RandomAccessFile(localRecordFile, "rw");
            if( !exist ){
                // A new file is pre-sized to 3072 bytes; the reader ignores bytes past the counted
                // records.
                file.setLength(3072L);
            }
        }

        // Example with 3 segments: 28 + 3 * 92 = 304 bytes, so the first call allocates 608.
        int bufferSize = FileHeader.getSize() + changedSegments.size() * Segment.getSize();
        if (buffer == null) {
            buffer = ByteBuffer.allocate(bufferSize * 2);
        }
        if (buffer.capacity() < bufferSize) {
            int newCap = 2 * bufferSize;
            DownloadLog.error("realloc ByteBuffer to :" + newCap);
            buffer = ByteBuffer.allocate(newCap);
        }

        header.writeToFile(buffer);
        for (Segment segment : changedSegments) {
            segment.writeToFile(buffer);
        }
        // flip limits the write to the bytes just put, clear readies the buffer for the next call,
        // and seek(0) makes the next write overwrite from the file start; records left past a
        // shorter write fall outside the new count.
        buffer.flip();
        file.write(buffer.array(), 0, buffer.limit());
        buffer.clear();
        file.seek(0);
    }

    public void initHeader(int fileType, long contentLength, int strategyType){
        // segmentCount and currentLength stay 0 until write fills them in.
        header = new FileHeader();
        header.segmentType = fileType;
        header.contentLength = contentLength;
        header.strategyType = strategyType;
    }

    public void setSegmentType(int segmentType) {
        if (header == null) {
            return;
        }
        header.segmentType = segmentType;
    }
}
