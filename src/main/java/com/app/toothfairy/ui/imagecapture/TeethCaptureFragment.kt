/*
 * Runs the capture flow for each teeth screen. bindData builds the darkened overlay and starts
 * CameraX, and a tap saves the full photo on a single background thread. The photo then returns to
 * the main thread to be rotated, scaled to the screen and cropped to the overlay's band.
 * Subclasses supply the title, list position, file prefix, window shape and the preview screen to
 * open. The camera is bound in onStart and unbound in onStop, and the executor is shut down with
 * the view.
 */
package com.app.toothfairy.ui.imagecapture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UploadImageData
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.util.Utility
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * CameraX capture shared by the upper and lower teeth screens (MiddleTeethCaptureFragment has the
 * same flow): the overlay's window shows where the teeth go, the picture is cropped to the middle
 * third of the screen, saved under getExternalFilesDir and put at imageIndex of
 * "uploaded_image_list" for the preview screen.
 */
abstract class TeethCaptureFragment : BaseFragment(), View.OnClickListener {

    /**
     * Shown as the screen title and stored as the UploadImageData label.
     */
    abstract val titleRes: Int
    /**
     * Position in uploaded_image_list that this screen fills.
     */
    abstract val imageIndex: Int
    /**
     * Start of the saved crop's file name, followed by the current time in milliseconds.
     */
    abstract val filePrefix: String

    /** Clears the overlay's window inside r (the middle third of the screen, 10dp side margins). */
    abstract fun drawWindow(canvas: Canvas, paint: Paint, r: RectF)

    abstract fun openPreview(bundle: Bundle)

