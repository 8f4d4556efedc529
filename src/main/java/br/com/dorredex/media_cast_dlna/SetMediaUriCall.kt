/*
 * Passes the raw UDN, URL and metadata to the media control manager's setMediaUri.
 */
package br.com.dorredex.media_cast_dlna

import unnamed.DeviceUdn
import unnamed.Url

suspend fun setMediaUriCall(plugin: MediaCastDlnaPlugin, udn: DeviceUdn, uri: Url, finalMetadata: String) {
    plugin.mediaControlManager.setMediaUri(udn.value, uri.value, finalMetadata)
}
