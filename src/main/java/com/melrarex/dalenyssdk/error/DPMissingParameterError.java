/*
 * Error for an absent parameter; stores its name and builds the message "Missing Parameter "
 * followed by that name.
 */
package com.melrarex.dalenyssdk.error;

public class DPMissingParameterError extends DPError
{
  String missingParamName;

  public DPMissingParameterError(String missingParamName)
  {
    super("Missing Parameter " + missingParamName);
    this.missingParamName = missingParamName;
  }

  public String getMissingParamName()
  {
    return this.missingParamName;
  }
}
