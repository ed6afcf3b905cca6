/*
 * Opens a file, checks the ELF magic, and then reads from the header the word size, byte order,
 * section header table offset, entry size, entry count and the index of the section-name table.
 * findSection walks the section headers, resolves each name through the name-string section, and
 * returns the file offset and size of the match. Every read first sets the position of the one
 * shared FileChannel, so reads from different threads would move each other's position. The caller
 * must close the reader.
 */
package com.MelvaLor.Apollo.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/** Finds the sections of an ELF file (32 or 64 bit, either byte order) by name. */
public class ElfSectionReader implements Closeable {
    public static class SectionInfo {
        public final long offset;
        public final long size;

        SectionInfo(long offset, long size) {
            this.offset = offset;
            this.size = size;
        }
    }

    public final ByteOrder byteOrder;
    private final RandomAccessFile mFile;
    private final FileChannel mChannel;
    private final boolean mIs64;
    private final long mSectionHeaderOffset;
    private final int mSectionHeaderSize;
    private final int mSectionCount;
    private final int mNamesIndex;

    public ElfSectionReader(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        mChannel = mFile.getChannel();
        try {
            ByteBuffer ident = ByteBuffer.allocate(16);
            readFully(mChannel, ident, "failed to read ELF ident");
            // The first four bytes must be the ELF magic. ident uses ByteBuffer's default
            // big-endian order, which matches the byte order of the magic as stored.
            if (ident.getInt(0) != 0x7F454C46) {
                throw new IOException("not an ELF file: " + file);
            }
            // Byte 4 (EI_CLASS) equal to 2 means 64-bit, and any other value is read as 32-bit.
            // Byte 5 (EI_DATA) equal to 2 means big-endian, and any other value is read as
            // little-endian.
            mIs64 = ident.get(4) == 2;
            byteOrder = ident.get(5) == 2 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
            // The ELF header is 64 bytes in 64-bit files and 52 in 32-bit ones. The position is
            // reset to 0 because reading ident left it at 16.
            ByteBuffer header = ByteBuffer.allocate(mIs64 ? 64 : 52).order(byteOrder);
            mChannel.position(0);
            readFully(mChannel, header, "failed to read ELF header");
            // e_shoff is 8 bytes at 0x28, or 4 bytes at 0x20; the 4-byte value is masked so
            // offsets above 2 GB stay positive.
            mSectionHeaderOffset = mIs64 ? header.getLong(0x28) : header.getInt(0x20) & 0xFFFFFFFFL;
            // e_shentsize, e_shnum and e_shstrndx are consecutive shorts starting at 0x3A or 0x2E.
            // Masking with 0xFFFF keeps values above 32767 positive.
            int base = mIs64 ? 0x3A : 0x2E;
            mSectionHeaderSize = header.getShort(base) & 0xFFFF;
            mSectionCount = header.getShort(base + 2) & 0xFFFF;
            mNamesIndex = header.getShort(base + 4) & 0xFFFF;
        } catch (IOException e) {
            // Closing is needed here because a throwing constructor gives the caller no object to
            // close.
            close();
            throw e;
        }
    }

    /**
     * Exposes the shared channel, for example to read a section that was found. Its position is
     * wherever the last read left it.
     */
    public FileChannel getChannel() {
        return mChannel;
    }

    /** The section called name, or null when the file has none. */
    public SectionInfo findSection(String name) throws IOException {
        // If the name-table index is out of range, no name can be resolved, so nothing is found.
        if (mNamesIndex >= mSectionCount) {
            return null;
        }
        SectionInfo names = readSection(mNamesIndex);
        // The whole name-string table is read once per call, and each header's sh_name offset then
        // indexes into it.
        ByteBuffer nameTable = ByteBuffer.allocate((int) names.size);
        mChannel.position(names.offset);
        readFully(mChannel, nameTable, "failed to read section names");
        byte[] table = nameTable.array();
        for (int i = 0; i < mSectionCount; i++) {
            ByteBuffer header = readSectionHeader(i);
            int nameOffset = header.getInt(0);
            int end = nameOffset;
            // Scans to the terminating zero or to the table's end. For table "\0.text\0" and
            // offset 1, end stops at 6, giving the 5-character name ".text".
            while (end < table.length && table[end] != 0) {
                end++;
            }
            // An offset at or past the table's end is skipped instead of read.
            if (nameOffset < table.length
                    && name.equals(new String(table, nameOffset, end - nameOffset, StandardCharsets.US_ASCII))) {
                // When several sections share a name, the first in header order wins.
                return toSectionInfo(header);
            }
        }
        return null;
    }

    private ByteBuffer readSectionHeader(int index) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(mSectionHeaderSize).order(byteOrder);
        // index is widened to long before multiplying, so index * entry size cannot overflow int.
        mChannel.position(mSectionHeaderOffset + (long) index * mSectionHeaderSize);
        readFully(mChannel, header, "failed to read section header " + index);
        return header;
    }

    private SectionInfo readSection(int index) throws IOException {
        return toSectionInfo(readSectionHeader(index));
    }

    private SectionInfo toSectionInfo(ByteBuffer header) {
        if (mIs64) {
            // sh_offset and sh_size sit at bytes 24 and 32 in 64-bit headers, and at 16 and 20 as
            // unsigned 32-bit values in 32-bit headers.
            return new SectionInfo(header.getLong(24), header.getLong(32));
        }
        return new SectionInfo(header.getInt(16) & 0xFFFFFFFFL, header.getInt(20) & 0xFFFFFFFFL);
    }

    /** Fills buffer up to its limit from the channel's position, or throws IOException(errMsg). */
    public static void readFully(FileChannel channel, ByteBuffer buffer, String errMsg) throws IOException {
        // Loops because FileChannel.read may return fewer bytes than remain. A return of -1,
        // meaning end of file before the buffer is full, becomes an IOException. Afterwards the
        // buffer is flipped, so its position is 0 and its limit is the number of bytes read.
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new IOException(errMsg);
            }
        }
        ((Buffer) buffer).flip();
    }

    @Override
    public void close() throws IOException {
        // Closing the RandomAccessFile also closes the channel that getChannel returns.
        mFile.close();
    }
}
