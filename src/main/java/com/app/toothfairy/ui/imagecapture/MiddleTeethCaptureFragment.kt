package com.app.toothfairy.ui.imagecapture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.lifecycle.LifecycleOwner
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UploadImageData
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.util.Utility
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Helper type alias used for analysis use case callbacks
 */
typealias LumaListener = (luma: Double) -> Unit

class MiddleTeethCaptureFragment : BaseFragment(), View.OnClickListener {

    companion object {

        /**
         * Names files by timestamp down to the millisecond. Locale.US keeps the digits ASCII
         * regardless of the device language. Two captures in the same millisecond would map to the
         * same file.
         */
        fun createFile(baseFolder: File, format: String, extension: String) =
            File(
                baseFolder, SimpleDateFormat(format, Locale.US)
                    .format(System.currentTimeMillis()) + extension
            )

    }

    private lateinit var cameraExecutor: ExecutorService

    internal var cameraProvider: ProcessCameraProvider? = null
    internal var displayId: Int = -1
    internal var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var imageAnalyzer: ImageAnalysis? = null
    private var camera: Camera? = null
    private var flashMode: Int = ImageCapture.FLASH_MODE_AUTO
    private lateinit var outputDirectory: File
    private lateinit var uploadedImageList: ArrayList<UploadImageData>
    private var selectedImagePath: String? = null

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        // The argument is mandatory. A missing list makes the !! throw.
        uploadedImageList =
            requireArguments().getParcelableArrayList<UploadImageData>("uploaded_image_list")!!
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =
            getString(R.string.middle_teeth)
        setSquare()
        toolbar.showToolbar(false)
        initView()
        setOnClickListener()
    }


    private fun initView() {
        startCamera()
    }

    private fun setOnClickListener() {
        requireView().findViewById<AppCompatImageView>(R.id.imageViewTackPhoto).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewFrontBack).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == requireView().findViewById<AppCompatImageView>(R.id.imageViewBack)) {
            navigator.goBack()
        } else if (v == requireView().findViewById<AppCompatImageView>(R.id.imageViewTackPhoto)) {
            imageCapture?.let { imageCapture ->

                val photoFile = createFile(outputDirectory,
                    "yyyy-MM-dd-HH-mm-ss-SSS",
                    ".jpg")

                Log.e("path", photoFile.absolutePath)


                val metadata = ImageCapture.Metadata().apply {

                    // Mirror image when using the front camera
                    isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
                }

                // Create output options object which contains file + metadata
                val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                    .setMetadata(metadata)
                    .build()

                // Callbacks run on cameraExecutor, a background thread, and not on the main
                // thread.
                imageCapture.takePicture(outputOptions, cameraExecutor, object :
                    ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        Log.d("CameraCapture", "exception = " + exc.imageCaptureError)
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        // savedUri can be null for file-based output, so the URI of the target
                        // file is used instead. toFile() below requires a file-scheme URI.
                        val savedUri = output.savedUri ?: Uri.fromFile(photoFile)

                        // If the folder selected is an external media directory, this is
                        // unnecessary but otherwise other apps will not be able to access our
                        // images unless we scan them using [MediaScannerConnection]
                        val mimeType = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(savedUri.toFile().extension)
                        // This callback runs off the main thread, so decoding and cropping are
                        // moved to Main, where the fragment's views and navigator are touched.
                        // Nothing is done if the fragment is detached or its view is gone by then.
                        MediaScannerConnection.scanFile(context,
                            arrayOf(savedUri.toFile().absolutePath),
                            arrayOf(mimeType)) { _, _ ->
                            GlobalScope.launch(Dispatchers.Main) {
                                val activity = activity
                                if (activity == null || view == null) return@launch
                                val bitmap =
                                    MediaStore.Images.Media.getBitmap(activity.contentResolver, savedUri)
                                navigator.showProgressDialog()
                                cropImage(bitmap, savedUri)
                            }
                        }
                    }
                })
            }


        } else if (v == requireView().findViewById<AppCompatImageView>(R.id.imageViewFrontBack)) {
            // Flip camera lens
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                CameraSelector.LENS_FACING_FRONT
            } else {
                CameraSelector.LENS_FACING_BACK
            }
            // Re-bind use cases to update selected camera
            bindCameraUseCases()
        }

    }

    private fun getDrawableId(iv: AppCompatImageView): Int {
        // Requires the view's tag to hold an Int. A missing or different tag makes the cast throw.
        return iv.tag as Int
    }

    private fun startCamera() {
        outputDirectory = getOutputDirectory()

        // Initialize our background executor
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Wait for the views to be properly laid out
        requireView().findViewById<PreviewView>(R.id.viewFinder).post {

            // Keep track of the display in which this view is attached
            displayId = requireView().findViewById<PreviewView>(R.id.viewFinder).display.displayId

            // Set up the camera and its use cases
            val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

            // The provider future completes asynchronously. The listener runs on the main thread,
            // and cameraProvider is only set here.
            cameraProviderFuture.addListener(Runnable {

                // CameraProvider
                cameraProvider = cameraProviderFuture.get()

                // Select lensFacing depending on the available cameras
                lensFacing = when {
                    // The back camera is preferred. If neither camera exists, this throws and no
                    // use cases are bound.
                    hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                    hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                    else -> throw IllegalStateException("Back and front camera are unavailable")
                }

                // Build and bind the camera use cases
                bindCameraUseCases()

            }, ContextCompat.getMainExecutor(requireContext()))
        }
    }

    /** Use external media if it is available, our app's file directory otherwise */
    fun getOutputDirectory(): File {
        val appContext = requireContext().applicationContext
        val mediaDir = requireContext().externalMediaDirs.firstOrNull()?.let {
            File(it, appContext.resources.getString(R.string.app_name)).apply { mkdirs() }
        }
        // Falls back to internal files when there is no external media directory or it could not
        // be created.
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else appContext.filesDir
    }

    // Declare and bind preview and capture use cases
    internal fun bindCameraUseCases() {

        val metrics = DisplayMetrics().also {
            requireView().findViewById<PreviewView>(R.id.viewFinder).display.getRealMetrics(
                it)
        }
        val screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)
        val rotation = requireView().findViewById<PreviewView>(R.id.viewFinder).display.rotation

        // CameraProvider
        val cameraProvider = cameraProvider
            ?: throw IllegalStateException("Camera initialization failed.")

        // CameraSelector
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Preview
        preview = Preview.Builder()
            // We request aspect ratio but no resolution
            .setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation
            .setTargetRotation(rotation)
            .build()

        // ImageCapture
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            // We request aspect ratio but no resolution to match preview config, but letting
            // CameraX optimize for whatever specific resolution best fits our use cases
            .setFlashMode(flashMode)
            .setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation, we will have to call this again if rotation changes
            // during the lifecycle of this use case
            .setTargetRotation(rotation)
            .build()

        // ImageAnalysis
        imageAnalyzer = ImageAnalysis.Builder()
            // We request aspect ratio but no resolution
            .setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation, we will have to call this again if rotation changes
            // during the lifecycle of this use case
            .setTargetRotation(rotation)
            .build()
            // The analyzer can then be assigned to the instance
            .also {
                it.setAnalyzer(cameraExecutor, LuminosityAnalyzer { luma ->
                    // Values returned from our analyzer are passed to the attached listener
                })
            }

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()
        try {
            // A variable number of use-cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            camera = cameraProvider.bindToLifecycle(
                this as LifecycleOwner, cameraSelector, preview, imageCapture, imageAnalyzer)
            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(requireView().findViewById<PreviewView>(R.id.viewFinder).surfaceProvider)

        } catch (exc: Exception) {
            Log.e("CameraCapture", "Use case binding failed", exc)
            Toast.makeText(requireContext(), exc.message ?: exc.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    private fun aspectRatio(width: Int, height: Int): Int {
        val previewRatio = max(width, height).toDouble() / min(width, height)
        // Picks whichever of 4:3 and 16:9 is closer to the screen's long/short ratio, and ties go
        // to 4:3. Example: 1080x2340 gives 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so
        // the result is 16:9.
        if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    // Whether the device has a back camera
    internal fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    // Whether the device has a front camera
    internal fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    // Stores the flash mode and applies it to the current capture use case
    private fun closeFlashAndSelect(flash: Int) {
        // The mode is stored as well, so the next bindCameraUseCases builds ImageCapture with it.
        flashMode = flash
        imageCapture?.flashMode = flash
    }

    override fun onStart() {
        super.onStart()
        // Use cases unbound by onStop are bound again once the provider is ready.
        if (cameraProvider != null) bindCameraUseCases()
    }

    override fun onStop() {
        super.onStop()
        // The torch is turned off before unbinding while the camera control is still usable. After
        // unbindAll, preview and capture stay stopped until use cases are bound again.
        camera?.cameraControl?.enableTorch(false)
        cameraProvider?.unbindAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
    }

    private class LuminosityAnalyzer(listener: LumaListener? = null) : ImageAnalysis.Analyzer {
        private val frameRateWindow = 8
        private val frameTimestamps = ArrayDeque<Long>(5)
        private val listeners = ArrayList<LumaListener>().apply { listener?.let { add(it) } }
        private var lastAnalyzedTimestamp = 0L
        var framesPerSecond: Double = -1.0
            private set

        /**
         * Used to add listeners that will be called with each luma computed
         */
        fun onFrameAnalyzed(listener: LumaListener) = listeners.add(listener)

        /**
         * Helper extension function used to extract a byte array from an
         * image plane buffer
         */
        private fun ByteBuffer.toByteArray(): ByteArray {
            // Rewinding makes the copy cover the whole plane from index 0, whatever position an
            // earlier read left.
            rewind()    // Rewind the buffer to zero
            val data = ByteArray(remaining())
            get(data)   // Copy the buffer into a byte array
            return data // Return the byte array
        }

        /**
         * Analyzes an image to produce a result.
         *
         * <p>The caller is responsible for ensuring this analysis method can be executed quickly
         * enough to prevent stalls in the image acquisition pipeline. Otherwise, newly available
         * images will not be acquired and analyzed.
         *
         * <p>The image passed to this method becomes invalid after this method returns. The caller
         * should not store external references to this image, as these references will become
         * invalid.
         *
         * @param image image being analyzed VERY IMPORTANT: Analyzer method implementation must
         * call image.close() on received images when finished using them. Otherwise, new images
         * may not be received or the camera may stall, depending on back pressure setting.
         *
         */
        override fun analyze(image: ImageProxy) {
            // If there are no listeners attached, we don't need to perform analysis
            if (listeners.isEmpty()) {
                // Every path through analyze must close the image. Otherwise CameraX stops
                // delivering frames.
                image.close()
                return
            }

            // Keep track of frames analyzed
            val currentTime = System.currentTimeMillis()
            // push adds at the head, so the first element is the newest timestamp and the last is
            // the oldest.
            frameTimestamps.push(currentTime)

            // Compute the FPS using a moving average
            while (frameTimestamps.size >= frameRateWindow) frameTimestamps.removeLast()
            val timestampFirst = frameTimestamps.peekFirst() ?: currentTime
            val timestampLast = frameTimestamps.peekLast() ?: currentTime
            // The FPS is 1000 divided by the average interval, and the interval is the span
            // between the newest and oldest timestamps divided by the count. Example: 7 stamps
            // spanning 210 ms give 30 ms and about 33.3 fps. With a single stamp the span is 0, so
            // the result is Infinity rather than an exception.
            framesPerSecond = 1.0 / ((timestampFirst - timestampLast) /
                    frameTimestamps.size.coerceAtLeast(1).toDouble()) * 1000.0

            // Holds the newest frame's time, because push puts it first.
            lastAnalyzedTimestamp = frameTimestamps.first

            // Since format in ImageAnalysis is YUV, image.planes[0]
            // contains the Y (luminance) plane
            val buffer = image.planes[0].buffer
            // Extract image data from callback object
            val data = buffer.toByteArray()
            // Convert the data into an array of pixel values
            val pixels = data.map { it.toInt() and 0xFF }
            // Compute average luminance for the image
            val luma = pixels.average()
            // Call all listeners with new value
            listeners.forEach { it(luma) }

            image.close()
        }
    }

    private fun setSquare() {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        val bitmap =
            Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.setARGB(128, 15, 0, 0)
        val canvas = Canvas(bitmap)
        canvas.drawPaint(paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val dp = requireActivity().resources.displayMetrics.density
        val dpf = dp.toFloat()
        // horizontal margin of 10dp
        var left = 10 * dpf
        // cutout starts at a third of the height
        var top = (bitmap.height / 3).toFloat()
        var right = bitmap.width - 10 * dpf
        // cutout ends at two thirds of the height
        var bottom = bitmap.height / 3 * 2f
        // The CLEAR mode punches a fully transparent rounded window through the 50%-alpha tint.
        // Its vertical band is the middle third of the screen, which matches the band cropImage
        // cuts out. Example: a height of 2340 gives 780..1560.
        canvas.drawRoundRect(RectF(left, top, right, bottom), 30f, 30f, paint)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewCropper).setImageBitmap(bitmap)
    }

    private fun setHalfTopRound() {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        val bitmap =
            Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.setARGB(128, 15, 0, 0)
        val canvas = Canvas(bitmap)
        canvas.drawPaint(paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val dp = requireActivity().resources.displayMetrics.density
        val top = (bitmap.height / 3).toFloat()
        val bottom = (bitmap.height / 3 * 2).toFloat()
        val h = bottom + 200
        val left = dp * 10
        val right = bitmap.width - left
        var rectF2 = RectF(left, top, right, h)
        // The oval runs from top to bottom + 200, and sweeping -180 from 0 clears its upper half.
        // Example at a height of 2340: top 780, h 1760, so the dome covers 780..1270.
        canvas.drawArc(rectF2, -0f, -180f, true, paint)
        val radius = 30f
        // This starts at the oval's centre line, (h + top) / 2, so the rectangle joins the dome
        // without a gap and carries the window down to bottom. Example: 1270..1560.
        rectF2 = RectF(left, h - (h - top) / 2, right, bottom)
        drawBottomRoundRect(canvas, rectF2, paint, radius)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewCropper).setImageBitmap(bitmap)
    }

    private fun drawBottomRoundRect(canvas: Canvas, rect: RectF, paint: Paint, radius: Float) {
        val left = rect.left
        val top = rect.top
        val right = rect.right
        val bottom = rect.bottom
        // draw the rectangle with all corners rounded
        canvas.drawRoundRect(rect, radius, radius, paint)

        // square off the top corners

        canvas.drawRect(left, top, right, bottom - radius, paint)
    }

    private fun drawTopRoundRect(canvas: Canvas, rect: RectF, paint: Paint, radius: Float) {
        val left = rect.left
        val top = rect.top
        val right = rect.right
        val bottom = rect.bottom
        // draw the rectangle with all corners rounded
        canvas.drawRoundRect(rect, radius, radius, paint)

        // square off the bottom corners

        canvas.drawRect(left, top + radius, right, bottom, paint)
    }

    private fun setHalfBottomRound() {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        val bitmap =
            Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.setARGB(128, 15, 0, 0)
        val canvas = Canvas(bitmap)
        canvas.drawPaint(paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val dp = requireActivity().resources.displayMetrics.density
        val top = (bitmap.height / 3).toFloat()
        val bottom = (bitmap.height / 3 * 2).toFloat()
        val h = top - 200
        Log.e("RECTANGLE", "$top  $bottom  $h  " + (bottom - top) + "  ${top / 2 + top}")
        var rectF2 = RectF(20 * dp,
            (bitmap.height / 3).toFloat(),
            bitmap.width - 20 * dp,
            (bitmap.height / 3 * 2).toFloat())
        val left = 10 * dp
        rectF2 = RectF(left, h, bitmap.width - left, bottom)
        // The oval spans top - 200 to bottom, and sweeping 180 from 0 clears its lower half.
        // Example at a height of 2340: 580..1560, so the bowl covers 1070..1560.
        canvas.drawArc(rectF2, 0f, 180f, true, paint)
        val radius = 30f
        // h / 2 + top equals the oval's centre line (1.5 * top - 100) because bottom is exactly 2
        // * top. The rectangle therefore meets the bowl with no gap. Example: 780..1070.
        rectF2 = RectF(left, top, bitmap.width - left, h / 2 + top)
        drawTopRoundRect(canvas, rectF2, paint, radius)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewCropper).setImageBitmap(bitmap)
    }

    internal fun cropImage(bmp: Bitmap, savedUri: Uri) {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        val previewWidth = metrics.widthPixels
        val previewHeight = metrics.heightPixels

        val scaledWidth = bmp.width
        val scaledHeight = bmp.height
        val bitmap = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true)
        val rotatedBitmap = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            Utility.rotateImageIfRequired(requireContext(), bitmap, savedUri)
        } else {
            Utility.frontRotateImageIfRequired(requireContext(), bitmap, savedUri)
        }
        val mutableBitmap = getResizedBitmap(rotatedBitmap!!, previewWidth,
            previewHeight).copy(Bitmap.Config.ARGB_8888, true)
        val dp = requireActivity().resources.displayMetrics.density
        // The crop keeps the middle third of the rotated, screen-sized image and insets it by 18dp
        // on each side, slightly inside the 10dp margins of the overlay drawn by setSquare.
        // Example at 1080x2340 and density 3: x = 54, y = 780, width = 972, height = 780.
        val createdBitmap: Bitmap = Bitmap.createBitmap(mutableBitmap,
            (18 * dp).toInt(),
            mutableBitmap.height / 3,
            (mutableBitmap.width - 36 * dp).toInt(),
            mutableBitmap.height / 3)

        saveBitmap(createdBitmap)
    }

    /**
     * Scales width and height independently to the target size, so the aspect ratio is not kept.
     * Cropping relies on this because the overlay's screen coordinates then map one-to-one onto
     * bitmap pixels. Example: 3000x4000 to 1080x2340 gives scaleX 0.36 and scaleY 0.585.
     */
    private fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    private fun saveBitmap(image: Bitmap) {
        val pictureFile = File(requireActivity().getExternalFilesDir(null),
            "CapturedImagesMiddle" + System.currentTimeMillis())
        Log.e("Capture path", pictureFile.absolutePath)
        var fos: OutputStream? = null
        try {
            fos = BufferedOutputStream(FileOutputStream(pictureFile))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            navigator.hideProgressDialog()
            return
        }
        image.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        try {
            // The path is recorded only after the stream closes successfully. On IOException it is
            // reset to null and navigation does not happen.
            fos!!.close()
            selectedImagePath = pictureFile.absolutePath
            val uploadImageData = UploadImageData(
                requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text.toString(),
                selectedImagePath!!,
            )
            // A retake replaces the picture at index 2. Shorter lists get it appended at the end.
            if (uploadedImageList.size >= 3) {
                uploadedImageList[2] = uploadImageData
            } else {
                uploadedImageList.add(uploadImageData)
            }
            navigator.hideProgressDialog()
            navigator
                .load(MiddleTeethPreviewFragment::class.java)
                .setBundle(Bundle().apply {
                    putParcelableArrayList("uploaded_image_list", uploadedImageList)
                })
                ?.add(true)
        } catch (e: IOException) {
            e.printStackTrace()
            selectedImagePath = null
            navigator.hideProgressDialog()
        }
    }

    override fun createLayout() = R.layout.fragment_middle_teeth_capture

}
