/*
 * Integer identifiers for the SDK's layout files: a main activity and a hosted-fields activity,
 * fragments for the card list, multiple amounts, one-click, payment form, web view and top area,
 * and item rows for amounts and cards.
 */
package com.melrarex.dalenyssdk;

public final class R$layout
{
  public static final int dp_activity_main = 2131492977;
  public static final int dp_fragment_card_list = 2131492978;
  public static final int dp_fragment_multiple_amount = 2131492979;
  public static final int dp_fragment_one_click = 2131492980;
  public static final int dp_fragment_payment_form = 2131492981;
  public static final int dp_fragment_webview = 2131492982;
  public static final int dp_hosted_fields_activity = 2131492983;
  public static final int dp_item_amounts = 2131492984;
  public static final int dp_item_card = 2131492985;
  public static final int dp_top_fragment = 2131492986;
}
