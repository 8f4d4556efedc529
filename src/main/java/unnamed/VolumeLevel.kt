/*
 * Wraps a volume percentage for transfer as a one-element list.
 */
package unnamed

data class VolumeLevel(
  val percentage: Long
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): VolumeLevel {
      // Slot 0 must hold a non-null Long, so a boxed Int fails the cast.
      val percentage = pigeonVar_list[0] as Long
      return VolumeLevel(percentage)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      percentage,
    )
  }
}
