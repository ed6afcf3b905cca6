/*
 * A mutable bean filled through setters and serialised by toJson into the snake_case keys the
 * engine reads. Fields that are never set keep Java defaults: object fields stay null and numeric
 * fields stay zero.
 */
package media;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** One photo or video found in the media store, handed to the backup engine as a JSON object. */
public class MediaItem {
    private String path;
    private Uri uri;
    private String name;
    private int width;
    private int height;
    /**
     * The times are boxed Long so that a missing value can stay null and be left out of the JSON.
     */
    private Long modifyTime;
    private Long createTime;
    private String mediaType;
    private long size;
    private String sourceTag;
    private int sortOrder;

    public void setPath(String path) { this.path = path; }
    public void setUri(Uri uri) { this.uri = uri; }
    public void setName(String name) { this.name = name; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setModifyTime(Long modifyTime) { this.modifyTime = modifyTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public void setSize(long size) { this.size = size; }
    public void setSourceTag(String sourceTag) { this.sourceTag = sourceTag; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }

    public JSONObject toJson() {
        try {
            // putOpt skips null values, so an unset path, uri, name, time, media type or source
            // tag is omitted, while width, height, size and sort_order always appear, as 0 when
            // unset.
            return new JSONObject().putOpt("path", path).putOpt("uri", uri == null ? null : uri.toString())
                    .putOpt("name", name).put("width", width).put("height", height)
                    .putOpt("modify_time", modifyTime).putOpt("create_time", createTime)
                    .putOpt("media_type", mediaType).put("size", size)
                    .putOpt("source_tag", sourceTag).put("sort_order", sortOrder);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked so that callers need not catch it.
            throw new RuntimeException(e);
        }
    }
}
