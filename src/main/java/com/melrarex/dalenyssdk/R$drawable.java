/*
 * Integer resource identifiers for drawables: a card decoration, a left arrow icon, and several
 * logo images for card brands, a payment scheme and the SDK itself.
 */
package com.melrarex.dalenyssdk;

public final class R$drawable
{
  public static final int dp_decoration_card = 2131165365;
  public static final int dp_ic_arrow_left = 2131165366;
  public static final int dp_logo_cb = 2131165372;
  public static final int dp_logo_melrarex = 2131165373;
  public static final int dp_logo_mastercard = 2131165374;
  public static final int dp_logo_sepa = 2131165375;
  public static final int dp_logo_visa = 2131165376;
}
