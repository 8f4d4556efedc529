/*
 * Packs a volume level and mute state into a two-slot list and back, with level in slot 0.
 */
package unnamed

data class VolumeInfo(
  val level: VolumeLevel,
  val muteState: MuteState
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): VolumeInfo {
      // The casts are non-null, so a null slot throws.
      val level = pigeonVar_list[0] as VolumeLevel
      val muteState = pigeonVar_list[1] as MuteState
      return VolumeInfo(level, muteState)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      level,
      muteState,
    )
  }
}
