/*
 * Opens a file, checks the ELF magic, and reads the header fields that locate the section header
 * table. It then reads every section header and, through the section name table, each section's
 * name. All reads go through one FileChannel whose position the constructor moves, and getChannel
 * returns that channel, so callers must set the position before reading. A lookup by name scans
 * the headers in file order and returns the first match.
 */
package com.uc.base.net.unet.impl;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Reads the section headers of an ELF shared library (32 or 64 bit, either byte order).
 */
public class ElfFile implements Closeable {

    public static class SectionHeader {
        public final int shName;
        public final long shOffset;
        public final long shSize;
        /**
         * Stays null when the header's name-table index is out of range, so such sections are
         * never found by name.
         */
        public String name;

        SectionHeader(int shName, long shOffset, long shSize) {
            this.shName = shName;
            this.shOffset = shOffset;
            this.shSize = shSize;
        }
    }

    public final ByteOrder byteOrder;
    private final FileInputStream mStream;
    private final FileChannel mChannel;
    private final SectionHeader[] mSections;

    public ElfFile(File file) throws IOException {
        mStream = new FileInputStream(file);
        mChannel = mStream.getChannel();
        ByteBuffer ident = ByteBuffer.allocate(16);
        readUntilLimit(mChannel, ident, "failed to read elf ident.");
        // A file that fails the magic check is closed before the exception is thrown.
        if (ident.get(0) != 0x7f || ident.get(1) != 'E' || ident.get(2) != 'L' || ident.get(3) != 'F') {
            close();
            throw new IOException("not an elf file: " + file);
        }
        // Ident byte 4 is the ELF class (2 means 64-bit) and byte 5 is the data encoding (2 means
        // big endian). Any other value is read as 32-bit or little endian.
        boolean is64 = ident.get(4) == 2;
        byteOrder = ident.get(5) == 2 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;

        // Reads the rest of the ELF header after the 16 ident bytes: 48 bytes of a 64-byte header,
        // or 36 bytes of a 52-byte one.
        ByteBuffer header = ByteBuffer.allocate(is64 ? 48 : 36).order(byteOrder);
        readUntilLimit(mChannel, header, "failed to read elf header.");
        // Buffer positions are file offsets minus 16: 24 is e_shoff at offset 40 in 64-bit files,
        // and 16 is e_shoff at offset 32 in 32-bit files. 32-bit values are masked so they stay
        // unsigned.
        header.position(is64 ? 24 : 16);
        long shoff = is64 ? header.getLong() : header.getInt() & 0xffffffffL;
        // Position 42 (file offset 58) or 30 (file offset 46) starts e_shentsize, e_shnum and
        // e_shstrndx, three unsigned 16-bit values in a row.
        header.position(is64 ? 42 : 30);
        int shentsize = header.getShort() & 0xffff;
        int shnum = header.getShort() & 0xffff;
        int shstrndx = header.getShort() & 0xffff;

        mSections = new SectionHeader[shnum];
        for (int i = 0; i < shnum; i++) {
            ByteBuffer sh = ByteBuffer.allocate(shentsize).order(byteOrder);
            // Entry i lies at shoff + i * shentsize; for example, shoff 4096 with 64-byte entries
            // puts entry 3 at 4288.
            mChannel.position(shoff + (long) i * shentsize);
            readUntilLimit(mChannel, sh, "failed to read section header " + i + ".");
            int name = sh.getInt(0);
            // sh_offset and sh_size sit at bytes 24 and 32 of a 64-bit entry, and at bytes 16 and
            // 20 of a 32-bit entry.
            long offset = is64 ? sh.getLong(24) : sh.getInt(16) & 0xffffffffL;
            long size = is64 ? sh.getLong(32) : sh.getInt(20) & 0xffffffffL;
            mSections[i] = new SectionHeader(name, offset, size);
        }
        if (shstrndx < shnum) {
            SectionHeader strtab = mSections[shstrndx];
            ByteBuffer names = ByteBuffer.allocate((int) strtab.shSize);
            mChannel.position(strtab.shOffset);
            readUntilLimit(mChannel, names, "failed to read section names.");
            for (SectionHeader s : mSections) {
                int end = s.shName;
                // A name runs from its shName offset to the first NUL or to the end of the table,
                // whichever comes first.
                while (end < names.limit() && names.get(end) != 0) {
                    end++;
                }
                s.name = new String(names.array(), s.shName, Math.max(0, end - s.shName), "US-ASCII");
            }
        }
    }

    public SectionHeader getSectionHeaderByName(String name) {
        for (SectionHeader s : mSections) {
            if (name.equals(s.name)) {
                return s;
            }
        }
        return null;
    }

    public FileChannel getChannel() {
        return mChannel;
    }

    /** Reads from the channel until the buffer reaches its limit, then flips it for reading. */
    public static void readUntilLimit(FileChannel channel, ByteBuffer buffer, String errMsg) throws IOException {
        while (buffer.hasRemaining()) {
            // read may return fewer bytes than asked for, so it loops. Reaching end of file before
            // the limit throws with errMsg.
            if (channel.read(buffer) < 0) {
                throw new IOException(errMsg);
            }
        }
        // After flip the buffer reads from position 0; the callers above use absolute gets.
        buffer.flip();
    }

    /** The text before the first NUL byte. */
    public static String readCString(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        // Uses the platform default charset. With no NUL, the whole array is taken.
        return new String(bytes, 0, end);
    }

    public static String hexByteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking gives 0..255, written as two lowercase digits per byte: {0x0a, 0xff} gives
            // "0aff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public void close() throws IOException {
        mStream.close();
    }
}
