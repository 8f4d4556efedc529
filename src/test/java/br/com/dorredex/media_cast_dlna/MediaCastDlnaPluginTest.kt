/*
 * Exercises the plug-in end to end against StandInRenderer, which runs two renderers on loopback
 * with OS-chosen ports. JUnit builds a fresh instance for each test, so the fields rediscover both
 * renderers by a unicast SSDP search before every test, and close stops the server afterwards. The
 * tests check the discovery results and the online check. They also check that URI, metadata and
 * speed reach the renderer's recorded state, and that its fault codes reach the caller.
 */
package br.com.dorredex.media_cast_dlna

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import org.junit.jupiter.api.assertThrows
import stubs.StandInRenderer
import unnamed.DeviceUdn
import unnamed.DiscoveryOptions
import unnamed.DiscoveryTimeout
import unnamed.DlnaDevice
import unnamed.MediaItem
import unnamed.PlaybackSpeed
import unnamed.SubtitleTrack
import unnamed.TransportState
import unnamed.Url
import unnamed.VideoMetadata
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

class MediaCastDlnaPluginTest {
    private val standIn = StandInRenderer(0, 0, listOf("Living Room", "Bedroom"))
    private val renderer = standIn.renderers[0]
    private val udn = DeviceUdn(renderer.udn)
    private val plugin = MediaCastDlnaPlugin(InetSocketAddress("127.0.0.1", standIn.ssdpPort))
    /**
     * A 1-second discovery window: replies from both renderers must arrive within it for the tests
     * to see them.
     */
    private val devices = runBlocking { plugin.deviceDiscoveryManager.discoverDevices(DiscoveryOptions(timeout = DiscoveryTimeout(1))) }
    private val movie = Url("http://127.0.0.1:1/movie.mp4")

    @AfterEach
    fun close() = standIn.close()

    /**
     * Runs a callback-style call to completion and returns the Result it delivered; result!!
     * throws if the callback was never invoked.
     */
    private fun <T> callback(call: suspend ((Result<T>) -> Unit) -> Unit): Result<T> {
        var result: Result<T>? = null
        runBlocking { call { result = it } }
        return result!!
    }

    @Test
    fun `discovery finds every renderer with its AVTransport service`() {
        // Sorted because the order of replies over UDP is not fixed.
        assertEquals(listOf("Bedroom", "Living Room"), devices.map { it.friendlyName }.sorted())
        val device = devices.first { it.udn == udn }
        assertEquals(listOf("127.0.0.1", standIn.httpPort.toLong()), listOf(device.ipAddress.value, device.port.value))
        val service = plugin.deviceDiscoveryManager.services(udn.value)!!.single()
        assertEquals("urn:schemas-upnp-org:service:AVTransport:1", service.serviceType)
        // The description's relative controlURL resolves against the LOCATION, giving this
        // absolute URL.
        assertEquals("http://127.0.0.1:${standIn.httpPort}/0/control", service.controlUrl.value)
    }

    @Test
    @Timeout(30)
    fun `online check answers true, and false for an unknown, refused or silent renderer`() {
        assertEquals(true, callback { isDeviceOnlineWithCallback(it, plugin, udn) }.getOrThrow())
        assertEquals(false, callback { isDeviceOnlineWithCallback(it, plugin, DeviceUdn("uuid:unknown")) }.getOrThrow())
        // After close, the port refuses connections, so the check must report false rather than
        // throw.
        standIn.close()
        assertEquals(false, callback { isDeviceOnlineWithCallback(it, plugin, udn) }.getOrThrow())
        // Rebinds the freed port with a socket that accepts a connection but never answers.
        ServerSocket(standIn.httpPort, 50, InetAddress.getLoopbackAddress()).use { silent ->
            val accepted = Thread { silent.accept() }.apply { start() }
            assertEquals(false, callback { isDeviceOnlineWithCallback(it, plugin, udn) }.getOrThrow())
            accepted.join()
        }
    }

