/*
 * Converts video metadata between a typed record and an eight-slot positional list, so fromList
 * and toList must keep the same slot order.
 */
package unnamed

data class VideoMetadata(
  val resolution: String? = null,
  val duration: TimeDuration? = null,
  val description: String? = null,
  val thumbnailUri: Url? = null,
  val genre: String? = null,
  val upnpClass: String? = null,
  val bitrate: Long? = null,
  val title: String? = null
) : MediaMetadata() {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): VideoMetadata {
      // Each cast is nullable, so a null slot gives a null field, while a value of the wrong type
      // throws ClassCastException.
      val resolution = pigeonVar_list[0] as String?
      val duration = pigeonVar_list[1] as TimeDuration?
      val description = pigeonVar_list[2] as String?
      val thumbnailUri = pigeonVar_list[3] as Url?
      val genre = pigeonVar_list[4] as String?
      val upnpClass = pigeonVar_list[5] as String?
      val bitrate = pigeonVar_list[6] as Long?
      val title = pigeonVar_list[7] as String?
      return VideoMetadata(resolution, duration, description, thumbnailUri, genre, upnpClass, bitrate, title)
    }
  }
  fun toList(): List<Any?> {
    // Slot order mirrors the indices read in fromList, e.g. bitrate at 6 and title at 7.
    return listOf(
      resolution,
      duration,
      description,
      thumbnailUri,
      genre,
      upnpClass,
      bitrate,
      title,
    )
  }
}
