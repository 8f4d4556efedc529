/*
 * Holds a muted flag, encoded as a one-element list containing only that Boolean.
 */
package unnamed

data class MuteState (
  val isMuted: Boolean
) {
  fun toList(): List<Any?> {
    return listOf(
      isMuted,
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): MuteState {
      val isMuted = pigeonVar_list[0] as Boolean
      return MuteState(isMuted)
    }
  }
}
