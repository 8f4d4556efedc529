/*
 * Wraps a port number as a Long in a one-element list; fromList throws ClassCastException if index
 * 0 holds an Int or another non-Long value.
 */
package unnamed

data class NetworkPort (
  val value: Long
) {
  fun toList(): List<Any?> {
    return listOf(
      value,
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): NetworkPort {
      val value = pigeonVar_list[0] as Long
      return NetworkPort(value)
    }
  }
}
