/*
 * Shared request parameters for operations created with a DPOperationType: amount, client
 * identity, billing and shipping details, dates, language and extra data, all held in public
 * fields the caller sets. validate checks the required and constrained fields, prehash writes them
 * as string entries into a map after the parent's own entries, and finalizeParameters turns that
 * map into the request body with the operation name added under the method key. Dates are rendered
 * with fixed US-locale patterns so digits and separators do not change with the device locale.
 */
package com.melrarex.dalenyssdk.param;

import android.text.TextUtils;
import android.util.Patterns;

import com.melrarex.dalenyssdk.DPBaseParams;
import com.melrarex.dalenyssdk.error.DPInvalidParameterError;
import com.melrarex.dalenyssdk.error.DPMissingParameterError;
import com.melrarex.dalenyssdk.param.enums.DPLanguage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class DPBasePayAuthParams extends DPBaseParams
{
  /**
   * Defaults to false; prehash sends it only when true, as the string "true".
   */
  public Boolean ageVerification = Boolean.valueOf(false);
  public DPAmount amount;
  public String billingAddress;
  public String billingCity;
  public String billingCountry;
  public String billingFirstName;
  public String billingLastName;
  public String billingMobilePhone;
  public String billingPhone;
  public String billingPostalCode;
  public String billingTitle;
  /**
   * Optional; validate rejects a date on today's calendar day or later than seven days from now,
   * and prehash sends it as yyyy-MM-dd.
   */
  public Date captureDate;
  public String cardFullName;
  /**
   * Sent by prehash as yyyy-MM-dd; validate does not check it.
   */
  public Date clientBirthDate;
  /**
   * Required: validate rejects null or empty.
   */
  public String clientIdent = null;
  /**
   * Required: validate rejects null or empty, and any value in which the platform email pattern
   * finds no match.
   */
  public String clientEmail;
  public String extraData;
  public DPLanguage language;
  public String metadata;
  public String shipToAddress;
  public String shipToCity;
  public String shipToCompanyName;
  public String shipToCountry;
  public String shipToFirstName;
  public String shipToLastName;
  public String shipToMobilePhone;
  public String shipToPhone;
  public String shipToPostalCode;
  public String shipToTitle;
  public String timezone;
  /**
   * Optional; sent with date and time as yyyy-MM-dd HH:mm:ss, in the device's default time zone.
   */
  public Date transactionExpirationDate;

  public DPBasePayAuthParams(DPOperationType type)
  {
    super(type);
  }

  @Override
  protected Map<String, Object> finalizeParameters(Map<String, String> params)
  {
    // The method entry goes in first, so an entry from paramsToFormUrlEncoded under the same key
    // replaces it.
    HashMap result = new HashMap();
    result.put(DPParamKey.method.toString(), this.operationType.name());
    result.putAll(paramsToFormUrlEncoded(params));
    return result;
  }

  @Override
  protected void prehash(Map<String, String> params)
  {
    super.prehash(params);
    // SimpleDateFormat is not thread-safe, so new instances are made on each call; Locale.US keeps
    // the digits ASCII.
    SimpleDateFormat birthDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    SimpleDateFormat captureDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    // amount must be non-null here; validate rejects a null amount. It writes its own entries, one
    // amount or one per installment date.
    this.amount.prehash(params);
    addToParams(params, DPParamKey.CLIENTIDENT.toString(), this.clientIdent);
    addToParams(params, DPParamKey.CLIENTEMAIL.toString(), this.clientEmail);
    addToParams(params, DPParamKey.CLIENTDOB.toString(), this.clientBirthDate, birthDateFormat);
    addToParams(params, DPParamKey.EXTRADATA.toString(), this.extraData);
    addToParams(params, DPParamKey.METADATA.toString(), this.metadata);
    addToParams(params, DPParamKey.SHIPTOFIRSTNAME.toString(), this.shipToFirstName);
    addToParams(params, DPParamKey.SHIPTOLASTNAME.toString(), this.shipToLastName);
    addToParams(params, DPParamKey.SHIPTOADDRESS.toString(), this.shipToAddress);
    addToParams(params, DPParamKey.SHIPTOCITY.toString(), this.shipToCity);
    addToParams(params, DPParamKey.SHIPTOCOUNTRY.toString(), this.shipToCountry);
    addToParams(params, DPParamKey.SHIPTOPOSTALCODE.toString(), this.shipToPostalCode);
    addToParams(params, DPParamKey.SHIPTOPHONE.toString(), this.shipToPhone);
    addToParams(params, DPParamKey.SHIPTOMOBILEPHONE.toString(), this.shipToMobilePhone);
    addToParams(params, DPParamKey.SHIPTOCOMPANYNAME.toString(), this.shipToCompanyName);
    addToParams(params, DPParamKey.SHIPTOTITLE.toString(), this.shipToTitle);
    addToParams(params, DPParamKey.BILLINGFIRSTNAME.toString(), this.billingFirstName);
    addToParams(params, DPParamKey.BILLINGLASTNAME.toString(), this.billingLastName);
    addToParams(params, DPParamKey.BILLINGPHONE.toString(), this.billingPhone);
    addToParams(params, DPParamKey.BILLINGMOBILEPHONE.toString(), this.billingMobilePhone);
    addToParams(params, DPParamKey.BILLINGTITLE.toString(), this.billingTitle);
    addToParams(params, DPParamKey.BILLINGADDRESS.toString(), this.billingAddress);
    addToParams(params, DPParamKey.BILLINGCITY.toString(), this.billingCity);
    addToParams(params, DPParamKey.BILLINGPOSTALCODE.toString(), this.billingPostalCode);
    addToParams(params, DPParamKey.BILLINGCOUNTRY.toString(), this.billingCountry);
    // Only a true flag is sent; false leaves the key out entirely.
    if (this.ageVerification.booleanValue())
      addToParams(params, DPParamKey.AGEVERIFICATION.toString(), this.ageVerification.toString());
    if (this.language != null)
      addToParams(params, DPParamKey.LANGUAGE.toString(), this.language.name());
    // Capture date uses day precision and transaction expiry uses seconds; each is skipped when
    // null.
    if (this.captureDate != null)
      addToParams(params, DPParamKey.CAPTUREDATE.toString(), this.captureDate, captureDateFormat);
    if (this.transactionExpirationDate != null)
      addToParams(params, DPParamKey.TRANSACTIONEXPIRATIONDATE.toString(), this.transactionExpirationDate, dateTimeFormat);
    addToParams(params, DPParamKey.TIMEZONE.toString(), this.timezone);
  }

  @Override
  public void validate() throws DPMissingParameterError, DPInvalidParameterError
  {
    try
    {
      // Parent checks run first, so their errors surface before any of the checks below.
      super.validate();
      if (this.amount == null)
        throw new DPInvalidParameterError(DPParamKey.AMOUNT.toString(), "Amount is required");
      this.amount.validate();
      if (TextUtils.isEmpty(this.clientIdent))
        throw new DPMissingParameterError(DPParamKey.CLIENTIDENT.toString());
      if (this.captureDate != null)
      {
        // Calendar fields 1, 6 and 5 are YEAR, DAY_OF_YEAR and DAY_OF_MONTH.
        Calendar now = Calendar.getInstance();
        Calendar capture = Calendar.getInstance();
        now.setTime(new Date());
        capture.setTime(this.captureDate);
        boolean sameDay;
        // Same day compares year and day of year only, ignoring the time, so a capture set for
        // later today is still rejected.
        if ((now.get(1) == capture.get(1)) && (now.get(6) == capture.get(6)))
          sameDay = true;
        else
          sameDay = false;
        // The limit is now plus seven days, time of day included: checked on a Monday at 10:00,
        // the next Monday at 09:00 passes and at 11:00 fails.
        now.add(5, 7);
        boolean tooLate = capture.after(now);
        if ((sameDay) || (tooLate))
          throw new DPInvalidParameterError(DPParamKey.CAPTUREDATE.toString(), "must be greater than today and less than 7 days from today");
      }
      if (TextUtils.isEmpty(this.clientEmail))
        throw new DPMissingParameterError(DPParamKey.CLIENTEMAIL.toString());
      if (!Patterns.EMAIL_ADDRESS.matcher(this.clientEmail).find())
        throw new DPInvalidParameterError(DPParamKey.CLIENTEMAIL.toString(), "Not valide email");
    }
    catch (Throwable t)
    {
      // Every throwable from the block, including the declared errors, is rethrown unchanged
      // rather than wrapped, even a checked type this method does not declare.
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to a type variable is erased, so no check runs and the original throwable is
    // thrown; the return type only lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
