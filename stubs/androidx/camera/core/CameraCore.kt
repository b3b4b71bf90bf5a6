// Stand-in for CameraX's camera-core (the served 1.5.3 finds no camera under Robolectric, whose camera2 shadows
// put no frame on a capture surface): the device has a back and a front camera that see a plain frame; bound
// use cases get it: the preview shows it, the analyzer gets its luma, takePicture writes it as a JPEG file.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Executor

class CameraSelector(val lensFacing: Int) {
    class Builder {
        private var lensFacing = LENS_FACING_BACK
        fun requireLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }
        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)
    }
}

object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}

class CameraControl {
    var torch = false
        private set

    /**
     * This stub only records the flag and returns nothing, whereas CameraX's enableTorch returns a
     * ListenableFuture and turns on the torch.
     */
    fun enableTorch(torch: Boolean) {
        this.torch = torch
    }
}

/** One camera of the device, portrait; what it sees is a plain frame of its lens's colour. */
class Camera(val lensFacing: Int) {
    val cameraControl = CameraControl()

    internal fun frame(aspectRatio: Int, width: Int): Bitmap {
        val height = if (aspectRatio == AspectRatio.RATIO_16_9) width * 16 / 9 else width * 4 / 3
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            eraseColor(if (lensFacing == CameraSelector.LENS_FACING_BACK) Color.rgb(232, 224, 208) else Color.rgb(208, 216, 232))
        }
    }
}

abstract class UseCase(internal val aspectRatio: Int) {
    internal var camera: Camera? = null
        set(value) {
            field = value
            if (value != null) onBound(value)
        }

    internal open fun onBound(camera: Camera) {}
}

class Preview private constructor(aspectRatio: Int) : UseCase(aspectRatio) {
    /**
     * The provider receives a Bitmap here, whereas CameraX's SurfaceProvider is handed a
     * SurfaceRequest to supply a Surface.
     */
    fun interface SurfaceProvider {
        fun onFrame(frame: Bitmap)
    }

    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
        camera?.let { onBound(it) }
    }

    override fun onBound(camera: Camera) {
        surfaceProvider?.onFrame(camera.frame(aspectRatio, 480))
    }

    class Builder {
        private var aspectRatio = AspectRatio.RATIO_4_3
        fun setTargetAspectRatio(aspectRatio: Int) = apply { this.aspectRatio = aspectRatio }
        /**
         * The rotation is ignored in this stub; CameraX keeps it as the target rotation of the
         * output.
         */
        fun setTargetRotation(rotation: Int) = this
        fun build() = Preview(aspectRatio)
    }
}

interface ImageProxy : AutoCloseable {
    interface PlaneProxy {
        val buffer: ByteBuffer
    }

    val planes: Array<PlaneProxy>
    override fun close()
}

class ImageAnalysis private constructor(aspectRatio: Int) : UseCase(aspectRatio) {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var analyzer: Pair<Executor, Analyzer>? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = executor to analyzer
    }

    /** Hands the analyzer one frame (its Y plane) each time the use case is bound. */
    override fun onBound(camera: Camera) {
        val (executor, analyzer) = this.analyzer ?: return
        val frame = camera.frame(aspectRatio, 480)
        val pixels = IntArray(frame.width * frame.height).also { frame.getPixels(it, 0, frame.width, 0, 0, frame.width, frame.height) }
        val y = ByteBuffer.wrap(ByteArray(pixels.size) { i ->
            val c = pixels[i]
            ((299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000).toByte()
        })
        executor.execute {
            analyzer.analyze(object : ImageProxy {
                override val planes = arrayOf<ImageProxy.PlaneProxy>(object : ImageProxy.PlaneProxy { override val buffer = y })
                // Closing does nothing here and each bind delivers just one frame, while CameraX
                // keeps streaming frames and releases the image on close.
                override fun close() {}
            })
        }
    }

    class Builder {
        private var aspectRatio = AspectRatio.RATIO_4_3
        fun setTargetAspectRatio(aspectRatio: Int) = apply { this.aspectRatio = aspectRatio }
        fun setTargetRotation(rotation: Int) = this
        fun build() = ImageAnalysis(aspectRatio)
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor(aspectRatio: Int, var flashMode: Int) : UseCase(aspectRatio) {
    class Metadata {
        var isReversedHorizontal = false
    }

    class OutputFileOptions private constructor(internal val file: File, internal val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()
            fun setMetadata(metadata: Metadata) = apply { this.metadata = metadata }
            fun build() = OutputFileOptions(file, metadata)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(output: OutputFileResults)
        fun onError(exc: ImageCaptureException)
    }

    /** Writes what the bound camera sees (mirrored when the metadata asks) as a JPEG; the callback runs on executor. */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        val camera = camera
        executor.execute {
            if (camera == null) return@execute callback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null))
            var picture = camera.frame(aspectRatio, 1200)
            if (options.metadata.isReversedHorizontal)
                picture = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, Matrix().apply { preScale(-1f, 1f) }, false)
            try {
                FileOutputStream(options.file).use { picture.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            } catch (e: IOException) {
                return@execute callback.onError(ImageCaptureException(ERROR_FILE_IO, "Failed to write the picture", e))
            }
            callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
        }
    }

    class Builder {
        private var aspectRatio = AspectRatio.RATIO_4_3
        private var flashMode = FLASH_MODE_OFF
        /**
         * The capture mode is ignored, and the stored flash mode has no effect on the picture,
         * unlike in CameraX.
         */
        fun setCaptureMode(captureMode: Int) = this
        fun setFlashMode(flashMode: Int) = apply { this.flashMode = flashMode }
        fun setTargetAspectRatio(aspectRatio: Int) = apply { this.aspectRatio = aspectRatio }
        fun setTargetRotation(rotation: Int) = this
        fun build() = ImageCapture(aspectRatio, flashMode)
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_OFF = 2
        const val ERROR_FILE_IO = 1
        const val ERROR_CAMERA_CLOSED = 3
    }
}
