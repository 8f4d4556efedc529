package unnamed

/** Media source URL held as its raw string [value]. */
data class Url (
  val value: String
){
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): Url {
      val value = pigeonVar_list[0] as String
      return Url(value)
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
