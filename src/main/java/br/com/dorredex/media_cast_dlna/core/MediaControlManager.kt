/*
 * Sends AVTransport SOAP actions to a renderer that DeviceDiscoveryManager has already found,
 * looking up its control URL by UDN. Each public method builds action arguments and passes them to
 * transportAction. transportAction escapes them, wraps them in an envelope with InstanceID 0 and
 * posts it. A non-200 answer becomes an exception that carries the UPnP error code and description
 * when the body has them. The subtitle variant only rewrites the metadata before the plain set-URI
 * call.
 */
package br.com.dorredex.media_cast_dlna.core

import kotlinx.coroutines.future.await
import unnamed.SubtitleTrack
import java.net.URI
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** Drives a discovered renderer through SOAP actions on its AVTransport service. */
class MediaControlManager(private val deviceDiscoveryManager: DeviceDiscoveryManager) {

    suspend fun setMediaUri(udn: String, uri: String, metadata: String) {
        transportAction(udn, "SetAVTransportURI", "CurrentURI" to uri, "CurrentURIMetaData" to metadata)
    }

    /** Adds to the metadata's DIDL-Lite item a res and a CaptionInfoEx element for every track. */
    suspend fun setMediaUriWithSubtitlesEnhanced(udn: String, uri: String, metadata: String, subtitleTracks: List<SubtitleTrack>) {
        // With no tracks, the metadata is sent untouched.
        if (subtitleTracks.isEmpty()) return setMediaUri(udn, uri, metadata)
        val tracks = subtitleTracks.joinToString("") {
            "<res protocolInfo=\"http-get:*:${escape(it.mimeType)}:*\">${escape(it.uri.value)}</res>" +
                "<sec:CaptionInfoEx xmlns:sec=\"http://www.sec.co.kr/\" sec:type=\"${escape(it.mimeType.substringAfter('/'))}\">" +
                "${escape(it.uri.value)}</sec:CaptionInfoEx>"
        }
        val end = metadata.lastIndexOf("</item>")
        val didl = if (end >= 0) {
            metadata.substring(0, end) + tracks + metadata.substring(end)
        } else {
            "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
                "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\">" +
                "<dc:title>${escape(uri.substringAfterLast('/'))}</dc:title><upnp:class>object.item.videoItem</upnp:class>" +
                "<res protocolInfo=\"http-get:*:*:*\">${escape(uri)}</res>$tracks</item></DIDL-Lite>"
        }
        // The DIDL text is escaped again inside transportAction, so it travels as the text content
        // of CurrentURIMetaData.
        setMediaUri(udn, uri, didl)
    }

    suspend fun play(udn: String) {
        transportAction(udn, "Play", "Speed" to "1")
    }

    /** Sends the speed as a TransportPlaySpeed string: "2" for 2.0, "1/2" for 0.5. */
    suspend fun setPlaybackSpeed(udn: String, speed: Double) {
        val inverse = 1 / speed
        val token = when {
            // Worked cases: 2.0 gives "2"; 0.5 has inverse 2.0 and gives "1/2"; 0.3 has inverse
            // 3.33 and falls through to "0.3"; 3.0 gives "3".
            speed == Math.rint(speed) -> speed.toLong().toString()
            speed < 1 && inverse == Math.rint(inverse) -> "1/${inverse.toLong()}"
            else -> speed.toString()
        }
        transportAction(udn, "Play", "Speed" to token)
    }

    private suspend fun transportAction(udn: String, action: String, vararg arguments: Pair<String, String>) {
        // Takes the first service of any AVTransport version. An unknown UDN, or a device without
        // such a service, throws IllegalArgumentException before any request is sent.
        val service = deviceDiscoveryManager.services(udn)
            ?.firstOrNull { it.serviceType.startsWith("urn:schemas-upnp-org:service:AVTransport:") }
            ?: throw IllegalArgumentException("No AVTransport service known for device $udn")
        val body = arguments.joinToString("") { (name, value) -> "<$name>${escape(value)}</$name>" }
        val envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:$action xmlns:u=\"${service.serviceType}\">" +
            "<InstanceID>0</InstanceID>$body</u:$action></s:Body></s:Envelope>"
        val request = HttpRequest.newBuilder(URI(service.controlUrl.value))
            .header("Content-Type", "text/xml; charset=\"utf-8\"")
            .header("SOAPACTION", "\"${service.serviceType}#$action\"")
            .POST(HttpRequest.BodyPublishers.ofString(envelope))
            .build()
        val response = httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString()).await()
        if (response.statusCode() != 200) {
            // The namespace prefix is optional, so a plain or a prefixed
            // <errorCode>701</errorCode> both yield 701; a missing tag prints as null.
            fun field(tag: String) = Regex("<(\\w+:)?$tag>(.*?)</").find(response.body())?.groupValues?.get(2)
            throw IllegalStateException(
                "$action failed on $udn: HTTP ${response.statusCode()}, UPnP error ${field("errorCode")} ${field("errorDescription")}"
            )
        }
    }

    /**
     * & is replaced first so that the entities added afterwards are not escaped twice.
     */
    private fun escape(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
