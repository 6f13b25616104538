/*
 * A Unit for a currency, backed by java.util.Currency when the code is a valid ISO 4217 code. When
 * the lookup fails the instance stays null, and the symbol and fraction digits fall back to the
 * plain Unit symbol and 2. getRateString turns the numbers in two units' rate formulas into a line
 * of the form "1 X = amount Y".
 */
package com.brinero.model;

import android.content.Context;

import com.brinero.currency2.LocaleManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;

public class CurrencyUnit extends Unit {

    private Currency currencyInstance = null;
    
    public CurrencyUnit(String currencyCode) {
        // Currency.getInstance throws IllegalArgumentException for a code it doesn't know; here
        // that leaves currencyInstance null.
        try {
            currencyInstance = Currency.getInstance(currencyCode);
        } catch (IllegalArgumentException e) {
            
        }
    }
    
    @Override
    public String getLocalizedSymbol() {
        // The symbol is rendered for the locale LocaleManager supplies.
        if (currencyInstance!=null)
            return currencyInstance.getSymbol(LocaleManager.INSTANCE.getLocale());
        else
            return super.getLocalizedSymbol();
    }

    public int getDefaultFractionDigits() {
        int digits = 2;
        if (currencyInstance != null) {
            int currencyDigits = currencyInstance.getDefaultFractionDigits();
            // Currency reports -1 for codes without fraction digits, such as the precious-metal
            // codes; those keep 2.
            if (currencyDigits >= 0)
                digits = currencyDigits;
        }
        return digits;
    }

    public String getRateString(CurrencyUnit toUnit, Context context) {
        //first do reverse formula on default value
        String toRate = toUnit.getToBaseFormula().replace("v/", "");
        int main = 1;
        // main becomes 10 to the power of the missing digits: a currency with 0 fraction digits
        // gives -2, two passes, main 100, so the line starts "100".
        int missingDigits = toUnit.getDefaultFractionDigits() - 2;
        while (missingDigits<0) {
            main *= 10;
            missingDigits++;
        }
        BigDecimal mainAmount = new BigDecimal(main); 
        // Divides main by the target rate to 6 decimals, rounding half up; for example, main 1 and
        // rate "0.5" give 2.000000.
        BigDecimal baseValue = mainAmount.divide(new BigDecimal(toRate),6,RoundingMode.HALF_UP);
        //now get base formula
        String fromRate = getFromBaseFormula().replace("v*", "");
        // Multiplying by this unit's rate, say 1.2, gives 2.4; the amount is formatted through a
        // float with up to this unit's digits plus 2 decimals.
        BigDecimal result = baseValue.multiply(new BigDecimal(fromRate));
        NumberFormat numFormat = NumberFormat.getNumberInstance(LocaleManager.INSTANCE.getLocale());
        numFormat.setMaximumFractionDigits(getDefaultFractionDigits() + 2);
        numFormat.setMinimumFractionDigits(0);
        String amount = numFormat.format(result.floatValue());
        return main + " " + toUnit.getLocalizedSymbol() + " = " + amount + " " + getLocalizedSymbol();
    }
    
}
