/*
 * An empty final class with no fields, constructors beyond the default, or methods.
 */
package cc.telreria.cosplay.android;

public final class AppConstants {
}
