package app.util2

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.R.anim as FrameworkAnim

/**
 * Fades the view in.
 *
 * @param duration The animation duration
 * @param onFadeInDone A callback executed after the fade-in animation has finished
 */
internal fun View.fadeIn(
    duration: Long,
    onFadeInDone: (() -> Unit)? = null
) {
    // Cancels any running fade first, so an unfinished fade-out cannot later apply its end
    // visibility over this fade-in.
    clearAnimation()

    // If the visibility is already set to visible, we are done. This can happen if the view is
    // faded in twice. Note that the visibility is set to visible when the fade-in animation
    // starts.
    if (visibility == View.VISIBLE) {
        // Returning here also skips onFadeInDone, so callers cannot rely on the callback after
        // every call.
        return
    }

    // Create the animation and scale its duration according to the animator duration scale
    val fadeIn = AnimationUtils.loadAnimation(context, FrameworkAnim.fade_in).also {
        // Example: 300 ms with a scale of 0.5 gives 150 ms; a scale of 0 gives 0 ms, so the fade
        // ends at once.
        it.duration = (duration * context.animatorDurationScale()).toLong()
    }
    fadeIn.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) = Unit
        override fun onAnimationStart(p0: Animation?) {
            // Visibility is set when the animation starts, not when it is scheduled, which the
            // early return above depends on.
            this@fadeIn.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(p0: Animation?) {
            onFadeInDone?.invoke()
        }
    })

    startAnimation(fadeIn)
}

/**
 * Fades the view out.
 *
 * @param duration The animation duration
 * @param visibility The final view visibility, once the fade-out animation is completed. (Default
 * to [View.GONE])
 * @param onFadeOutDone A callback executed after the fade-out animation has finished
 */
internal fun View.fadeOut(
    duration: Long,
    visibility: Int = View.GONE,
    onFadeOutDone: (() -> Unit)? = null
) {
    // Cancels any running fade-in before checking visibility.
    clearAnimation()

    // If the visibility is already different from visible, we are done. This can happen if the view
    // is faded out twice.
    if (this.visibility != View.VISIBLE) {
        // A view that is not visible gets no animation, its visibility is not changed to the
        // requested value, and onFadeOutDone is not called.
        return
    }

    // Create the animation and scale its duration according to the animator duration scale
    val fadeOut = AnimationUtils.loadAnimation(context, FrameworkAnim.fade_out).also {
        it.duration = (duration * context.animatorDurationScale()).toLong()
    }
    fadeOut.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) = Unit
        override fun onAnimationStart(p0: Animation?) {
            /* no-op */
        }

        override fun onAnimationEnd(p0: Animation?) {
            // The final visibility is applied only at the end, so the view stays visible while it
            // fades.
            this@fadeOut.visibility = visibility
            onFadeOutDone?.invoke()
        }
    })
    startAnimation(fadeOut)
}
