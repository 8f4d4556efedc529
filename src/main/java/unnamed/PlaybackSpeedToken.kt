package unnamed

/** Generated class from Pigeon that represents data sent in messages. */
data class PlaybackSpeedToken (
  val value: String
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PlaybackSpeedToken {
      // Element 0 must be a non-null String, or the cast throws.
      val value = pigeonVar_list[0] as String
      return PlaybackSpeedToken(value)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      value,
    )
  }
}
