/*
 * Finds renderers by sending one SSDP M-SEARCH, collecting the LOCATION of each reply, then
 * fetching and parsing each device description over HTTP. Each parsed device is cached by its UDN
 * string together with its description URL and service list. isDeviceOnline and services read only
 * that cache, so they know a device only after discoverDevices has found it. The cache is never
 * cleared, and a later discovery replaces an entry with the same UDN. The shared httpClient serves
 * both the description fetches here and the SOAP posts in MediaControlManager.
 */
package br.com.dorredex.media_cast_dlna.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext
import org.w3c.dom.Element
import unnamed.DeviceIcon
import unnamed.DeviceUdn
import unnamed.DiscoveryOptions
import unnamed.DlnaDevice
import unnamed.DlnaService
import unnamed.IpAddress
import unnamed.ManufacturerDetails
import unnamed.ModelDetails
import unnamed.NetworkPort
import unnamed.Url
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.ConcurrentHashMap
import javax.xml.parsers.DocumentBuilderFactory

/** HTTP/1.1 client shared by discovery and control; its futures are awaited so a timeout cancels them. */
internal val httpClient: HttpClient = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()

/** Finds renderers by SSDP and keeps each by UDN with its description's location and services. */
class DeviceDiscoveryManager(private val ssdpAddress: InetSocketAddress) {
    private class KnownDevice(val device: DlnaDevice, val location: URI, val services: List<DlnaService>)

    private val devices = ConcurrentHashMap<String, KnownDevice>()

    suspend fun discoverDevices(options: DiscoveryOptions): List<DlnaDevice> {
        /**
         * With no explicit target, only MediaRenderer:1 devices are asked for.
         */
        val searchTarget = options.searchTarget?.target ?: "urn:schemas-upnp-org:device:MediaRenderer:1"
        /**
         * The blocking receive loop runs on the IO dispatcher; a 2-second timeout means 2000 ms of
         * listening.
         */
        val locations = withContext(Dispatchers.IO) { search(searchTarget, options.timeout.seconds * 1000) }
        return locations.mapNotNull { location ->
            try {
                // Descriptions are fetched one at a time in reply order, and each success is
                // cached under its UDN string before its device is returned.
                describe(URI(location)).also { devices[it.device.udn.value] = it }.device
            } catch (e: CancellationException) {
                // Rethrown so that the generic catch below does not swallow cancellation as a
                // failed device.
                throw e
            } catch (e: Exception) {
                // A failing location, such as a non-200 answer, bad XML or a missing required
                // field, is dropped and the remaining locations are still tried.
                null
            }
        }
    }

    suspend fun isDeviceOnline(udn: String): Boolean {
        // An unknown UDN answers false without any network call; any status other than 200 is also
        // false.
        val location = devices[udn]?.location ?: return false
        return try {
            get(location).statusCode() == 200
        } catch (e: IOException) {
            false
        }
    }

    fun services(udn: String): List<DlnaService>? = devices[udn]?.services

    /** Sends one M-SEARCH and collects the distinct LOCATIONs answered within [millis]. */
    private fun search(searchTarget: String, millis: Long): Set<String> = DatagramSocket().use { socket ->
        val request = ("M-SEARCH * HTTP/1.1\r\nHOST: ${ssdpAddress.hostString}:${ssdpAddress.port}\r\n" +
            "MAN: \"ssdp:discover\"\r\nMX: ${maxOf(1, millis / 1000)}\r\nST: $searchTarget\r\n\r\n").toByteArray()
        socket.send(DatagramPacket(request, request.size, ssdpAddress))
        val locations = linkedSetOf<String>()
        val end = System.currentTimeMillis() + millis
        val buffer = ByteArray(4096)
        while (true) {
            // The deadline is fixed once and each pass waits only for the time left. Stopping at
            // zero matters because a soTimeout of 0 would wait forever.
            val left = end - System.currentTimeMillis()
            if (left <= 0) break
            socket.soTimeout = left.toInt()
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                socket.receive(packet)
            } catch (e: SocketTimeoutException) {
                break
            }
            // Only the first LOCATION header counts, matched case-insensitively. Datagrams without
            // one are ignored, and the set drops repeated locations.
            String(packet.data, 0, packet.length).lineSequence()
                .firstOrNull { it.startsWith("LOCATION:", ignoreCase = true) }
                ?.let { locations += it.substringAfter(':').trim() }
        }
        locations
    }

    private suspend fun get(location: URI) =
        httpClient.sendAsync(HttpRequest.newBuilder(location).build(), HttpResponse.BodyHandlers.ofByteArray()).await()

    private suspend fun describe(location: URI): KnownDevice {
        val response = get(location)
        check(response.statusCode() == 200) { "HTTP ${response.statusCode()} from $location" }
        val xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(response.body().inputStream())
        fun Element.text(tag: String) = getElementsByTagName(tag).item(0)?.textContent?.trim()
        fun Element.url(tag: String) = text(tag)?.let { Url(location.resolve(it).toString()) }
        fun Element.all(tag: String) = getElementsByTagName(tag).let { list -> (0 until list.length).map { list.item(it) as Element } }
        val d = xml.getElementsByTagName("device").item(0) as Element
        // A field read with !! throws when it is absent, which drops the device. The IP address
        // and port are taken from the description URL, not from the XML.
        val device = DlnaDevice(
            DeviceUdn(d.text("UDN")!!),
            d.text("friendlyName")!!,
            d.text("deviceType")!!,
            ManufacturerDetails(d.text("manufacturer")!!, d.url("manufacturerURL")),
            ModelDetails(d.text("modelName")!!, d.text("modelDescription"), d.text("modelNumber"), d.url("modelURL")),
            IpAddress(location.host),
            NetworkPort(location.port.toLong()),
            d.url("presentationURL"),
            d.all("icon").map {
                DeviceIcon(it.text("mimetype")!!, it.text("width")!!.toLong(), it.text("height")!!.toLong(), it.url("url")!!)
            },
        )
        val services = d.all("service").map {
            DlnaService(it.text("serviceType")!!, it.text("serviceId")!!, it.url("SCPDURL")!!, it.url("controlURL")!!, it.url("eventSubURL")!!)
        }
        return KnownDevice(device, location, services)
    }
}
