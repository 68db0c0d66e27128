/*
 * Converts BigDecimal amounts to whole counts of hundredths or thousandths with half-up rounding,
 * treating null as zero, and converts hundredths back to a BigDecimal with two decimals.
 */
package com.melrinia.cashdesk.hardware.starrys;

import java.math.BigDecimal;

public class MoneyUtils {

    public static long toMinorUnits(BigDecimal value){
        if(value == null){
            value = BigDecimal.ZERO;
        }
        // movePointLeft(-2) shifts the point right by two places, so 12.345 becomes 1234.5 and
        // then rounds to 1235.
        return value.movePointLeft(-2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    public static Long[] toMinorUnitsArray(BigDecimal... amounts){
        Long[] result = new Long[amounts.length];
        for(int i=0; i<amounts.length; ++i)
            result[i] = toMinorUnits(amounts[i]);
        return result;
    }

    public static BigDecimal fromMinorUnits(long value){
        // The reverse step, so 1235 becomes 12.35.
        return BigDecimal.valueOf(value)
                .movePointLeft(2)
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public static long toThousandths(BigDecimal value){
        if(value == null){
            value = BigDecimal.ZERO;
        }
        // Shifts by three places, so 1.2345 becomes 1234.5 and then rounds to 1235.
        return value.movePointLeft(-3).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }
}
