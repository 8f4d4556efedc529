/*
 * Describes a device model by a required name plus an optional description, number and Url, and
 * round-trips it through a four-element list in fixed order.
 */
package unnamed

data class ModelDetails (
  val modelName: String,
  val modelDescription: String? = null,
  val modelNumber: String? = null,
  val modelUri: Url? = null
) {
  fun toList(): List<Any?> {
    return listOf(
      modelName,
      modelDescription,
      modelNumber,
      modelUri,
    )
  }

  companion object {
    /**
     * Only index 0 must be non-null; indices 1 to 3 may hold null.
     */
    fun fromList(pigeonVar_list: List<Any?>): ModelDetails {
      val modelName = pigeonVar_list[0] as String
      val modelDescription = pigeonVar_list[1] as String?
      val modelNumber = pigeonVar_list[2] as String?
      val modelUri = pigeonVar_list[3] as Url?
      return ModelDetails(modelName, modelDescription, modelNumber, modelUri)
    }
  }
}
