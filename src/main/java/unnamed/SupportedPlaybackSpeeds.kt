package unnamed

/** Playback speeds the player supports, as speed tokens. */
data class SupportedPlaybackSpeeds (
  val values: List<PlaybackSpeedToken>
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): SupportedPlaybackSpeeds {
      val values = pigeonVar_list[0] as List<PlaybackSpeedToken>
      return SupportedPlaybackSpeeds(values)
    }
  }
  /**
   * The whole token list travels as the single element at index 0.
   */
  fun toList(): List<Any?> {
    return listOf(
      values,
    )
  }
}
