/*
 * Error carrying a fixed message saying the SDK delegate has not been initialized.
 */
package com.melrarex.dalenyssdk.error;

public class DPDelegateUninitialized extends DPError
{
  public DPDelegateUninitialized()
  {
    super("The DALENYSSDKDelegate must be initialize to use this function");
  }
}
