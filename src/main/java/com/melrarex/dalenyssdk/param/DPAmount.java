/*
 * Abstract base for payment amounts held as strings of cents together with a display locale.
 * Subclasses write their entries into the request map in prehash, format themselves in
 * prettyString and check their own rules in validate. singleAmount is the factory for the
 * one-amount case.
 */
package com.melrarex.dalenyssdk.param;

import com.melrarex.dalenyssdk.DALENYSSDK;
import com.melrarex.dalenyssdk.error.DPInvalidParameterError;
import com.melrarex.dalenyssdk.error.DPMissingParameterError;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

public abstract class DPAmount extends DPParams
  implements Serializable
{
  Locale locale;

  DPAmount(Locale locale)
  {
    this.locale = locale;
  }

  public static DPSingleAmount singleAmount(String amountCents, Locale locale)
  {
    return new DPSingleAmount(amountCents, locale);
  }

  protected abstract void prehash(Map<String, String> params);

  public abstract String prettyString();

  // Formats an amount given in cents with the supplied format
  protected String prettyString(String amountCents, NumberFormat format)
  {
    try
    {
      // Parses the cents as an int and scales by 0.01, so "1250" is formatted from 12.5; a null,
      // non-numeric or out-of-int-range string throws, gets logged, and the method returns null.
      return format.format(0.01D * Integer.valueOf(amountCents).intValue());
    }
    catch (Exception e)
    {
      DALENYSSDK.log("Invalid amount", e);
    }
    return null;
  }

  public abstract void validate()
    throws DPInvalidParameterError, DPMissingParameterError;
}
