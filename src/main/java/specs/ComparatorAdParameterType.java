/*
 * Two kinds of spec row: a header or a value.
 */
package specs;

public enum ComparatorAdParameterType {
    SpecHeader,
    SpecValue
}
