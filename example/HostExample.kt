// Does the host app's part: creates the plug-in, finds renderers and calls the plug-in's top-level
// functions in a coroutine, the way the host's calls arrive.
package example

import br.com.dorredex.media_cast_dlna.MediaCastDlnaPlugin
import br.com.dorredex.media_cast_dlna.isDeviceOnlineWithCallback
import br.com.dorredex.media_cast_dlna.playWithCallback
import br.com.dorredex.media_cast_dlna.setMediaUriCall
import br.com.dorredex.media_cast_dlna.setMediaUriWithSubtitlesCall
import br.com.dorredex.media_cast_dlna.setPlaybackSpeedCall
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.DiscoveryOptions
import unnamed.DiscoveryTimeout
import unnamed.PlaybackSpeed
import unnamed.SubtitleTrack
import unnamed.Url
import java.net.InetSocketAddress

/** Arguments: <ssdp host:port> <media uri> [speed] [subtitle uri] */
fun main(args: Array<String>) = runBlocking {
    val plugin = MediaCastDlnaPlugin(InetSocketAddress(args[0].substringBeforeLast(':'), args[0].substringAfterLast(':').toInt()))
    val uri = Url(args[1])
    // Listens for replies for 2 seconds; renderers whose description fails to load are simply
    // absent from the list.
    val devices = plugin.deviceDiscoveryManager.discoverDevices(DiscoveryOptions(timeout = DiscoveryTimeout(2)))
    println("Found ${devices.size} renderer(s)")
    for (device in devices) {
        val name = device.friendlyName
        println("$name: ${device.udn.value} at ${device.ipAddress.value}:${device.port.value}")
        // There is one child coroutine per renderer, and runBlocking returns only after all of
        // them finish.
        launch {
            // Catching here keeps one renderer's failure from cancelling its sibling coroutines
            // and the whole runBlocking scope.
            suspend fun call(what: String, block: suspend () -> Unit) =
                try {
                    block()
                    println("$name: $what done")
                } catch (e: Exception) {
                    println("$name: $what failed: ${e.message}")
                }
            isDeviceOnlineWithCallback({ println("$name: online $it") }, plugin, device.udn)
            val subtitle = args.getOrNull(3)
            if (subtitle != null) {
                // The MIME type comes from the file extension, e.g. subs.vtt gives text/vtt, and
                // the language is und.
                val track = SubtitleTrack("1", Url(subtitle), "text/" + subtitle.substringAfterLast('.'), "und", isDefault = true)
                call("set media URI with subtitles") {
                    setMediaUriWithSubtitlesCall(plugin.mediaControlManager, device.udn, uri, "", listOf(track))
                }
            } else {
                call("set media URI") { setMediaUriCall(plugin, device.udn, uri, "") }
            }
            playWithCallback({ println("$name: play $it") }, plugin, device.udn)
            // A speed that does not parse as a number throws inside the block, so call reports it
            // as a failure.
            args.getOrNull(2)?.let { speed ->
                call("set speed $speed") { setPlaybackSpeedCall(plugin, device.udn, PlaybackSpeed(speed.toDouble())) }
            }
        }
    }
}
