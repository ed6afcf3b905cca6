/*
 * Action of type NOTIFY_PREVIEW that routes preview notifications to a GeneratePreviewListener, on
 * the handler's thread when a handler is given and on the calling thread otherwise. It returns
 * true in every case, even when no listener is set or the type is unknown.
 */
package com.MelvaLor.Apollo.preview;

import android.os.Handler;

import com.MelvaLor.Apollo.ApolloPlayAction;
import com.MelvaLor.Apollo.MediaPlayer;

import java.util.ArrayList;
import java.util.Map;

public final class GeneratePreviewApolloAction extends ApolloPlayAction<Map<String, String>, Void> {
	
	private GeneratePreviewListener mGeneratePreviewListener;
	private Handler mHandler;
	
	public GeneratePreviewApolloAction(
			GeneratePreviewListener generatePreviewListener, Handler handler) {
		super();
		this.mGeneratePreviewListener = generatePreviewListener;
		this.mHandler = handler;
		setType("NOTIFY_PREVIEW");
	}

	@Override
	public boolean execute(MediaPlayer mp,
			final Map<String, String> params, Void store) {
		if (mHandler == null) {
			callListenerWithMap(params);
		} else {
			// params is read later, when the posted runnable runs.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					callListenerWithMap(params);
				}
			});
		}
		
		return true;
	}
	
	private void callListenerWithMap(Map<String, String> params) {
		if (mGeneratePreviewListener == null) {
			return;
		}
		// "download" parses the "info" JSON into PreviewInfo entries; "generate" passes "id" and
		// the image path from "result"; other types are ignored.
		String type = params.get("type");
		if ("download".equals(type)) {
			String infoJson = params.get("info");
			ArrayList<PreviewInfo> list = PreviewInfo.parseFromJson(infoJson);
			mGeneratePreviewListener.onPreviewDataDownload(list);
		} else if ("generate".equals(type)) {
			String id = params.get("id");
			String imagePath = params.get("result");
			mGeneratePreviewListener.onPreviewImageGenerated(id, imagePath);
		}
	}

}
