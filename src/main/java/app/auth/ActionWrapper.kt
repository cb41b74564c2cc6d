/*
 * Runs one of many small actions chosen by a numeric id, each applied to a single stored object.
 * Every branch casts that object to the type it expects, so pairing an id with the wrong object
 * ends in a ClassCastException. Some branches only build log text. Others flip UI state flows,
 * share an exported file, build database or client objects, or close a protocol session. The two
 * longest branches decode a bitmap with sampling and EXIF orientation, and list the class-path
 * roots by reading each jar's zip directory by hand. Ids 27 and any id not listed return the
 * stored object unchanged.
 */
package app.auth

import app.activity.ActivityTracker
import app.agent.AgentSettings
import app.cache.CacheTracker
import app.export.ScreenDependencies
import app.imageloader.ImageLoaderViewModel
import app.localization.AppStrings
import app.processing.ProcessorHolder
import app.profile.SettingsViewModel
import app.result.ResultViewModel
import app.share.ShareController
import app.sse.ModelManager
import app.state.ScreenStateOwner
import app.tasks.ProcessorOwner
import app.toast.Toasts
import app.toggle.ToggleableItem
import app.ui.home.MediaScreenController
import app.ui.home.SharedStatement
import bufferedio.BufferedInput
import bufferedio.IoPath
import bufferedio.IoStreams
import bufferedio.PeekingInput
import bufferedio.ZipArchiveFileSystem
import core.CoreFunctions
import data.db.BillingDao
import exif.ExifReader
import exifstream.ExifInputStream
import imaging.decode.DecodePaint
import imaging.decode.DecodedImage
import imaging.decode.ErrorCapturingSource
import imaging.decode.ExifSupport
import imaging.decode.OrientationInfo
import imaging.decode.ResourceSourceMetadata
import imaging.decode.StreamBitmapDecoder
import imaging.size.TargetSize
import imaging.util.DimensionUtils
import lists.ListBuilder
import paths.PathConversions
import protocol.ClientInfo
import protocol.ClientRequest
import protocol.OutgoingRequest
import protocol.ProgressMessage
import protocol.SetLevelRequest
import protocol.ToolRegistration
import protocol.core.ProtocolSession
import resources.ResourceFilter
import streams.StreamAdapter
import zipfs.ClasspathFileSystem
import zipfs.EndOfCentralDirectory
import zipfs.ZipArchiveEntry
import zipfs.ZipReading
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import coil.decode.ExifOrientationPolicy
import coil.size.Scale
import com.draranor.billing.db.BillingDb_Impl
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ExportScreenModel
import io.modelcontextprotocol.kotlin.sdk.types.McpException
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Both the object and the id are fixed when the wrapper is built, so each call to invoke repeats
 * the same branch and repeats any side effect it has.
 */
