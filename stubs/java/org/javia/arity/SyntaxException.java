// Stand-in for the Arity expression evaluator's SyntaxException (org.javia.arity), which no
// registry serves: the checked exception Symbols.eval throws for malformed input.
package org.javia.arity;

public class SyntaxException extends Exception {

    public SyntaxException(String message) {
        super(message);
    }
}
