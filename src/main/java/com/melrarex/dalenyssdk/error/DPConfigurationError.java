/*
 * Configuration error whose message embeds the given field name, so the caller sees which setting
 * is missing or invalid.
 */
package com.melrarex.dalenyssdk.error;

public class DPConfigurationError extends DPError
{
  public DPConfigurationError(String fieldName)
  {
    super("The SDK configuration is invalid, The field " + fieldName + " of the `DALENYSSDKConfiguration` object is missing or invalid");
  }
}
