/*
 * Base of the SDK's errors; it extends Throwable directly, so it is a checked type and catch
 * (Exception) does not catch it.
 */
package com.melrarex.dalenyssdk.error;

public class DPError extends Throwable
{
  public DPError(String message)
  {
    super(message);
  }
}
