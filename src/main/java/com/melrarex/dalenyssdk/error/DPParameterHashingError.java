/*
 * Error with a fixed message reporting that the parameters could not be hashed.
 */
package com.melrarex.dalenyssdk.error;

public class DPParameterHashingError extends DPError
{
  public DPParameterHashingError()
  {
    super("Hashing ERROR. The parameters could not be hashed");
  }
}
