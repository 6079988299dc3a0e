/*
 * Integer identifiers for user-facing strings: messages for an invalid card code, expiry,
 * cryptogram, email and name and for a missing expiry, plus labels for the card list, a new card,
 * amount dates and the validate action.
 */
package com.melrarex.dalenyssdk;

public final class R$string
{
  public static final int amounts_date = 2131755036;
  public static final int card_list = 2131755046;
  public static final int cvv_text_visa = 2131755075;
  public static final int cvv_title = 2131755076;
  public static final int invalid_card_code = 2131755283;
  public static final int invalid_card_expery = 2131755284;
  public static final int invalid_cryptograme = 2131755285;
  public static final int invalid_email = 2131755286;
  public static final int invalid_name = 2131755287;
  public static final int missing_card_expery = 2131755309;
  public static final int new_card = 2131755345;
  public static final int validate = 2131755384;
}
