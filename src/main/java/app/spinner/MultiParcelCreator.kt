/*
 * A single Parcelable.Creator that rebuilds one of many Android, support-library, androidx and app
 * types from a Parcel, chosen by the integer type given at construction. createFromParcel reads
 * each type's fields in a fixed order that must match the order the matching writer used, or later
 * values shift and come out wrong. newArray allocates a null-filled array of the same type for the
 * same code. Codes outside 0 to 17, negative ones included, fall through to BadgeState.State in
 * both methods.
 */
package app.spinner

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.versionedparcelable.ParcelImpl
import coil.memory.MemoryCache.Key
import com.google.android.material.badge.BadgeState
import com.jaygoo.widget.SavedState
import com.valronia.video_compressor.model.AudioFile
import com.valronia.video_compressor.model.VideoFile
import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Both when blocks switch on type and must stay in step, so a code that creates one type also
 * allocates arrays of that type.
 */
class MultiParcelCreator(val type: Int) : Parcelable.Creator<Any?> {

    override fun createFromParcel(source: Parcel): Any? {
        return when (type) {
            // Reads four strings and then an int flag. isSelected is true only when the int is
            // exactly 1, so 0 or 2 both give false.
            0 -> Item().apply {
                title = source.readString()
                subtitle = source.readString()
                detail = source.readString()
                extra = source.readString()
                isSelected = source.readInt() == 1
            }

            1 -> {
                // The !! throws NullPointerException if a null string was written here or for any
                // key or value below.
                val baseUrl = source.readString()!!
                // A count prefix followed by that many key/value string pairs. For example,
                // allSize 2 reads k1, v1, k2, v2 in that order. A negative count makes the
                // LinkedHashMap constructor throw IllegalArgumentException, and a repeated key
                // keeps its later value.
                val allSize = source.readInt()
                val allKeys = LinkedHashMap<String, String>(allSize)
                for (i in 0 until allSize) {
                    val key = source.readString()!!
                    val value = source.readString()!!
                    allKeys[key] = value
                }
                Key(baseUrl, allKeys)
            }

            // The SavedState constructor consumes its own part of the parcel first, then six more
            // values follow: three floats, an int and two floats.
            2 -> SavedState(source).apply {
                e = source.readFloat()
                n = source.readFloat()
                w = source.readFloat()
                x = source.readInt()
                y = source.readFloat()
                z = source.readFloat()
            }

            3 -> {
                MediaBrowserCompat.MediaItem(source)
            }

            4 -> {
                // The framework description is read first, and any compat media URI is then pulled
                // out of its extras.
                val framework: Any? = MediaDescription.CREATOR.createFromParcel(source)
                if (framework != null) {
                    val description = framework as MediaDescription
                    val extras: Bundle? = description.extras
                    val mediaUri: Uri? = if (extras != null) {
                        // The Bundle is given this class loader before getParcelable, so its
                        // values are unparcelled with that loader.
                        extras.classLoader = android.support.v4.media.session.a_2::class.java.classLoader
                        extras.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                    } else {
                        null
                    }
                    // If the extras held exactly the two compat keys (size 2), compatExtras stays
                    // null. With size 3, both keys are removed and the one remaining entry is
                    // passed on.
                    var compatExtras: Bundle? = null
                    if (mediaUri != null) {
                        // Extras that only carried the compat keys are dropped entirely
                        if (!extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            || extras.size() != 2
                        ) {
                            extras.remove("android.support.v4.media.description.MEDIA_URI")
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            compatExtras = extras
                        }
                    } else {
                        compatExtras = extras
                    }

                    // A URI found in the extras takes precedence over the description's own
                    // mediaUri.
                    MediaDescriptionCompat(
                        description.mediaId,
                        description.title,
                        description.subtitle,
                        description.description,
                        description.iconBitmap,
                        description.iconUri,
                        compatExtras,
                        mediaUri ?: description.mediaUri
                    ).also { compat -> compat.C = framework }
                } else {
                    null
                }
            }

            5 -> MediaMetadataCompat(source)
            // The rating style int comes before the float value.
            6 -> RatingCompat(source.readInt(), source.readFloat())
            7 -> MediaSessionCompat.QueueItem(source)
            8 -> MediaSessionCompat.ResultReceiverWrapper().apply {
                e = ResultReceiver.CREATOR.createFromParcel(source)
            }

            9 -> MediaSessionCompat.Token(source.readParcelable<Parcelable>(null))
            10 -> ParcelableVolumeInfo().apply {
                e = source.readInt()
                w = source.readInt()
                x = source.readInt()
                y = source.readInt()
                n = source.readInt()
            }

            11 -> PlaybackStateCompat(source)

            12 -> ParcelImpl(source)
            13 -> {
                val receiver = android.support.v4.os.ResultReceiver()
                // A null binder leaves remote null, so the receiver gets null.
                val binder: IBinder? = source.readStrongBinder()
                c.c_2.n
                var remote: c.b_2? = null
                if (binder != null) {
                    val iface = binder.queryLocalInterface(c.b_2.s)
                    // If the local interface is already an instance of the expected type, it is
                    // used directly. Otherwise a new proxy is created and handed the binder.
                    if (iface != null && iface is c.b_2) {
                        remote = iface
                    } else {
                        val proxy = c.a_2()
                        remote = proxy
                        proxy.e = binder
                    }
                }
                receiver.e = remote
                receiver
            }

            14 -> AudioFile(source)
            15 -> VideoFile(source)
            16 -> {
                // The result code int comes first, then an int flag. A flag of 0 yields a null
                // Intent and any other value means a parcelled Intent follows. For example, flag 0
                // gives ActivityResult(code, null).
                ActivityResult(
                    source.readInt(),
                    when (source.readInt()) {
                        0 -> null
                        else -> Intent.CREATOR.createFromParcel(source)
                    }
                )
            }

            // The IntentSender is required and !! throws if it was null. The fill-in Intent may be
            // null, and two ints follow it.
            17 -> IntentSenderRequest(
                source.readParcelable<IntentSender>(IntentSender::class.java.getClassLoader())!!,
                source.readParcelable<Intent>(Intent::class.java.getClassLoader()),
                source.readInt(),
                source.readInt()
            )

            else -> BadgeState.State().apply {
                // The values mix plain ints, strings and serialized boxed values. A null
                // serialized value passes through the nullable casts, but a value of another type
                // throws ClassCastException.
                e = source.readInt()
                n = source.readSerializable() as Int?
                w = source.readSerializable() as Int?
                x = source.readSerializable() as Int?
                y = source.readSerializable() as Int?
                z = source.readSerializable() as Int?
                A = source.readSerializable() as Int?
                B = source.readSerializable() as Int?
                C = source.readInt()
                D = source.readString()
                E = source.readInt()
                F = source.readInt()
                G = source.readInt()
                I = source.readString()
                J = source.readString()
                K = source.readInt()
                M = source.readSerializable() as Int?
                O = source.readSerializable() as Int?
                P = source.readSerializable() as Int?
                Q = source.readSerializable() as Int?
                R = source.readSerializable() as Int?
                S = source.readSerializable() as Int?
                T = source.readSerializable() as Int?
                W = source.readSerializable() as Int?
                U = source.readSerializable() as Int?
                V = source.readSerializable() as Int?
                N = source.readSerializable() as Boolean?
                H = source.readSerializable() as Locale?
                X = source.readSerializable() as Boolean?
                Y = source.readSerializable() as Int?
            }
        }
    }

