/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.brinero.view;

public interface SelectionListener {
}
