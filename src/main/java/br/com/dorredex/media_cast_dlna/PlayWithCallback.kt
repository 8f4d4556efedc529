/*
 * Plays a device under a 30-second limit, reporting success or any exception through the callback
 * rather than throwing.
 */
package br.com.dorredex.media_cast_dlna

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import unnamed.DeviceUdn

suspend fun playWithCallback(
    callback: (Result<Unit>) -> Unit,
    plugin: MediaCastDlnaPlugin,
    udn: DeviceUdn
) {
    try {
        // Adiciona timeout para evitar travamentos
        withTimeout(30000L) { // 30 segundos timeout para play
            playDeviceCall(plugin, udn)
        }
        callback(Result.success(Unit))
    } catch (e: TimeoutCancellationException) {
        // A timeout surfaces as a failure carrying the timeout exception.
        callback(Result.failure(e))
    } catch (e: Exception) {
        callback(Result.failure(e))
    }
}
