/*
 * Declares an empty final class with no fields or methods.
 */
package ir.meltania;

public final class AppConstants {
}