class ActionWrapper(val wrappedAction: Any?, val __methodId: Int) : () -> Any? {
	override fun invoke(): Any? = when (__methodId) {
		// tryReceive does not suspend; the result is null when the channel holds nothing or has
		// closed.
		0 -> (wrappedAction as Channel<*>).tryReceive().getOrNull()
		1 -> (wrappedAction as ValueHolder).value
		2 -> {
			// The list holds only the export model's one path; a null path is skipped, so the
			// chooser can open with no streams attached.
			val paths = ListBuilder.arrayListOf(((wrappedAction as ShareController).screen.exportModel as ExportScreenModel).path)
			val uris = ArrayList<Uri>()
			for (path in paths) {
				if (path != null) {
					uris.add(Uri.parse(path))
				}
			}
			// When no activity is current, nothing is shared and the branch still returns Unit.
			val activity = ActivityTracker.currentActivity()
			if (activity != null) {
				try {
					val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
					intent.type = "*/*"
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
					// Any exception from building or starting the chooser is caught and shown as
					// the localized error toast instead of being thrown.
					activity.startActivity(Intent.createChooser(intent, "Share via"))
				} catch (e: Exception) {
					Toasts.show(AppStrings.current().somethingWentWrong)
				}
			}
			Unit
		}
		// This branch and the other string-only branches just format a message from the object and
		// change no state.
		3 -> "Initializing MCP client with capabilities: ${(wrappedAction as ModelManager).capabilities}"
		4 -> "Failed to initialize client: ${(wrappedAction as Throwable).message}"
		// A new BillingDao is made on every call; nothing here caches it.
		5 -> BillingDao(wrappedAction as BillingDb_Impl)
		6 -> {
			((wrappedAction as ScreenDependencies).state as SettingsViewModel).onSignInClicked()
			Unit
		}
		7 -> "Emitting notification: ${(wrappedAction as ClientRequest).method.value}"
		8 -> "Failed to add tool '${(wrappedAction as ToolRegistration).name}': Server does not support tools capability"
		9 -> "Logging level set to: ${(wrappedAction as SetLevelRequest).level.name}"
		10 -> "Skipping event: $wrappedAction"
		11 -> (wrappedAction as ImageLoaderViewModel).requestState.value
		12 -> {
			val decoder = wrappedAction as StreamBitmapDecoder
			val params = BitmapFactory.Options()
			val options = decoder.options
			val source = decoder.source
			// ErrorCapturingSource keeps read failures. The stored exception is rethrown after
			// each BitmapFactory pass, so an I/O error surfaces as itself rather than as a null or
			// partial bitmap.
			val errorSource = ErrorCapturingSource(source.source())
			val buffered = IoStreams.buffer(errorSource)
			// First pass reads only the bounds, from a peek of the stream.
			params.inJustDecodeBounds = true
			// Both the bounds pass and the EXIF read go through peeking wrappers, so the full
			// decode at the end still starts from the first byte of the buffered stream.
			BitmapFactory.decodeStream(StreamAdapter(IoStreams.buffer(PeekingInput(buffered)), 2), null, params)
			errorSource.exception?.let { throw it }
			params.inJustDecodeBounds = false
			val outMimeType = params.outMimeType
			// With RESPECT_PERFORMANCE, EXIF is read only when the bounds pass found a MIME type
			// in the supported set; a null MIME type means no EXIF read.
			val readExif = when (decoder.orientationPolicy) {
				ExifOrientationPolicy.RESPECT_PERFORMANCE -> outMimeType != null && ExifSupport.SUPPORTED_MIME_TYPES.contains(outMimeType)
				ExifOrientationPolicy.IGNORE -> false
				ExifOrientationPolicy.RESPECT_ALL -> true
			}
			val orientation = if (readExif) {
				val exif = ExifReader(ExifInputStream(StreamAdapter(IoStreams.buffer(PeekingInput(buffered)), 2)))
				val exifOrientation = exif.readOrientation()
				// Traced through the two checks: value 6 gives not flipped and 90 degrees, 7 gives
				// flipped and 90, 3 gives 180, and any value outside 2 to 8 gives 0 degrees, not
				// flipped.
				val flipped = exifOrientation == 2 || exifOrientation == 7 || exifOrientation == 4 || exifOrientation == 5
				val degrees = when (exif.readOrientation()) {
					3, 4 -> 180
					5, 8 -> 270
					6, 7 -> 90
					else -> 0
				}
				OrientationInfo(flipped, degrees)
			} else {
				OrientationInfo.NONE
			}
			val rotationDegrees = orientation.rotationDegrees
			val isFlipped = orientation.isFlipped
			errorSource.exception?.let { throw it }
			params.inMutable = false
			val colorSpace = options.colorSpace
			val context = options.context
			val size = options.size
			if (colorSpace != null) {
				params.inPreferredColorSpace = colorSpace
			}
			params.inPremultiplied = options.premultipliedAlpha
			var inPreferredConfig = options.config
			// Flipping or rotating needs a software bitmap.
			if ((isFlipped || rotationDegrees > 0) && (inPreferredConfig == null || inPreferredConfig == Bitmap.Config.HARDWARE)) {
				inPreferredConfig = Bitmap.Config.ARGB_8888
			}
			// This runs after the software fallback, so a rotated JPEG may still drop to RGB_565
			// when the options allow it.
			if (options.allowRgb565 && inPreferredConfig == Bitmap.Config.ARGB_8888 && params.outMimeType == "image/jpeg") {
				inPreferredConfig = Bitmap.Config.RGB_565
			}
			// A source whose bounds pass reported RGBA_F16 keeps that config unless HARDWARE was
			// chosen.
			params.inPreferredConfig = if (params.outConfig == Bitmap.Config.RGBA_F16 && inPreferredConfig != Bitmap.Config.HARDWARE) {
				Bitmap.Config.RGBA_F16
			} else {
				inPreferredConfig
			}
			val metadata = source.metadata
			// Resources at original size are not subsampled; BitmapFactory scales them from the
			// resource density to the display density.
			if (metadata is ResourceSourceMetadata && size == TargetSize.ORIGINAL) {
				params.inSampleSize = 1
				params.inScaled = true
				params.inDensity = metadata.density
				params.inTargetDensity = context.resources.displayMetrics.densityDpi
			} else if (params.outWidth > 0 && params.outHeight > 0) {
				// Width and height as seen after the rotation is applied.
				val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) params.outWidth else params.outHeight
				val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) params.outHeight else params.outWidth
				val dstScale = options.scale
				val dstWidth = if (size == TargetSize.ORIGINAL) srcWidth else DimensionUtils.toPx(size.width, dstScale)
				val dstHeight = if (size == TargetSize.ORIGINAL) srcHeight else DimensionUtils.toPx(size.height, dstScale)
				// Integer division then highestOneBit gives a power of two. For a 4000x3000 source
				// and a 1000x1000 target, width gives 4 and height gives 3, which becomes 2. FILL
				// takes 2, FIT takes 4. A source smaller than the target gives 0, clamped to 1
				// below.
				val widthRatio = Integer.highestOneBit(srcWidth / dstWidth)
				val heightRatio = Integer.highestOneBit(srcHeight / dstHeight)
				var sampleSize = when (dstScale) {
					Scale.FILL -> min(widthRatio, heightRatio)
					Scale.FIT -> max(widthRatio, heightRatio)
				}
				if (sampleSize < 1) {
					sampleSize = 1
				}
				params.inSampleSize = sampleSize
				// Continuing with sample size 2, widthScale is 1000/2000 = 0.5 and heightScale is
				// 1000/1500, about 0.667. FILL keeps the larger value and FIT the smaller.
				val widthScale = dstWidth / (srcWidth / sampleSize.toDouble())
				val heightScale = dstHeight / (srcHeight / sampleSize.toDouble())
				var scale = when (dstScale) {
					Scale.FILL -> max(widthScale, heightScale)
					Scale.FIT -> min(widthScale, heightScale)
				}
				// When inexact size is allowed, upscaling is dropped and the image stays at its
				// sampled size.
				if (options.allowInexactSize && scale > 1.0) {
					scale = 1.0
				}
				val isExact = scale == 1.0
				params.inScaled = !isExact
				if (!isExact) {
					// The remaining scale is applied through the density pair.
					if (scale > 1.0) {
						// BitmapFactory scales by inTargetDensity divided by inDensity. Using
						// Int.MAX_VALUE as one side keeps the rounding error tiny. Example: scale
						// 0.5 gives inDensity MAX and a target of about MAX/2.
						params.inDensity = CoreFunctions.roundToInt(Int.MAX_VALUE / scale)
						params.inTargetDensity = Int.MAX_VALUE
					} else {
						params.inDensity = Int.MAX_VALUE
						params.inTargetDensity = CoreFunctions.roundToInt(Int.MAX_VALUE * scale)
					}
				}
			} else {
				// With no usable bounds, the image is decoded as is, without sampling or scaling.
				params.inSampleSize = 1
				params.inScaled = false
			}
			// use closes the buffered stream, and the source under it, after the full decode, even
			// when the decode throws.
			var bitmap = buffered.use { BitmapFactory.decodeStream(StreamAdapter(it, 2), null, params) }
			errorSource.exception?.let { throw it }
			if (bitmap == null) {
				throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
			}
			// The bitmap's density is set to the display density, so the drawable reports its size
			// in that density.
			bitmap.density = context.resources.displayMetrics.densityDpi
			if (isFlipped || rotationDegrees > 0) {
				val matrix = Matrix()
				val pivotX = bitmap.width / 2.0f
				val pivotY = bitmap.height / 2.0f
				if (isFlipped) {
					// The flip is posted before the rotation, so the image is mirrored first and
					// then rotated, both about the bitmap's centre.
					matrix.postScale(-1.0f, 1.0f, pivotX, pivotY)
				}
				if (rotationDegrees > 0) {
					matrix.postRotate(rotationDegrees.toFloat(), pivotX, pivotY)
				}
				val bounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
				// Rotating a non-square bitmap about its centre moves it off the origin. Example:
				// 400x200 turned 90 degrees about (200,100) maps to left 100, top -100, so the
				// translate below shifts it by (-100, 100).
				matrix.mapRect(bounds)
				// Move the transformed image back to the origin.
				if (bounds.left != 0.0f || bounds.top != 0.0f) {
					matrix.postTranslate(-bounds.left, -bounds.top)
				}
				// For 90 or 270 degrees the target bitmap swaps width and height to hold the
				// turned image.
				val rotatedBitmap = if (rotationDegrees != 90 && rotationDegrees != 270) {
					Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
				} else {
					Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
				}
				Canvas(rotatedBitmap).drawBitmap(bitmap, matrix, DecodePaint.PAINT)
				// The decoded bitmap is recycled once it has been drawn; only the transformed copy
				// is returned.
				bitmap.recycle()
				bitmap = rotatedBitmap
			}
			// The result is marked sampled when any subsampling or density scaling was requested,
			// even if no pixels changed.
			val isSampled = params.inSampleSize > 1 || params.inScaled
			DecodedImage(BitmapDrawable(context.resources, bitmap), isSampled)
		}
		13 -> {
			((wrappedAction as ScreenStateOwner).controller.state as MutableStateFlow<Boolean>).value = false
			Unit
		}
		14 -> "Sending request: ${(wrappedAction as OutgoingRequest).method}"
		15 -> (wrappedAction as ProgressMessage).params.let { notification -> "Received progress notification: token=${notification.token}, progress=${notification.progress}/${notification.total}" }
		16 -> (wrappedAction as Error).message
		17 -> {
			val session = wrappedAction as ProtocolSession
			// The handlers are copied before both maps are swapped for empty ones, so each pending
			// handler can still be called after the session is closed.
			val handlers = session.responseHandlers.values.toList()
			ProtocolSession.RESPONSE_HANDLERS.getAndSet(session, CoreFunctions.emptyPersistentMap())
			ProtocolSession.PROGRESS_HANDLERS.getAndSet(session, CoreFunctions.emptyPersistentMap())
			session.transport = null
			session.onClose()
			val error = McpException(-32000, "Connection closed")
			// Pending requests are answered with the closing error.
			for (handler in handlers) {
				// Each pending handler gets a null result together with the same closing
				// exception.
				handler(null, error)
			}
			Unit
		}
		18 -> "Sending request message with id: $wrappedAction"
		19 -> {
			val statement = wrappedAction as SharedStatement
			val query = statement.createQuery()
			val database = statement.database
			// Both checks run before the writable database is opened, so wrong-thread or
			// in-transaction use fails before any statement is compiled.
			database.assertNotMainThread()
			database.assertNotSuspendingTransaction()
			database.getOpenHelper().getWritableDatabase().compileStatement(query)
		}
		20 -> {
			((wrappedAction as ProcessorOwner).primary as ProcessorHolder).runningFlow.value = false
			Unit
		}
		21 -> {
			val resourceFileSystem = wrappedAction as ClasspathFileSystem
			val classLoader = resourceFileSystem.classLoader
			val systemFileSystem = resourceFileSystem.systemFileSystem
			// Plain directories on the class path.
			val directoryRoots = ArrayList<Pair<Any, IoPath>>()
			for (url in Collections.list(classLoader.getResources(""))) {
				// Only file URLs become roots; class-path entries using other protocols are
				// dropped.
				val root: Pair<Any, IoPath>? = if (url.protocol != "file") {
					null
				} else {
					Pair(systemFileSystem, PathConversions.toIoPath(File(url.toURI())))
				}
				if (root != null) {
					directoryRoots.add(root)
				}
			}
			// Jar files on the class path, found through their manifests.
			val jarRoots = ArrayList<Pair<Any, IoPath>>()
			for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
				val spec = url.toString()
				var root: Pair<Any, IoPath>? = null
				if (spec.startsWith("jar:file:")) {
					val separator = spec.indexOf("!")
					if (separator != -1) {
						// substring(4, separator) drops the leading "jar:" and everything from "!"
						// on. Example: "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes
						// "file:/a/b.jar".
						val zipPath = PathConversions.toIoPath(File(URI.create(spec.substring(4, separator))))
						val handle = systemFileSystem.openReadOnly(zipPath)
						val zipFileSystem = try {
							// The scan starts 22 bytes before the end and moves back at most 65536
							// bytes, never below offset 0. A file shorter than 22 bytes is
							// rejected at once.
							var scanOffset = handle.size() - 22
							if (scanOffset < 0L) {
								throw IOException("not a zip: size=" + handle.size())
							}
							val stopOffset = max(scanOffset - 65536L, 0L)
							var input: BufferedInput
							var diskNumber = 0
							var centralDirectoryDisk = 0
							var entriesOnDisk = 0L
							var totalEntries = 0L
							// Scan backwards for the end of central directory record.
							while (true) {
								input = IoStreams.buffer(handle.source(scanOffset))
								val found = try {
									// Each candidate offset opens a fresh buffered source, which
									// is closed on a mismatch before the scan moves back one byte.
									if (input.readIntLe() == 101010256) {
										// The 16-bit fields are masked so that values above 32767
										// stay positive.
										diskNumber = input.readShortLe().toInt() and 0xffff
										centralDirectoryDisk = input.readShortLe().toInt() and 0xffff
										entriesOnDisk = (input.readShortLe().toInt() and 0xffff).toLong()
										totalEntries = (input.readShortLe().toInt() and 0xffff).toLong()
										true
									} else {
										false
									}
								} catch (e: Throwable) {
									input.close()
									throw e
								}
								if (found) {
									break
								}
								input.close()
								scanOffset += -1L
								if (scanOffset < stopOffset) {
									throw IOException("not a zip: end of central directory signature not found")
								}
							}
							var commentLength = 0
							var record = try {
								// Archives split across disks are rejected, both here and in the
								// zip64 checks below.
								if (entriesOnDisk != totalEntries || diskNumber != 0 || centralDirectoryDisk != 0) {
									throw IOException("unsupported zip: spanned")
								}
								// Four bytes that this code does not use are skipped before the
								// directory offset is read.
								input.skip(4L)
								val centralDirectoryOffset = input.readIntLe().toLong() and 0xffffffffL
								commentLength = input.readShortLe().toInt() and 0xffff
								val endRecord = EndOfCentralDirectory(entriesOnDisk, centralDirectoryOffset, commentLength)
								// The archive comment is read and discarded; only its length is
								// kept and reused in the zip64 record.
								input.readText(commentLength)
								endRecord
							} catch (e: Throwable) {
								input.close()
								throw e
							}
							input.close()
							// A zip64 locator, if present, sits right before the end record.
							val zip64LocatorOffset = scanOffset - 20
							if (zip64LocatorOffset > 0L) {
								val locatorInput = IoStreams.buffer(handle.source(zip64LocatorOffset))
								try {
									if (locatorInput.readIntLe() == 117853008) {
										val recordDisk = locatorInput.readIntLe()
										val recordOffset = locatorInput.readLongLe()
										if (locatorInput.readIntLe() != 1 || recordDisk != 0) {
											throw IOException("unsupported zip: spanned")
										}
										val recordInput = IoStreams.buffer(handle.source(recordOffset))
										val zip64Record = try {
											val signature = recordInput.readIntLe()
											if (signature != 101075792) {
												throw IOException("bad zip: expected " + ZipReading.hex(101075792) + " but was " + ZipReading.hex(signature))
											}
											recordInput.skip(12L)
											val diskNumber64 = recordInput.readIntLe()
											val centralDirectoryDisk64 = recordInput.readIntLe()
											val entriesOnDisk64 = recordInput.readLongLe()
											if (entriesOnDisk64 != recordInput.readLongLe() || diskNumber64 != 0 || centralDirectoryDisk64 != 0) {
												throw IOException("unsupported zip: spanned")
											}
											recordInput.skip(8L)
											val centralDirectoryOffset64 = recordInput.readLongLe()
											EndOfCentralDirectory(entriesOnDisk64, centralDirectoryOffset64, commentLength)
										} catch (e: Throwable) {
											try {
												recordInput.close()
											} catch (closeError: Throwable) {
												e.addSuppressed(closeError)
											}
											throw e
										}
										recordInput.close()
										record = zip64Record
									}
								} catch (e: Throwable) {
									try {
										locatorInput.close()
									} catch (closeError: Throwable) {
										e.addSuppressed(closeError)
									}
									throw e
								}
								locatorInput.close()
							}
							val entries = ArrayList<ZipArchiveEntry>()
							val directoryInput = IoStreams.buffer(handle.source(record.centralDirectoryOffset))
							try {
								val entryCount = record.entryCount
								var index = 0L
								// Exactly entryCount entries are read in sequence. An entry whose
								// local header offset is not below the directory offset fails the
								// whole archive, and entries the filter rejects are left out of
								// the index.
								while (index < entryCount) {
									val entry = ZipReading.readEntry(directoryInput)
									if (entry.offset >= record.centralDirectoryOffset) {
										throw IOException("bad zip: local file header offset >= central directory offset")
									}
									if (ResourceFilter.keepPath(entry.canonicalPath)) {
										entries.add(entry)
									}
									index += 1L
								}
							} catch (e: Throwable) {
								try {
									directoryInput.close()
								} catch (closeError: Throwable) {
									e.addSuppressed(closeError)
								}
								throw e
							}
							directoryInput.close()
							// The archive file system is built only from the kept entries.
							ZipArchiveFileSystem(zipPath, systemFileSystem, ZipReading.buildIndex(entries))
						} catch (e: Throwable) {
							try {
								handle.close()
							} catch (closeError: Throwable) {
								e.addSuppressed(closeError)
							}
							throw e
						}
						try {
							handle.close()
						} catch (e: Throwable) {
							// A failed close after a successful read is ignored.
						}
						// A jar URL without "!", or one that is not a jar:file URL, gives no root.
						root = Pair(zipFileSystem, ClasspathFileSystem.ROOT)
					}
				}
				if (root != null) {
					jarRoots.add(root)
				}
			}
			// Jar roots come first in the result, followed by the directory roots.
			jarRoots + directoryRoots
		}
		22 -> "Missing 'method' for Request: $wrappedAction"
		23 -> (wrappedAction as CacheTracker).create(":memory:")
		24 -> {
			(wrappedAction as ResultViewModel).successState.value = false
			Unit
		}
		// A new manager is built each call, with a fixed client name and the version taken from
		// the settings.
		25 -> ModelManager(ClientInfo("VC-Agent", (wrappedAction as AgentSettings).version))
		26 -> {
			val deferred = wrappedAction as CompletableDeferred<Unit>
			// complete has no effect if the deferred has already finished, and its result is
			// ignored here.
			deferred.complete(Unit)
			Unit
		}
		27 -> wrappedAction
		28 -> {
			val item = wrappedAction as ToggleableItem
			// The item is not changed here directly; it is handed the negated value through its
			// own change callback.
			item.onValueChange(!item.value)
			Unit
		}
		else -> wrappedAction
	}
}
