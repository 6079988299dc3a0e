/*
 * Installment amount: a map from each due date to its amount in cents, with an optional card
 * expiry. validate enforces the schedule rules, prehash writes one entry per date in ascending
 * date order, and prettyString totals all installments in the locale's currency.
 */
package com.melrarex.dalenyssdk.param;

import android.text.format.DateUtils;

import com.melrarex.dalenyssdk.DALENYSSDK;
import com.melrarex.dalenyssdk.error.DPInvalidParameterError;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DPMultipleAmount extends DPAmount
{
  private Map<Date, String> amountsCents = new HashMap<Date, String>();
  private Date cardExpiry;

  protected DPMultipleAmount()
  {
    super(null);
  }

  /**
   * Returns the map itself, not a copy, so callers add installments by putting into it.
   */
  public Map<Date, String> getAmounts()
  {
    return this.amountsCents;
  }

  @Override
  protected void prehash(Map<String, String> params)
  {
    List<Date> dates = new ArrayList<Date>(this.amountsCents.keySet());
    Collections.sort(dates, new Comparator<Date>()
    {
      @Override
      public int compare(Date first, Date second)
      {
        return first.compareTo(second);
      }
    });
    Iterator<Date> iterator = dates.iterator();
    while (iterator.hasNext())
    {
      Date date = iterator.next();
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      // Keys are AMOUNTS followed by the day in brackets; two dates on the same calendar day give
      // the same key, so the later one in sort order overwrites the earlier.
      params.put(DPParamKey.AMOUNTS.toString() + "[" + format.format(date) + "]", this.amountsCents.get(date));
    }
  }

  @Override
  public String prettyString()
  {
    double d = 0.0D;
    Iterator<String> iterator = this.amountsCents.values().iterator();
    while (iterator.hasNext())
    {
      String str = iterator.next();
      try
      {
        // Cents are summed as a double, and any unparsable value aborts with null. For example
        // "1000" and "2550" total 3550, formatted from 35.5 in the locale's currency.
        d += Integer.valueOf(str).intValue();
      }
      catch (Exception e)
      {
        DALENYSSDK.log("Invalid amount", e);
        return null;
      }
    }
    return NumberFormat.getCurrencyInstance(this.locale).format(0.01D * d);
  }

  public String prettyStringForDate(Date date)
  {
    // A date not in the map yields null, which fails to parse, is logged and returns null.
    return prettyString(this.amountsCents.get(date), NumberFormat.getCurrencyInstance(this.locale));
  }

  public Date getCardExpiry()
  {
    return this.cardExpiry;
  }

  public void setCardExpiry(Date cardExpiry)
  {
    this.cardExpiry = cardExpiry;
  }

  @Override
  public void validate()
    throws DPInvalidParameterError
  {
    // At least two installments are needed; sorting makes the first and last dates the earliest
    // and latest.
    if (this.amountsCents.size() < 2)
      throw new DPInvalidParameterError(DPParamKey.AMOUNT.toString(), "Must have at least 2 payment installments");
    List<Date> dates = new ArrayList<Date>(this.amountsCents.keySet());
    Collections.sort(dates);
    Date firstDate = dates.get(0);
    Date lastDate = dates.get(-1 + dates.size());
    // The earliest installment must fall on today, in the device's time zone.
    if (!DateUtils.isToday(firstDate.getTime()))
      throw new DPInvalidParameterError(DPParamKey.AMOUNT.toString(), "The first payment installment must be today, instead found " + firstDate.toString());
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(firstDate);
    // Field 5 is DAY_OF_MONTH, so the limit is 90 days after the first date at the same time:
    // first today at 10:00, last at 10:00 ninety days later passes, 10:01 fails.
    calendar.add(5, 90);
    if (lastDate.after(calendar.getTime()))
      throw new DPInvalidParameterError(DPParamKey.AMOUNT.toString(), "the interval between the first and last installment exceeds 90 days");
    // The card expiry bound applies only once setCardExpiry has given it a value.
    if ((this.cardExpiry != null) && (lastDate.after(this.cardExpiry)))
      throw new DPInvalidParameterError(DPParamKey.AMOUNT.toString(), "the last payment installment occurs after the card expiry date");
  }
}
