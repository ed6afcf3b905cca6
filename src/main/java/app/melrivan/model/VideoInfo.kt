/*
 * Describes one video to play, with defaults for everything except the URL. @JvmOverloads also
 * gives Java callers constructors that omit trailing arguments.
 */
package app.melrivan.model

data class VideoInfo @JvmOverloads constructor(
    val currVideoUrl: String?,
    val currentDuration: Int = 0,
    val autoPlay: Boolean = false,
    val fid: String? = null,
    val format: String? = null,
    val resolution: String? = null,
    val title: String? = null,
    val cacheKey: String? = null,
    val headMap: MutableMap<String, String>? = null,
    val size: Long = 0L
) {
    /**
     * Spells out all ten properties in declaration order, including the full header map.
     */
    override fun toString(): String {
        return "VideoInfo(currVideoUrl=" + this.currVideoUrl + ", currentDuration=" + this.currentDuration + ", autoPlay=" + this.autoPlay + ", fid=" + this.fid + ", format=" + this.format + ", resolution=" + this.resolution + ", title=" + this.title + ", cacheKey=" + this.cacheKey + ", headMap=" + this.headMap + ", size=" + this.size + ")"
    }
}
