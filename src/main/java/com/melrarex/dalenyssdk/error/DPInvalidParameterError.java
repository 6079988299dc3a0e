/*
 * Error for a parameter that is present but rejected; it keeps the name for callers and builds the
 * message from it, so ("amount", "is required") reads "Invalid Parameter amount, is required".
 */
package com.melrarex.dalenyssdk.error;

public class DPInvalidParameterError extends DPError
{
  private final String invalidParamName;

  public DPInvalidParameterError(String invalidParamName, String message)
  {
    super("Invalid Parameter " + invalidParamName + ", " + message);
    this.invalidParamName = invalidParamName;
  }

  public String getInvalidParamName()
  {
    return this.invalidParamName;
  }
}
