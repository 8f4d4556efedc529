/*
 * Wraps a mute or unmute request and converts it to and from a one-element list.
 */
package unnamed

data class MuteOperation (
  val shouldMute: Boolean
) {
  fun toList(): List<Any?> {
    return listOf(
      shouldMute,
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): MuteOperation {
      val shouldMute = pigeonVar_list[0] as Boolean
      return MuteOperation(shouldMute)
    }
  }
}
