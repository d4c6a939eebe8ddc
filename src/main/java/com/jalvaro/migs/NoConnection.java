/*
 * Declares NoConnection, an empty class with no fields or methods.
 */
package com.jalvaro.migs;

public class NoConnection {
}
