/*
 * Groups the animation resource ids for screen changes: the narrow pair comes from the app's own
 * resources, the wide pair from the platform's built-in fades.
 */
package app.resources;

import com.mbdiffusion.truckscorner.R;

/**
 * Animations of screen changes: narrow (phone) screens slide in from the right and out to it, wide
 * (tablet) screens and in-host changes fade.
 */
public final class TransitionRes {
  public static final int ENTER_NARROW = R.anim.ui_slide_in_right;
  public static final int EXIT_NARROW = R.anim.ui_slide_out_right;
  public static final int ENTER_WIDE = android.R.anim.fade_in;
  public static final int EXIT_WIDE = android.R.anim.fade_out;
  /**
   * The default pair is the same slide as the narrow pair.
   */
  public static final int ENTER_DEFAULT = R.anim.ui_slide_in_right;
  public static final int EXIT_DEFAULT = R.anim.ui_slide_out_right;
  /**
   * The same platform fades as the wide pair.
   */
  public static final int enter = android.R.anim.fade_in;
  public static final int exit = android.R.anim.fade_out;

  private TransitionRes() {
  }
}
