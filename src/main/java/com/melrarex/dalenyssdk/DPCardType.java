/*
 * Plain constants with no fields; unknown is the network a DPCardInfo starts with.
 */
package com.melrarex.dalenyssdk;

/**
 * Card network of a saved card or a hosted-fields result; the names are the values the gateway
 * sends back.
 */
public enum DPCardType {
    unknown, cb, visa, mastercard, maestro, amex, sepa
}
