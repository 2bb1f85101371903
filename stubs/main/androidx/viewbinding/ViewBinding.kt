// Stand-in for androidx.viewbinding.ViewBinding (no registry here serves it): the type that the
// hand-written bindings in app.gartatix.android.databinding implement.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
