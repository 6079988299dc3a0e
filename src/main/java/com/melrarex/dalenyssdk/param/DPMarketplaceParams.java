/*
 * Marketplace parameters with no members of their own; everything comes from DPParams, plus
 * Serializable.
 */
package com.melrarex.dalenyssdk.param;

import java.io.Serializable;

public class DPMarketplaceParams extends DPParams
  implements Serializable
{
}
