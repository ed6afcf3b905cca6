/*
 * Lists the states of a download task. STATE_TRANSFER_MAP maps each target state to the states it
 * may be entered from. canTransferToState checks a move against that table and logs refused moves,
 * and both predicates accept only STARTED, RECEIVING and RETRYING.
 */
package com.uc.browser.download.downloader.impl;

import java.util.HashMap;

import app.download.DownloadLog;

public enum DownloadTaskState {
	PENDING,		// 在等待队列中
	STARTED,		// 开始下载
	RECEIVING,	// 接收数据中
	SUCCESS,		
	RETRYING,		// 重试中
	FAILED,
	TO_PAUSE,
	PAUSE;
	
	public static final HashMap<DownloadTaskState, DownloadTaskState[]> STATE_TRANSFER_MAP = 
								new HashMap<DownloadTaskState, DownloadTaskState[]>();
	static {
		// 空数组表示可以从任何状态转入
		STATE_TRANSFER_MAP.put(PENDING, new DownloadTaskState[]{});
		
		// 只有等待队列中的任务才能进入开始下载状态
		STATE_TRANSFER_MAP.put(STARTED, new DownloadTaskState[]{PENDING});
		
		// 开始下载的任务才可以进入接收数据状态，也可以由重试中跳转到当前状态
		STATE_TRANSFER_MAP.put(RECEIVING, new DownloadTaskState[]{STARTED, RETRYING});
		
		// 只有接收数据中的任务才可能下载成功
		STATE_TRANSFER_MAP.put(SUCCESS, new DownloadTaskState[]{RECEIVING});
		
		// Listing RETRYING as its own source lets a task that is already retrying retry again.
		STATE_TRANSFER_MAP.put(RETRYING, new DownloadTaskState[]{STARTED, RECEIVING, RETRYING});
		
		STATE_TRANSFER_MAP.put(FAILED, new DownloadTaskState[]{PENDING, STARTED, RECEIVING, RETRYING});
		STATE_TRANSFER_MAP.put(TO_PAUSE, new DownloadTaskState[]{PENDING, STARTED, RECEIVING, RETRYING});
		// No list names SUCCESS, FAILED or PAUSE as a source, so from those states a task can move
		// only to PENDING.
		STATE_TRANSFER_MAP.put(PAUSE, new DownloadTaskState[]{TO_PAUSE, PENDING, STARTED, RECEIVING, RETRYING});
	}
	
	public static boolean canTransferToState(DownloadTaskState from, DownloadTaskState to) {
		DownloadTaskState[] availableStates = STATE_TRANSFER_MAP.get(to);
		// An empty list, which only PENDING has, allows a move from any state, including from
		// PENDING itself.
		if (availableStates.length == 0) {
			return true;
		}
		
		// For example, RETRYING to RECEIVING finds RETRYING in {STARTED, RETRYING} and returns
		// true, while PAUSE to RECEIVING finds no match and is logged and refused.
		for (DownloadTaskState state : availableStates) {
			if (state == from) {
				return true;
			}
		}
		
		DownloadLog.debug("can not transfer state from:" + from + " to:" + to);
		return false;
	}
	
	public static boolean isStateCanCreateNewWorker(DownloadTaskState state) {
		return state == STARTED || state == RECEIVING || state == RETRYING;
	}
	
	public static boolean isStateCanDoWorkerRetry(DownloadTaskState state) {
		return state == STARTED || state == RECEIVING || state == RETRYING;
	}
}
