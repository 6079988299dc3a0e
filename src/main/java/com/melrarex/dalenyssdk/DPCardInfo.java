/*
 * A plain serializable holder, so it can travel in intents; cardNetwork starts as unknown until it
 * is set.
 */
package com.melrarex.dalenyssdk;

import java.io.Serializable;

/**
 * A saved card offered in the card list: its alias and what the list shows of it.
 */
public class DPCardInfo implements Serializable {
    public String alias;
    public String label;
    public String cardValidityDate;
    public DPCardType cardNetwork = DPCardType.unknown;
}
