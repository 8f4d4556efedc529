/*
 * Unwraps the UDN and speed values and passes them to the manager's setPlaybackSpeed.
 */
package br.com.dorredex.media_cast_dlna

import unnamed.DeviceUdn
import unnamed.PlaybackSpeed

suspend fun setPlaybackSpeedCall(plugin: MediaCastDlnaPlugin, udn: DeviceUdn, speed: PlaybackSpeed) {
    plugin.mediaControlManager.setPlaybackSpeed(udn.value, speed.value)
}
