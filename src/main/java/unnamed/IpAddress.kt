package unnamed

/** IP address of a device, held as its raw string [value]. */
data class IpAddress (
  val value: String
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): IpAddress {
      val value = pigeonVar_list[0] as String
      return IpAddress(value)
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
