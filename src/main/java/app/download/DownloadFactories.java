/*
 * Supplies the factories that build a download's connection, its file writer and its segment
 * strategies. Each one is created lazily on its first get, unless a setter has already installed
 * one. Setting a factory to null makes the next get rebuild the default. The native proxy string
 * is static, so every instance sees the last value set through any of them.
 */
package app.download;

import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.impl.connection.HttpUrlConnectionTask;
import com.uc.browser.download.downloader.impl.connection.IConnection;
import app.segment.DefaultSegmentStrategy;
import filewriter.DefaultFileWriter;
import filewriter.FileWriter2;
import strategy.SegmentStrategy;

public class DownloadFactories {
    private ConnectionFactory mConnectionFactory;
    private FileWriterFactory mFileWriterFactory;
    private SegmentStrategyFactory mSegmentStrategyFactory;
    /**
     * This field is static even though instance methods read and write it, so all instances share
     * it.
     */
    private static String mNativeProxy;

    public ConnectionFactory getConnectionFactory() {
        if (this.mConnectionFactory == null) {
            this.mConnectionFactory = new ConnectionFactory() {
                @Override
                public IConnection createNewConnection(IConnection.Callback callback, CreateTaskInfo createTaskInfo) {
                    // The default ignores the task info and builds an HttpUrlConnectionTask that
                    // reports to the given callback.
                    return new HttpUrlConnectionTask(callback);
                }
            };
        }
        return this.mConnectionFactory;
    }

    public FileWriterFactory getFileWriterFactory() {
        if (this.mFileWriterFactory == null) {
            this.mFileWriterFactory = new FileWriterFactory() {
                @Override
                public FileWriter2 createFileWriter(CreateTaskInfo createTaskInfo) {
                    // Every task gets a fresh DefaultFileWriter, and the task info is never
                    // consulted.
                    return new DefaultFileWriter();
                }
            };
        }
        return this.mFileWriterFactory;
    }

    public String getNativeProxy() {
        return mNativeProxy;
    }

    public SegmentStrategyFactory getSegmentStrategyFactory() {
        if (this.mSegmentStrategyFactory == null) {
            // DefaultSegmentStrategy acts as the factory itself and supplies both the flex and the
            // non-flex strategies.
            this.mSegmentStrategyFactory = new DefaultSegmentStrategy();
        }
        return this.mSegmentStrategyFactory;
    }

    public void setConnectionFactory(ConnectionFactory connectionFactory) {
        this.mConnectionFactory = connectionFactory;
    }

    public void setFileWriterFactory(FileWriterFactory fileWriterFactory) {
        this.mFileWriterFactory = fileWriterFactory;
    }

    public void setNativeProxy(String str) {
        mNativeProxy = str;
    }

    public void setSegmentStrategyFactory(SegmentStrategyFactory segmentStrategyFactory) {
        this.mSegmentStrategyFactory = segmentStrategyFactory;
    }

    public interface ConnectionFactory {
        IConnection createNewConnection(IConnection.Callback callback, CreateTaskInfo createTaskInfo);
    }

    public interface FileWriterFactory {
        FileWriter2 createFileWriter(CreateTaskInfo createTaskInfo);
    }

    public interface SegmentStrategyFactory {
        SegmentStrategy createFlexSegmentStrategy();

        SegmentStrategy createNoFlexSegmentStrategy();
    }
}
