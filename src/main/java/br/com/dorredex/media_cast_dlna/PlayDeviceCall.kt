/*
 * Forwards the unwrapped UDN to the media control manager's play request.
 */
package br.com.dorredex.media_cast_dlna

import unnamed.DeviceUdn

suspend fun playDeviceCall(plugin: MediaCastDlnaPlugin, udn: DeviceUdn) {
    plugin.mediaControlManager.play(udn.value)
}
