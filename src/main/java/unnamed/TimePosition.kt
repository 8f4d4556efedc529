/*
 * Wraps a position in seconds for one-element list messaging.
 */
package unnamed

data class TimePosition (
  val seconds: Long
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TimePosition {
      // A boxed Int entry makes this cast throw.
      val seconds = pigeonVar_list[0] as Long
      return TimePosition(seconds)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      seconds,
    )
  }
}
