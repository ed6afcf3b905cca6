/*
 * Action of type NOTIFY_APOLLO_LOG that splits the "alog" parameter on the separator "^`" and
 * passes each non-empty piece, with the player, to the listener.
 */
package com.MelvaLor.Apollo.log;

import android.text.TextUtils;

import com.MelvaLor.Apollo.ApolloPlayAction;
import com.MelvaLor.Apollo.MediaPlayer;

import logging.ApolloLogListener;

import java.util.Map;

public final class LogApolloAction extends ApolloPlayAction<Map<String, String>, Void> {
	
	private static final String APOLLO_ACTION_TYPE_LOG = "NOTIFY_APOLLO_LOG";
	private static final String LOG_LINE_SEPARATOR = "^`";
	
	private ApolloLogListener mLogListener;
	
	public LogApolloAction(ApolloLogListener listener) {
		super();
		if (listener == null) {
			throw new IllegalArgumentException(
					"ApolloLogListener cannot be null");
		}
		mLogListener = listener;
		setType(APOLLO_ACTION_TYPE_LOG);
	}

	@Override
	public boolean execute(MediaPlayer mp, final Map<String, String> params,
			Void store) {
		String alog = params.get("alog");
		if (TextUtils.isEmpty(alog)) {
			// Null or empty log text returns false.
			return false;
		}
		// Example: "a^`^`b" gives "a", skips the empty middle piece, then the tail "b"; "^`" alone
		// gives nothing.
		int start = 0, end = 0;
		while ((end = alog.indexOf(LOG_LINE_SEPARATOR, start)) != -1) {
			if (start < end) {
				String subAlog = alog.substring(start, end);
				mLogListener.onReceiverLog(subAlog, mp);
			}
			start = end + LOG_LINE_SEPARATOR.length();
		}
		//如果不存在分隔符，把单条日志输出
		if (start == 0) {
			// start stays 0 only when no separator was found, so the whole text is one line.
			mLogListener.onReceiverLog(alog, mp);
		} else if (start < alog.length()) {
			//处理尾部日志
			mLogListener.onReceiverLog(alog.substring(start), mp);
		}
		return true;
	}

}
