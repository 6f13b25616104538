/*
 * Declares an empty package-private final class with no members.
 */
package com.brinero.view;

final class PagerUtils {
}
