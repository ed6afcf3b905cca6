/*
 * Gives the download framework a connection factory that creates a BaseNetworkConnection on the
 * platform HTTP client. One static factory is shared by all instances, and the task info passed to
 * it is ignored.
 */
package com.uc.platform.base.service.download;

import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.impl.connection.IConnection;

import app.download.DownloadFactories;

public class DefaultDownloadEnvironment extends DownloadFactories {
    private static final BaseNetConnectionFactory sFactory = new BaseNetConnectionFactory();

    private static class BaseNetConnectionFactory implements ConnectionFactory {

        @Override
        public IConnection createNewConnection(IConnection.Callback callback, CreateTaskInfo createTaskInfo) {
            return new BaseNetworkConnection(callback);
        }
    }

    @Override
    public ConnectionFactory getConnectionFactory() {
        return sFactory;
    }
}
