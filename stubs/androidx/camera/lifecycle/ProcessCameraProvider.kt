// Stand-in for CameraX's camera-lifecycle (see androidx/camera/core/CameraCore.kt): binds use cases to one of the
// device's two cameras until unbound or the owner is destroyed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val bound = LinkedHashSet<UseCase>()

    /**
     * hasCamera here answers true for any back- or front-facing selector without looking at the
     * device, unlike CameraX, which checks the cameras it finds.
     */
    fun hasCamera(cameraSelector: CameraSelector) =
        cameraSelector.lensFacing == CameraSelector.LENS_FACING_BACK || cameraSelector.lensFacing == CameraSelector.LENS_FACING_FRONT

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase?): Camera {
        require(hasCamera(cameraSelector)) { "No camera matches the selector" }
        check(lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "The lifecycle owner is destroyed" }
        val camera = Camera(cameraSelector.lensFacing)
        val cases = useCases.filterNotNull()
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) unbind(cases) })
        cases.forEach { bound.add(it); it.camera = camera }
        return camera
    }

    private fun unbind(useCases: Collection<UseCase>) = useCases.toList().forEach { bound.remove(it); it.camera = null }

    fun unbindAll() = unbind(bound)

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}
