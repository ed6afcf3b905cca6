/*
 * Reads the GNU build ID of an ELF shared library and returns it as text, or null.
 * getLibraryBuildId opens the file and finds the .note.gnu.build-id section header. It reads that
 * section into a buffer that uses the file's byte order, then parses the first note in it with
 * ElfInternalNote. The descriptor is returned only when the note type equals NT_GNU_BUILD_ID. Any
 * failure is printed and gives null, and the ElfFile is closed whenever it was opened.
 */
package com.uc.base.net.unet.impl;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class ElfFileBuildIDChecker {
    public static final int NT_GNU_BUILD_ID = 3;

    public static class ElfInternalNote {
        int namesz;
        int descsz;
        int type;
        String descdata;
        String namedata;

        /**
         * Takes three 4-byte header fields in the buffer's byte order, then namesz bytes of name
         * and descsz bytes of descriptor, so the buffer must already be positioned at a note
         * start; the name is read as a C string and the descriptor goes through
         * ElfFile.hexByteToString.
         */
        private ElfInternalNote(ByteBuffer buffer) {
            namesz = buffer.getInt();
            descsz = buffer.getInt();
            type = buffer.getInt();
            byte[] bytes = new byte[namesz];
            buffer.get(bytes);
            namedata = ElfFile.readCString(bytes);
            bytes = new byte[descsz];
            buffer.get(bytes);
            descdata = ElfFile.hexByteToString(bytes);
        }
    }

    public static String getLibraryBuildId(File so) {
        ElfFile elf = null;
        try {
            elf = new ElfFile(so);
            ElfFile.SectionHeader sh = elf.getSectionHeaderByName(".note.gnu.build-id");
            if (sh == null) {
                return null;
            }
            FileChannel channel = elf.getChannel();
            channel.position(sh.shOffset);
            ByteBuffer data = ByteBuffer.allocate(128);
            data.order(elf.byteOrder);
            ((Buffer) data).limit((int) sh.shSize);
            ElfFile.readUntilLimit(channel, data,
                    "failed to read build-id section.");
            ElfInternalNote note = new ElfInternalNote(data);
            // A section holding a note of another type gives null rather than its descriptor.
            if (note.type == NT_GNU_BUILD_ID) {
                return note.descdata;
            }
            return null;
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        } finally {
            if (elf != null) {
                try {
                    elf.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return null;
    }
}
