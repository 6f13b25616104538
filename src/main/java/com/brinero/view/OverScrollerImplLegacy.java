/*
 * Subclass that adds nothing and behaves exactly like OverScrollerImpl.
 */
package com.brinero.view;

final class OverScrollerImplLegacy extends OverScrollerImpl {

}
