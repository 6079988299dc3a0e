/*
 * Lists four legal basis constants: CONSENT, LEGINT, ADDITIONAL and REQUIRED.
 */
package app.consent.ui2;

public enum LegalBasis {
  CONSENT,
  LEGINT,
  ADDITIONAL,
  REQUIRED;
}
