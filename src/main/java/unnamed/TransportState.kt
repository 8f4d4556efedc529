package unnamed

/** Playback transport state codes, each with its raw integer value. */
enum class TransportState(val raw: Int) {
  STOPPED(0),
  PLAYING(1),
  PAUSED(2),
  TRANSITIONING(3),
  NO_MEDIA_PRESENT(4);

  companion object {
    /**
     * Returns null for any raw code outside 0 to 4.
     */
    fun ofRaw(raw: Int): TransportState? = values().firstOrNull { it.raw == raw }
  }
}
