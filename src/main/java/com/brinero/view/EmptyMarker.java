package com.brinero.view;

/**
 * Marker interface without members.
 */
public interface EmptyMarker {
}
