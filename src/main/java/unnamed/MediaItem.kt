/*
 * Holds one media entry and converts it to and from a positional list, where toList and fromList
 * must keep the same index order.
 */
package unnamed

data class MediaItem (
  val id: String,
  val title: String,
  val uri: Url,
  val mimeType: String,
  val metadata: MediaMetadata? = null,
  val size: Long? = null,
  val subtitleTracks: List<SubtitleTrack>? = null
) {
  fun toList(): List<Any?> {
    return listOf(
      id,
      title,
      uri,
      mimeType,
      metadata,
      size,
      subtitleTracks,
    )
  }

  companion object {
    /**
     * Reads indices 0 to 6 in toList's order; a shorter list throws IndexOutOfBoundsException and
     * a mismatched element type throws ClassCastException.
     */
    fun fromList(pigeonVar_list: List<Any?>): MediaItem {
      val id = pigeonVar_list[0] as String
      val title = pigeonVar_list[1] as String
      val uri = pigeonVar_list[2] as Url
      val mimeType = pigeonVar_list[3] as String
      val metadata = pigeonVar_list[4] as MediaMetadata?
      val size = pigeonVar_list[5] as Long?
      val subtitleTracks = pigeonVar_list[6] as List<SubtitleTrack>?
      return MediaItem(id, title, uri, mimeType, metadata, size, subtitleTracks)
    }
  }
}
