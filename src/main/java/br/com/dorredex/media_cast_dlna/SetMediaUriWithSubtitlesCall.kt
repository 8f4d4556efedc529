/*
 * Sets the media URL, metadata and subtitle tracks through the enhanced manager call; unlike the
 * sibling helpers, it receives the manager, not the plugin.
 */
package br.com.dorredex.media_cast_dlna

import br.com.dorredex.media_cast_dlna.core.MediaControlManager

import unnamed.DeviceUdn
import unnamed.SubtitleTrack
import unnamed.Url

suspend fun setMediaUriWithSubtitlesCall(manager: MediaControlManager, udn: DeviceUdn, uri: Url, finalMetadata: String, subtitleTracks: List<SubtitleTrack>) {
    manager.setMediaUriWithSubtitlesEnhanced(udn.value, uri.value, finalMetadata, subtitleTracks)
}
