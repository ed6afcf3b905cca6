/*
 * Callbacks the native engine can reach through the helper passed to initNative: the three
 * inherited BizHelper string operations, plus file access by URI and by descriptor.
 */
package com.uc.clouddrive.common;

import uploadbiz.BizHelper;

public interface IUploadHelper extends BizHelper {

    @Override
    String calcXPanToken(String s);

    @Override
    String decrypt(String s);

    @Override
    String encrypt(String s);

    void openFile(String file_uri, String mode, String sha1, int fd);

    int getFileFd(String file_uri);

    /**
     * The implementation returns the number of bytes read, or 0 when the read fails.
     */
    int readRandomPart(String fid, long offset, byte[] data, int len);

    void closeFile(int fd);

    void getFileTimeInfo(String path, String creation_time, String modification_time);
}
