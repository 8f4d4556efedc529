/*
 * Describes a device service and its three endpoint URLs, and converts it to and from a
 * five-element list in constructor order.
 */
package unnamed

data class DlnaService (
  val serviceType: String,
  val serviceId: String,
  val scpdUrl: Url,
  val controlUrl: Url,
  val eventSubUrl: Url
)
{
  companion object {
    /**
     * Every element must be non-null, and a null or wrongly typed element throws at its cast.
     */
    fun fromList(pigeonVar_list: List<Any?>): DlnaService {
      val serviceType = pigeonVar_list[0] as String
      val serviceId = pigeonVar_list[1] as String
      val scpdUrl = pigeonVar_list[2] as Url
      val controlUrl = pigeonVar_list[3] as Url
      val eventSubUrl = pigeonVar_list[4] as Url
      return DlnaService(serviceType, serviceId, scpdUrl, controlUrl, eventSubUrl)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      serviceType,
      serviceId,
      scpdUrl,
      controlUrl,
      eventSubUrl,
    )
  }
}
