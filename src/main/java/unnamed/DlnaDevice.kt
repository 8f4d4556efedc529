/*
 * Describes a discovered device and converts it to and from a nine-element list in constructor
 * order. fromList and toList must use the same indices, or a round trip puts values into the wrong
 * fields.
 */
package unnamed

data class DlnaDevice (
  val udn: DeviceUdn,
  val friendlyName: String,
  val deviceType: String,
  val manufacturerDetails: ManufacturerDetails,
  val modelDetails: ModelDetails,
  val ipAddress: IpAddress,
  val port: NetworkPort,
  val presentationUrl: Url? = null,
  val icons: List<DeviceIcon>? = null
)
{
  companion object {
    /**
     * Each element is cast to its field's type, so a wrongly typed element or a list shorter than
     * nine throws.
     */
    fun fromList(pigeonVar_list: List<Any?>): DlnaDevice {
      val udn = pigeonVar_list[0] as DeviceUdn
      val friendlyName = pigeonVar_list[1] as String
      val deviceType = pigeonVar_list[2] as String
      val manufacturerDetails = pigeonVar_list[3] as ManufacturerDetails
      val modelDetails = pigeonVar_list[4] as ModelDetails
      val ipAddress = pigeonVar_list[5] as IpAddress
      val port = pigeonVar_list[6] as NetworkPort
      // Indices 7 and 8 may be null when the presentation URL or the icon list is absent.
      val presentationUrl = pigeonVar_list[7] as Url?
      val icons = pigeonVar_list[8] as List<DeviceIcon>?
      return DlnaDevice(udn, friendlyName, deviceType, manufacturerDetails, modelDetails, ipAddress, port, presentationUrl, icons)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      udn,
      friendlyName,
      deviceType,
      manufacturerDetails,
      modelDetails,
      ipAddress,
      port,
      presentationUrl,
      icons,
    )
  }
}
