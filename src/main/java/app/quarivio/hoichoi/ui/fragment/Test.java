/*
 * Declares an empty public class with no fields or methods.
 */
package app.quarivio.hoichoi.ui.fragment;

public class Test {
}
