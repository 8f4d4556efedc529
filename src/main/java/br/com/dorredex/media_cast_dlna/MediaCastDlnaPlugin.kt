package br.com.dorredex.media_cast_dlna

import br.com.dorredex.media_cast_dlna.core.DeviceDiscoveryManager
import br.com.dorredex.media_cast_dlna.core.MediaControlManager
import java.net.InetSocketAddress

/**
 * The plug-in class the host app creates. M-SEARCH goes to [ssdpAddress], by default the UPnP
 * multicast group.
 */
class MediaCastDlnaPlugin(ssdpAddress: InetSocketAddress = InetSocketAddress("239.255.255.250", 1900)) {
    val deviceDiscoveryManager = DeviceDiscoveryManager(ssdpAddress)
    val mediaControlManager = MediaControlManager(deviceDiscoveryManager)
}
