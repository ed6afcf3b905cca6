/*
 * Mutable set of settings for creating a download task. The URL, file name and save path come from
 * the constructor, and public fields carry defaults: an empty header map, REUSE for existing
 * files, GET, and totalSize -1. The retry and worker counts are private and read through getters.
 */
package com.uc.browser.download.downloader;

import com.uc.browser.download.downloader.impl.connection.HttpDefine$RequestMethod;
import com.uc.browser.download.downloader.impl.segment.SegmentRecordFile;

import java.util.HashMap;

import download.task2.RetryHandler;

/**
 * 创建下载任务需要的信息
 *
 */
public class CreateTaskInfo {

    /**
     * 下载文件或片段已存在时，如何操作下载文件或片段
     */
    public enum ExistFileOperation {
        REUSE, //在原来的文件或片段里继续下载
        STOP_CREATE, //停止创建新下载任务
        RECREATE, //清空原来的文件或片段，从头开始下载
        RENAME, //不删除原来的文件或片段，重新命名当前下载的文件或片段并下载
    }
    
    
    public String url;
	public String fileName;
	public String savePath;
	public HashMap<String, String> headers = new HashMap<String, String>();
	public ExistFileOperation existFileOperation = ExistFileOperation.REUSE;
	public HttpDefine$RequestMethod requestMethod = HttpDefine$RequestMethod.GET;
	public String title;
	/**
	 * getRetryCount never returns zero or a negative value, because it resets such values to 3.
	 */
	private int retryCount = 3;
	
	//分段信息
	public SegmentRecordFile.SegmentRecordReader segmentInfo;
    public int totalSize = -1;
	
	public RetryHandler fileSaver;

	/**
	 * How many workers may fetch segments of the task at once.
	 */
	private int workerCount = 3;
	
	public CreateTaskInfo(String url, String fileName, String savePath) {
		this.url = url;
		this.fileName = fileName;
		this.savePath = savePath;
	}
	
	public int getWorkerCount() {
		return workerCount;
	}

	public int getRetryCount() {
		// A non-positive count is written back as 3, so a stored 0 or -2 reads as 3 from then on.
		if (retryCount <= 0) {
			retryCount = 3;
		}
		return retryCount;
	}
}