    /**
     * Each array has the requested size with every slot null, and it uses the same else fallback
     * as createFromParcel.
     */
    override fun newArray(size: Int): Array<out Any?> = when (type) {
        0 -> arrayOfNulls<Item>(size)
        1 -> arrayOfNulls<Key>(size)
        2 -> arrayOfNulls<SavedState>(size)
        3 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
        4 -> arrayOfNulls<MediaDescriptionCompat>(size)
        5 -> arrayOfNulls<MediaMetadataCompat>(size)
        6 -> arrayOfNulls<RatingCompat>(size)
        7 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size)
        8 -> arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper>(size)
        9 -> arrayOfNulls<MediaSessionCompat.Token>(size)
        10 -> arrayOfNulls<ParcelableVolumeInfo>(size)
        11 -> arrayOfNulls<PlaybackStateCompat>(size)
        12 -> arrayOfNulls<ParcelImpl>(size)
        13 -> arrayOfNulls<android.support.v4.os.ResultReceiver>(size)
        14 -> arrayOfNulls<AudioFile>(size)
        15 -> arrayOfNulls<VideoFile>(size)
        16 -> arrayOfNulls<ActivityResult>(size)
        17 -> arrayOfNulls<IntentSenderRequest>(size)
        else -> arrayOfNulls<BadgeState.State>(size)
    }
}
