// Stand-in for the Google Mobile Ads SDK's native ad media view: the stand-in's ads carry no media
// content, so it draws nothing. Written from the app's callers.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.MediaContent

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    fun setMediaContent(content: MediaContent?) {}
}
