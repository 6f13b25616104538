// Stand-in for the Arity expression evaluator (org.javia.arity.Symbols), which no registry
// serves: only eval(String), the member the calculator calls. It evaluates what the keypad and
// the unit formulas produce: decimals with exponents (1.2e10, 1e−5), + - * / and − × ÷,
// ^ (right to left), parentheses (unclosed ones close at the end), prefix √ and unary minus,
// the constant e, ln( log( (base 10) exp(, and implicit multiplication such as 2(3) or 2√4.
// Domain errors give NaN or ±Infinity; malformed input throws SyntaxException.
package org.javia.arity;

public class Symbols {

    private static final String[] FUNCTIONS = { "ln(", "log(", "exp(" };

    private String text;
    private int pos;

    public double eval(String expression) throws SyntaxException {
        text = expression;
        pos = 0;
        double value = sum();
        if (!atEnd()) {
            throw new SyntaxException("unexpected '" + text.charAt(pos) + "' at " + pos + " in "
                    + text);
        }
        return value;
    }

    private double sum() throws SyntaxException {
        double value = product();
        while (true) {
            if (take('+')) {
                value += product();
            } else if (take('-') || take('\u2212')) {
                value -= product();
            } else {
                return value;
            }
        }
    }

    private double product() throws SyntaxException {
        double value = unary();
        while (true) {
            if (take('*') || take('\u00d7')) {
                value *= unary();
            } else if (take('/') || take('\u00f7')) {
                value /= unary();
            } else if (!atEnd() && startsOperand(text.charAt(pos))) {
                value *= unary();
            } else {
                return value;
            }
        }
    }

    private static boolean startsOperand(char c) {
        return Character.isDigit(c) || Character.isLetter(c) || c == '(' || c == '\u221a';
    }

    // Prefix operators bind looser than ^: -2^2 is -4, and 2^-1 is 0.5.
    private double unary() throws SyntaxException {
        if (take('-') || take('\u2212')) {
            return -unary();
        }
        if (take('+')) {
            return unary();
        }
        if (take('\u221a')) {
            return Math.sqrt(unary());
        }
        double base = primary();
        return take('^') ? Math.pow(base, unary()) : base;
    }

    private double primary() throws SyntaxException {
        if (atEnd()) {
            throw new SyntaxException("unexpected end of " + text);
        }
        char c = text.charAt(pos);
        if (take('(')) {
            return closeGroup(sum());
        }
        if (Character.isDigit(c) || c == '.') {
            return number();
        }
        for (String function : FUNCTIONS) {
            if (text.startsWith(function, pos)) {
                pos += function.length();
                double argument = closeGroup(sum());
                return function.equals("ln(") ? Math.log(argument)
                        : function.equals("log(") ? Math.log10(argument) : Math.exp(argument);
            }
        }
        if (take('e')) {
            return Math.E;
        }
        throw new SyntaxException("unexpected '" + c + "' at " + pos + " in " + text);
    }

    private double closeGroup(double value) throws SyntaxException {
        if (!take(')') && !atEnd()) {
            throw new SyntaxException("')' expected at " + pos + " in " + text);
        }
        return value;
    }

    // Digits with an optional point, then an exponent only where digits follow the e; otherwise
    // the e is left for the constant (2e is 2 times e).
    private double number() throws SyntaxException {
        int start = pos;
        pos = skipDigits(pos);
        if (pos < text.length() && text.charAt(pos) == '.') {
            pos = skipDigits(pos + 1);
        }
        if (pos == start + 1 && text.charAt(start) == '.') {
            throw new SyntaxException("number expected at " + start + " in " + text);
        }
        if (pos < text.length() && text.charAt(pos) == 'e') {
            int digitsAt = pos + 1;
            if (digitsAt < text.length() && "+-\u2212".indexOf(text.charAt(digitsAt)) != -1) {
                digitsAt++;
            }
            if (skipDigits(digitsAt) > digitsAt) {
                pos = skipDigits(digitsAt);
            }
        }
        return Double.parseDouble(text.substring(start, pos).replace('\u2212', '-'));
    }

    private int skipDigits(int at) {
        while (at < text.length() && Character.isDigit(text.charAt(at))) {
            at++;
        }
        return at;
    }

    private boolean take(char c) {
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private boolean atEnd() {
        skipSpaces();
        return pos >= text.length();
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }
}
