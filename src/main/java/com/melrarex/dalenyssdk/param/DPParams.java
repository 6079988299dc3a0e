package com.melrarex.dalenyssdk.param;

/**
 * Base class for param
 */
public abstract class DPParams {
}
