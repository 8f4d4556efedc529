package br.com.dorredex.media_cast_dlna

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import unnamed.DeviceUdn

suspend fun isDeviceOnlineWithCallback(
    callback: (Result<Boolean>) -> Unit,
    plugin: MediaCastDlnaPlugin,
    udn: DeviceUdn
) {
    // Timeout must be caught before Exception, its supertype; a slow ping reports offline as
    // success(false), not as failure.
    try {
        // Adiciona timeout para verificação de dispositivo online
        val isOnline = withTimeout(5000L) { // 5 segundos timeout para ping
            isOnlineCheck(plugin, udn)
        }
        callback(Result.success(isOnline))
    } catch (e: TimeoutCancellationException) {
        // Se der timeout, assume que o dispositivo não está online
        callback(Result.success(false))
    } catch (e: Exception) {
        callback(Result.failure(e))
    }
}
