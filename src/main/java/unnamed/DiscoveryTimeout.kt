/*
 * Wraps a timeout in seconds and round-trips it through a one-element list using fromList and
 * toList.
 */
package unnamed

data class DiscoveryTimeout (
  val seconds: Long
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): DiscoveryTimeout {
      val seconds = pigeonVar_list[0] as Long
      return DiscoveryTimeout(seconds)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      seconds,
    )
  }
}
