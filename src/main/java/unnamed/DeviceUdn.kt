package unnamed

/** Unique device name (UDN) of a UPnP device, held as its raw string [value]. */
data class DeviceUdn (
  val value: String
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): DeviceUdn {
      val value = pigeonVar_list[0] as String
      return DeviceUdn(value)
    }
  }
  /**
   * Single-element list; fromList reads the string back from index 0.
   */
  fun toList(): List<Any?> {
    return listOf(
      value,
    )
  }
}
