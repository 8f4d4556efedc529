/*
 * Wraps a search target string for list-based messaging.
 */
package unnamed

/** Carries the search target string. */
data class SearchTarget (
  val target: String
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): SearchTarget {
      // Element zero must be a non-null String, or the cast throws.
      val target = pigeonVar_list[0] as String
      return SearchTarget(target)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      target,
    )
  }
}
