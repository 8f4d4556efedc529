/*
 * Wraps a seconds count for one-element list messaging.
 */
package unnamed

data class TimeDuration (
  val seconds: Long
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TimeDuration {
      // An Int entry is not widened, so the cast throws.
      val seconds = pigeonVar_list[0] as Long
      return TimeDuration(seconds)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      seconds,
    )
  }
}
