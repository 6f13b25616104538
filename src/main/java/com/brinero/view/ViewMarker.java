/*
 * Declares an empty package-private interface with no methods.
 */
package com.brinero.view;

interface ViewMarker {

}