    private lateinit var cameraExecutor: ExecutorService
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Starts as back. bindData's camera check may switch it to front, and the flip button toggles
     * it.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Null until bindCameraUseCases runs, so a tap before the camera is ready does nothing.
     */
    private var imageCapture: ImageCapture? = null
    private lateinit var uploadedImageList: ArrayList<UploadImageData>

    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    override fun bindData() {
        uploadedImageList = arguments?.getParcelableArrayList("uploaded_image_list") ?: ArrayList()
        find<AppCompatTextView>(R.id.textViewTitle).text = getString(titleRes)
        setOverlay()
        toolbar.showToolbar(false)
        find<AppCompatImageView>(R.id.imageViewTackPhoto).setOnClickListener(this)
        find<AppCompatImageView>(R.id.imageViewFrontBack).setOnClickListener(this)
        find<AppCompatImageView>(R.id.imageViewBack).setOnClickListener(this)
        cameraExecutor = Executors.newSingleThreadExecutor()
        // The camera lookup is posted on the viewfinder, so it runs after the view is attached.
        find<PreviewView>(R.id.viewFinder).post {
            val future = ProcessCameraProvider.getInstance(requireContext())
            // The listener runs on the main thread. A device with neither camera throws here.
            future.addListener({
                cameraProvider = future.get()
                lensFacing = when {
                    cameraProvider!!.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) -> CameraSelector.LENS_FACING_BACK
                    cameraProvider!!.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) -> CameraSelector.LENS_FACING_FRONT
                    else -> throw IllegalStateException("Back and front camera are unavailable")
                }
                bindCameraUseCases()
            }, ContextCompat.getMainExecutor(requireContext()))
        }
    }

    private fun bindCameraUseCases() {
        val provider = cameraProvider ?: return
        val preview = Preview.Builder().build()
        imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build()
        // Unbinding first lets a flip or onStart rebind without stacking use cases.
        provider.unbindAll()
        try {
            provider.bindToLifecycle(this, CameraSelector.Builder().requireLensFacing(lensFacing).build(), preview, imageCapture)
            preview.setSurfaceProvider(find<PreviewView>(R.id.viewFinder).surfaceProvider)
        } catch (exc: Exception) {
            Log.e("CameraCapture", "bind failed", exc)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageViewBack -> navigator.goBack()
            R.id.imageViewFrontBack -> {
                lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK)
                    CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
                bindCameraUseCases()
            }
            // The full-size photo goes to the first external media dir, or to the private files
            // dir if there is none, and is named by the time.
            R.id.imageViewTackPhoto -> imageCapture?.let { capture ->
                val photoFile = File(requireContext().externalMediaDirs.firstOrNull() ?: requireContext().filesDir,
                    "${System.currentTimeMillis()}.jpg")
                val metadata = ImageCapture.Metadata().apply {
                    // Front-lens photos are saved mirrored horizontally, as the preview shows
                    // them.
                    isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
                }
                val options = ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()
                // Both callbacks run on cameraExecutor, so UI work has to go through the main
                // dispatcher.
                capture.takePicture(options, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        Log.d("CameraCapture", "exception = " + exc.imageCaptureError)
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                        GlobalScope.launch(Dispatchers.Main) {
                            // The screen may be gone by the time the photo is saved.
                            if (view == null) return@launch
                            navigator.showProgressDialog()
                            cropImage(BitmapFactory.decodeFile(photoFile.absolutePath), savedUri)
                        }
                    }
                })
            }
        }
    }

    private fun screenSize(): DisplayMetrics =
        DisplayMetrics().also { requireActivity().windowManager.defaultDisplay.getMetrics(it) }

    private fun setOverlay() {
        val metrics = screenSize()
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        // A half-opaque (alpha 128), very dark fill shades everything outside the window.
        paint.setARGB(128, 15, 0, 0)
        val canvas = Canvas(bitmap)
        canvas.drawPaint(paint)
        // From here every draw with this paint clears pixels to transparent, so drawWindow cuts
        // holes instead of painting.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val margin = 10 * resources.displayMetrics.density
        // r spans the middle third. On a 1080x1800 screen with density 3 that is left 30, top 600,
        // right 1050, bottom 1200.
        drawWindow(canvas, paint, RectF(margin, (bitmap.height / 3).toFloat(), bitmap.width - margin,
            (bitmap.height / 3 * 2).toFloat()))
        find<AppCompatImageView>(R.id.imageViewCropper).setImageBitmap(bitmap)
    }

    private fun cropImage(bmp: Bitmap, savedUri: Uri) {
        val metrics = screenSize()
        val rotated = if (lensFacing == CameraSelector.LENS_FACING_BACK)
            Utility.rotateImageIfRequired(requireContext(), bmp, savedUri)
        else Utility.frontRotateImageIfRequired(requireContext(), bmp, savedUri)
        // Scaled to the screen, so the overlay's screen coordinates map onto the picture's pixels.
        val matrix = Matrix()
        // Separate x and y scales stretch the photo to the exact screen size. A 3000x4000 photo on
        // 1080x1800 scales by 0.36 and 0.45.
        matrix.postScale(metrics.widthPixels.toFloat() / rotated.width, metrics.heightPixels.toFloat() / rotated.height)
        val screen = Bitmap.createBitmap(rotated, 0, 0, rotated.width, rotated.height, matrix, false)
        val dp = resources.displayMetrics.density
        // The crop keeps the middle third of the height and trims 18dp from each side. With
        // density 3 on 1080x1800 that is x 54 to 1026 and y 600 to 1200.
        saveBitmap(Bitmap.createBitmap(screen, (18 * dp).toInt(), screen.height / 3,
            (screen.width - 36 * dp).toInt(), screen.height / 3))
    }

    private fun saveBitmap(image: Bitmap) {
        // The crop goes to app-specific external storage, apart from the full photo saved at
        // capture.
        val pictureFile = File(requireActivity().getExternalFilesDir(null), filePrefix + System.currentTimeMillis())
        try {
            // use closes the stream even if compress throws.
            FileOutputStream(pictureFile).buffered().use { image.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: IOException) {
            e.printStackTrace()
            // On a write error the dialog is hidden, and the list and screen stay as they are.
            navigator.hideProgressDialog()
            return
        }
        val data = UploadImageData(getString(titleRes), pictureFile.absolutePath)
        // A retake replaces the picture taken before at this index.
        if (uploadedImageList.size > imageIndex) uploadedImageList[imageIndex] = data else uploadedImageList.add(data)
        navigator.hideProgressDialog()
        // The whole list is passed on, so the preview also gets the pictures taken before.
        openPreview(Bundle().apply { putParcelableArrayList("uploaded_image_list", uploadedImageList) })
    }

    override fun onStart() {
        super.onStart()
        // Rebinds after onStop unbound the camera. It does nothing while the provider is not
        // loaded yet.
        bindCameraUseCases()
    }

    override fun onStop() {
        super.onStop()
        cameraProvider?.unbindAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The check covers a view destroyed before bindData created the executor.
        if (::cameraExecutor.isInitialized) cameraExecutor.shutdown()
    }
}
