/*
 * Queries the plugin's discovery manager for whether this UDN's device is online.
 */
package br.com.dorredex.media_cast_dlna

import unnamed.DeviceUdn

suspend fun isOnlineCheck(plugin: MediaCastDlnaPlugin, udn: DeviceUdn) =
    plugin.deviceDiscoveryManager.isDeviceOnline(udn.value)
