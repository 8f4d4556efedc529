/*
 * Reports transport state, position, duration and optional current track details, serialized as a
 * five-element list whose order toList and fromList share.
 */
package unnamed

data class PlaybackInfo (
  val state: TransportState,
  val position: TimePosition,
  val duration: TimeDuration,
  val currentTrackUri: String? = null,
  val currentTrackMetadata: MediaMetadata? = null
) {
  fun toList(): List<Any?> {
    return listOf(
      state,
      position,
      duration,
      currentTrackUri,
      currentTrackMetadata,
    )
  }

  companion object {
    /**
     * Indices 0 to 2 must be non-null, since a null there makes the non-null cast throw, while
     * indices 3 and 4 accept null.
     */
    fun fromList(pigeonVar_list: List<Any?>): PlaybackInfo {
      val state = pigeonVar_list[0] as TransportState
      val position = pigeonVar_list[1] as TimePosition
      val duration = pigeonVar_list[2] as TimeDuration
      val currentTrackUri = pigeonVar_list[3] as String?
      val currentTrackMetadata = pigeonVar_list[4] as MediaMetadata?
      return PlaybackInfo(state, position, duration, currentTrackUri, currentTrackMetadata)
    }
  }
}
