/*
 * Sealed base type used for the optional metadata fields of MediaItem and PlaybackInfo.
 */
package unnamed

sealed class MediaMetadata
