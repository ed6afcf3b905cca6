/*
 * Describes one file to upload. Its type is always ATTACHMENT, and its clean strategy is KEEP
 * unless the Builder's deleteWhenSuccess was called. The constructor is package-private, so code
 * outside this package creates instances through Builder.
 */
package ulog.upload;

import com.ulog.uploader.utils.ULogFileCleanStrategy;
import com.ulog.uploader.utils.ULogFileType;

import java.io.File;

public class UploadFile {

    private final File file;
    private final ULogFileType fileType;
    private final ULogFileCleanStrategy cleanStrategy;

    UploadFile(File file, ULogFileCleanStrategy cleanStrategy) {
        this.file = file;
        this.fileType = ULogFileType.ATTACHMENT;
        this.cleanStrategy = cleanStrategy;
    }

    public File getFile() {
        return file;
    }

    public ULogFileType getFileType() {
        return fileType;
    }

    public ULogFileCleanStrategy getCleanStrategy() {
        return cleanStrategy;
    }

    public static class Builder {
        private final File file;
        private ULogFileCleanStrategy cleanStrategy = ULogFileCleanStrategy.KEEP;

        public Builder(File file) {
            this.file = file;
        }

        public UploadFile build() {
            return new UploadFile(file, cleanStrategy);
        }

        /**
         * Returns the same builder so calls can be chained, as in new
         * Builder(f).deleteWhenSuccess().build().
         */
        public Builder deleteWhenSuccess() {
            this.cleanStrategy = ULogFileCleanStrategy.DELETE_WHEN_SUCCESS;
            return this;
        }
    }

}
