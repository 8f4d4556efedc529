package unnamed

/** Generated class from Pigeon that represents data sent in messages. */
data class PlaybackSpeed (
  val value: Double
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PlaybackSpeed {
      // Element 0 must be a Double; otherwise the cast throws.
      val value = pigeonVar_list[0] as Double
      return PlaybackSpeed(value)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      value,
    )
  }
}
