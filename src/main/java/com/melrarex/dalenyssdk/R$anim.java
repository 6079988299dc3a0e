/*
 * Integer resource identifiers for four slide animations, entering from or leaving toward the left
 * or right.
 */
package com.melrarex.dalenyssdk;

public final class R$anim
{
  public static final int slide_from_left = 2130772010;
  public static final int slide_from_right = 2130772011;
  public static final int slide_to_left = 2130772012;
  public static final int slide_to_right = 2130772013;
}
