// Stand-in for a DLNA media renderer device, not a real renderer: it answers SSDP M-SEARCH on
// 127.0.0.1, serves a MediaRenderer:1 description with one AVTransport:1 service, and keeps the
// transport state that SetAVTransportURI and Play set. It plays nothing.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.concurrent.thread

const val RENDERER_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1"
const val AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1"

class StandInRenderer(ssdpPort: Int, httpPort: Int, names: List<String>) : AutoCloseable {
    class Renderer(val name: String) {
        val udn = "uuid:" + UUID.nameUUIDFromBytes(name.toByteArray())
        @Volatile var uri: String? = null
        @Volatile var metadata: String? = null
        @Volatile var state = "NO_MEDIA_PRESENT"
        @Volatile var speed = "1"
    }

    val renderers = names.map(::Renderer)
    private val udp = DatagramSocket(ssdpPort, InetAddress.getLoopbackAddress())
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0)
    val ssdpPort get() = udp.localPort
    val httpPort get() = http.address.port

    init {
        renderers.forEachIndexed { i, renderer ->
            http.createContext("/$i/description.xml") { reply(it, 200, description(renderer, i)) }
            http.createContext("/$i/control") { control(it, renderer) }
        }
        http.start()
        thread(isDaemon = true) { answerSearches() }
    }

    override fun close() {
        udp.close()
        http.stop(0)
    }

    private fun answerSearches() {
        val buffer = ByteArray(4096)
        while (true) {
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                udp.receive(packet)
            } catch (e: IOException) {
                return
            }
            val text = String(packet.data, 0, packet.length)
            if (!text.startsWith("M-SEARCH")) continue
            val st = text.lineSequence().firstOrNull { it.startsWith("ST:", ignoreCase = true) }?.substringAfter(':')?.trim()
            renderers.forEachIndexed { i, renderer ->
                if (st in listOf("ssdp:all", "upnp:rootdevice", RENDERER_TYPE, renderer.udn)) {
                    val answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nST: $st\r\nUSN: ${renderer.udn}::$st\r\n" +
                        "LOCATION: http://127.0.0.1:$httpPort/$i/description.xml\r\n\r\n").toByteArray()
                    // Replies at once and ignores MX, whereas UPnP devices wait a random delay of
                    // up to MX seconds before answering.
                    udp.send(DatagramPacket(answer, answer.size, packet.socketAddress))
                }
            }
        }
    }

    private fun description(renderer: Renderer, i: Int) = """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0"><specVersion><major>1</major><minor>0</minor></specVersion><device>
<deviceType>$RENDERER_TYPE</deviceType><friendlyName>${renderer.name}</friendlyName><manufacturer>Stand-in</manufacturer>
<modelName>Stand-in renderer</modelName><UDN>${renderer.udn}</UDN><serviceList><service>
<serviceType>$AV_TRANSPORT</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>
<SCPDURL>/$i/avtransport.xml</SCPDURL><controlURL>/$i/control</controlURL><eventSubURL>/$i/event</eventSubURL>
</service></serviceList></device></root>"""

    private fun control(exchange: HttpExchange, renderer: Renderer) {
        val action = exchange.requestHeaders.getFirst("SOAPACTION").orEmpty().trim('"').substringAfter('#')
        val xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.requestBody)
        // InstanceID is never read, so any value is accepted, whereas an AVTransport renderer
        // answers an unknown one with error 718.
        val arguments = listOf("CurrentURI", "CurrentURIMetaData", "Speed")
            .associateWith { xml.getElementsByTagName(it).item(0)?.textContent }.filterValues { it != null }
        val fault = synchronized(renderer) {
            when (action) {
                "SetAVTransportURI" -> {
                    renderer.uri = arguments["CurrentURI"]
                    renderer.metadata = arguments["CurrentURIMetaData"]
                    renderer.state = "STOPPED"
                    null
                }
                "Play" -> when {
                    renderer.uri == null -> "701" to "Transition not available"
                    arguments["Speed"] !in listOf("1", "2", "1/2") -> "717" to "Play speed not supported"
                    else -> {
                        renderer.state = "PLAYING"
                        renderer.speed = arguments["Speed"]!!
                        null
                    }
                }
                else -> "401" to "Invalid Action"
            }
        }
        println("${renderer.name}: $action $arguments -> " +
            (fault?.let { "fault ${it.first} ${it.second}" } ?: "${renderer.state} at speed ${renderer.speed}"))
        val body = fault?.let {
            "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>" +
                "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>${it.first}</errorCode>" +
                "<errorDescription>${it.second}</errorDescription></UPnPError></detail></s:Fault>"
        } ?: "<u:${action}Response xmlns:u=\"$AV_TRANSPORT\"/>"
        reply(exchange, if (fault == null) 200 else 500, "<?xml version=\"1.0\"?><s:Envelope " +
            "xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>$body</s:Body></s:Envelope>")
    }

    private fun reply(exchange: HttpExchange, status: Int, xml: String) {
        val bytes = xml.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/xml; charset=\"utf-8\"")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** Arguments: SSDP port, HTTP port, then one friendly name per renderer. Runs until killed. */
fun main(args: Array<String>) {
    val standIn = StandInRenderer(args[0].toInt(), args[1].toInt(), args.drop(2))
    standIn.renderers.forEach { println("${it.name} (${it.udn}) on SSDP 127.0.0.1:${standIn.ssdpPort}, HTTP ${standIn.httpPort}") }
    Thread.currentThread().join()
}
