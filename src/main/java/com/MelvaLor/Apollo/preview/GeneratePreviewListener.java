/*
 * Receives parsed preview entries and, for each generated image, its id and file path.
 */
package com.MelvaLor.Apollo.preview;

import com.MelvaLor.Apollo.annotations.Keep;

import java.util.ArrayList;

@Keep
public interface GeneratePreviewListener {

    void onPreviewDataDownload(ArrayList<PreviewInfo> previewInfoList);

    void onPreviewImageGenerated(String id, String imagePath);
}
