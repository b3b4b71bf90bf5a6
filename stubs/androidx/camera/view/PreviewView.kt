// Stand-in for CameraX's camera-view PreviewView (see androidx/camera/core/CameraCore.kt): shows the bound camera's frame.
package androidx.camera.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceProvider = Preview.SurfaceProvider { background = BitmapDrawable(resources, it) }
}
