/*
 * Kinds of operation; DPBasePayAuthParams.finalizeParameters sends the constant's name() under the
 * method key.
 */
package com.melrarex.dalenyssdk.param;

public enum DPOperationType
{
  unknown,
  payment,
  authorization,
  capture,
  refund,
  stopntimes
}
