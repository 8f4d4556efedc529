/*
 * Manufacturer name plus an optional web address; toList puts them at indexes 0 and 1, and
 * fromList casts them back, allowing a null address.
 */
package unnamed

data class ManufacturerDetails (
  val manufacturer: String,
  val manufacturerUri: Url? = null
) {
  fun toList(): List<Any?> {
    return listOf(
      manufacturer,
      manufacturerUri,
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): ManufacturerDetails {
      val manufacturer = pigeonVar_list[0] as String
      val manufacturerUri = pigeonVar_list[1] as Url?
      return ManufacturerDetails(manufacturer, manufacturerUri)
    }
  }
}
