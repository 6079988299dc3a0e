/*
 * Two kinds of authorization. Their toString returns each constant's own lowercase name, the same
 * text the default Enum.toString would give.
 */
package com.melrarex.dalenyssdk.param.authorizationParams;

public enum DPAuthorizationType {
    preauthorization,
    finalauthorization;

    @Override
    public String toString() {
        String value = null;

        switch (this) {
            case preauthorization:
                value = "preauthorization";
                break;
            case finalauthorization:
                value = "finalauthorization";
                break;
        }
        return value;
    }
}
