/*
 * Holds one shared, publicly assignable fallback identifier string.
 */
package theme;

/**
 * 常量
 */
public final class Constants {
    public static String fallbackId = "Didomi_Fallback_Id";
}
