/*
 * Discovery settings that convert to and from a two-element list, with the search target first and
 * the timeout second.
 */
package unnamed

/** Discovery options. */
data class DiscoveryOptions (
  val searchTarget: SearchTarget? = null,
  val timeout: DiscoveryTimeout
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): DiscoveryOptions {
      // A null element stays a null searchTarget.
      val searchTarget = pigeonVar_list[0] as SearchTarget?
      val timeout = pigeonVar_list[1] as DiscoveryTimeout
      return DiscoveryOptions(searchTarget, timeout)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      searchTarget,
      timeout,
    )
  }
}