    @Test
    fun `setMediaUriCall hands over URI and metadata unchanged, and throws for an unknown UDN`() {
        // The & checks that the escaping added for SOAP is undone by the renderer's XML parser, so
        // the text arrives exactly as given.
        val metadata = "<DIDL-Lite><item id=\"1\">a & b</item></DIDL-Lite>"
        runBlocking { setMediaUriCall(plugin, udn, movie, metadata) }
        assertEquals(listOf(movie.value, metadata, "STOPPED"), listOf(renderer.uri, renderer.metadata, renderer.state))
        assertThrows<IllegalArgumentException> { runBlocking { setMediaUriCall(plugin, DeviceUdn("uuid:unknown"), movie, "") } }
    }

    @Test
    fun `playWithCallback plays, and fails with the renderer's fault before any URI`() {
        // Play before any SetAVTransportURI draws fault 701, whose code must appear in the failure
        // message.
        val fault = callback { playWithCallback(it, plugin, udn) }.exceptionOrNull()!!
        assertTrue(fault.message!!.contains("701"), fault.message)
        runBlocking { setMediaUriCall(plugin, udn, movie, "") }
        assertTrue(callback { playWithCallback(it, plugin, udn) }.isSuccess)
        assertEquals(listOf("PLAYING", "1"), listOf(renderer.state, renderer.speed))
    }

    @Test
    fun `setPlaybackSpeedCall sends 0,5 as 1 over 2 and throws on the renderer's 717 fault`() {
        runBlocking { setMediaUriCall(plugin, udn, movie, "") }
        runBlocking { setPlaybackSpeedCall(plugin, udn, PlaybackSpeed(0.5)) }
        assertEquals(listOf("PLAYING", "1/2"), listOf(renderer.state, renderer.speed))
        // 3.0 is sent as "3", which the renderer rejects with 717, and that surfaces as
        // IllegalStateException.
        val fault = assertThrows<IllegalStateException> { runBlocking { setPlaybackSpeedCall(plugin, udn, PlaybackSpeed(3.0)) } }
        assertTrue(fault.message!!.contains("717"), fault.message)
    }

    @Test
    fun `setMediaUriWithSubtitlesCall puts every track into the metadata, given or built`() {
        val tracks = listOf("srt", "vtt").map { SubtitleTrack(it, Url("http://127.0.0.1:1/movie.$it"), "text/$it", "en") }
        val given = "<DIDL-Lite><item id=\"1\"><dc:title>Movie</dc:title></item></DIDL-Lite>"
        // The first pass uses a given item, which gets the tracks inserted; the second uses empty
        // metadata, which gets a built item.
        for (metadata in listOf(given, "")) {
            runBlocking { setMediaUriWithSubtitlesCall(plugin.mediaControlManager, udn, movie, metadata, tracks) }
            assertEquals(movie.value, renderer.uri)
            for (track in tracks) {
                // sec:type is the MIME subtype, which here equals the track id.
                assertTrue(renderer.metadata!!.contains("sec:type=\"${track.id}\">${track.uri.value}</sec:CaptionInfoEx>"), renderer.metadata)
            }
        }
        // This checks the metadata from the last loop pass, which is the built item.
        assertTrue(renderer.metadata!!.contains("<res protocolInfo=\"http-get:*:text/vtt:*\">http://127.0.0.1:1/movie.vtt</res>"))
    }

    @Test
    fun `message classes survive toList and fromList`() {
        val device = devices.first()
        assertEquals(device, DlnaDevice.fromList(device.toList()))
        val item = MediaItem("1", "Movie", movie, "video/mp4", VideoMetadata(title = "Movie"), 42L, listOf())
        assertEquals(item, MediaItem.fromList(item.toList()))
        assertEquals(TransportState.NO_MEDIA_PRESENT, TransportState.ofRaw(4))
        assertNull(TransportState.ofRaw(5))
    }
}
