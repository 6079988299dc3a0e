package com.melrarex.dalenyssdk;

/**
 * Hosts the saved-card list; it shares the main payment activity's title and loading handling.
 */
public class DPUIActivityCardList extends DPUIActivityMain {
}
