/*
 * Single integer identifier for the payment form's menu resource.
 */
package com.melrarex.dalenyssdk;

public final class R$menu
{
  public static final int dp_payment_form_menu = 2131558401;
}
