/*
 * Icon entry from a device description: its MIME type, pixel width and height, and image URL,
 * which toList flattens in that order and fromList casts back from the same indexes.
 */
package unnamed

data class DeviceIcon (
  val mimeType: String,
  val width: Long,
  val height: Long,
  val uri: Url
) {
  fun toList(): List<Any?> {
    return listOf(
      mimeType,
      width,
      height,
      uri,
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): DeviceIcon {
      val mimeType = pigeonVar_list[0] as String
      val width = pigeonVar_list[1] as Long
      val height = pigeonVar_list[2] as Long
      val uri = pigeonVar_list[3] as Url
      return DeviceIcon(mimeType, width, height, uri)
    }
  }
}
