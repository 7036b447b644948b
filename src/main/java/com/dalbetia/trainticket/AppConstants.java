/*
 * Declares a final class with no members, so it holds no constants.
 */
package com.dalbetia.trainticket;

public final class AppConstants {
}
