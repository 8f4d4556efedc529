/*
 * Describes an external subtitle track and converts it to and from a six-element list in
 * constructor order.
 */
package unnamed

/** External subtitle track with its source URL and optional title and default flag. */
data class SubtitleTrack (
  val id: String,
  val uri: Url,
  val mimeType: String,
  val language: String,
  val title: String? = null,
  val isDefault: Boolean? = null
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): SubtitleTrack {
      // Entries zero to three must be non-null; a null or mismatched entry makes the cast throw.
      val id = pigeonVar_list[0] as String
      val uri = pigeonVar_list[1] as Url
      val mimeType = pigeonVar_list[2] as String
      val language = pigeonVar_list[3] as String
      val title = pigeonVar_list[4] as String?
      val isDefault = pigeonVar_list[5] as Boolean?
      return SubtitleTrack(id, uri, mimeType, language, title, isDefault)
    }
  }
  /**
   * The order must match the indices fromList reads, so values survive a round trip.
   */
  fun toList(): List<Any?> {
    return listOf(
      id,
      uri,
      mimeType,
      language,
      title,
      isDefault,
    )
  }
}
