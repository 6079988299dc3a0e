/*
 * Integer resource identifiers for the SDK's colors: greys, white, an error red and a dark primary
 * shade, looked up by these constants.
 */
package com.melrarex.dalenyssdk;

public final class R$color
{
  public static final int dp_dark_grey = 2131034264;
  public static final int dp_light_grey = 2131034266;
  public static final int dp_red_error = 2131034267;
  public static final int dp_transparent_grey = 2131034268;
  public static final int dp_white = 2131034269;
  public static final int dpcolorPrimaryDark = 2131034272;
}
