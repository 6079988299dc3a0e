/*
 * Integer identifiers for views inside the SDK's layouts, covering card form inputs and their
 * per-field error labels, card and amount lists, brand selectors, buttons, frames, a loading
 * screen and web views.
 */
package com.melrarex.dalenyssdk;

public final class R$id
{
  public static final int brand_selector1 = 2131296415;
  public static final int brand_selector2 = 2131296416;
  public static final int brand_selector_container = 2131296417;
  public static final int button = 2131296454;
  public static final int button_add = 2131296459;
  public static final int button_multiple = 2131296468;
  public static final int cb_save = 2131296491;
  public static final int dp_hostedfields_webview = 2131296680;
  /**
   * Identifiers for the card form inputs: number, cvv, an expiry date split into month and year
   * parts, email and holder name.
   */
  public static final int et_card_number = 2131296729;
  public static final int et_cvv = 2131296730;
  public static final int et_date_mm = 2131296731;
  public static final int et_date_yy = 2131296732;
  public static final int et_email = 2131296733;
  public static final int et_name = 2131296734;
  public static final int iv_card = 2131296927;
  public static final int iv_lock_cvv = 2131296929;
  public static final int iv_logo = 2131296930;
  public static final int loading_screen = 2131296993;
  public static final int main_frame = 2131297004;
  public static final int recyclerView = 2131297240;
  public static final int rv_amounts = 2131297293;
  public static final int scan = 2131297301;
  public static final int top_frame = 2131297506;
  public static final int tv_amount = 2131297688;
  public static final int tv_code = 2131297689;
  public static final int tv_date = 2131297690;
  /**
   * Error labels, one per input above, except that both expiry parts share the single date label.
   */
  public static final int tv_error_cvv = 2131297691;
  public static final int tv_error_date = 2131297692;
  public static final int tv_error_email = 2131297693;
  public static final int tv_error_name = 2131297694;
  public static final int tv_error_number = 2131297695;
  public static final int tv_name = 2131297696;
  public static final int tv_price = 2131297697;
  public static final int webview = 2131297786;
}
