/*
 * Turns a BigDecimal amount into the Chinese capital-numeral form used on financial documents.
 * number2CNMontrayUnit rounds to fen and splits the amount into yuan, jiao and fen. It hands the
 * yuan to integerPart, which splits them at 亿 and 万. lowerPart decides the bridging 零 between
 * groups, and section spells each group of four digits.
 */
package com.lornedor.kdycj.ui.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * 金额转换为中文大写（财务写法）
 */
public class NumberToCN {
    private static final String[] CN_UPPER_NUMBER = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * Indexed by digit position within a four-digit section, thousands first; the units place
     * takes no suffix.
     */
    private static final String[] CN_UPPER_UNIT = {"仟", "佰", "拾", ""};
    private static final BigInteger WAN = BigInteger.valueOf(10000);
    private static final BigInteger YI = BigInteger.valueOf(100000000);

    /**
     * 先四舍五入到分；零为“零元整”，负数前加“负”，没有分时以“整”结尾
     */
    public static String number2CNMontrayUnit(BigDecimal numberOfMoney) {
        BigDecimal money = numberOfMoney.setScale(2, RoundingMode.HALF_UP);
        if (money.signum() == 0) {
            return "零元整";
        }
        StringBuilder sb = new StringBuilder();
        if (money.signum() < 0) {
            sb.append("负");
        }
        // This is exact because setScale(2) left no further fraction: -1234.567 rounds to
        // -1234.57, then abs and the point shift give 123457 fen.
        BigInteger fens = money.abs().movePointRight(2).toBigIntegerExact();
        BigInteger yuan = fens.divide(BigInteger.valueOf(100));
        // With 123457 fen: yuan is 1234, jiao is 57 / 10 = 5, and fen is 7.
        int jiao = fens.mod(BigInteger.valueOf(100)).intValue() / 10;
        int fen = fens.mod(BigInteger.TEN).intValue();
        if (yuan.signum() > 0) {
            sb.append(integerPart(yuan)).append("元");
        }
        if (jiao > 0) {
            sb.append(CN_UPPER_NUMBER[jiao]).append("角");
        } else if (yuan.signum() > 0 && fen > 0) {
            sb.append("零");
        }
        if (fen > 0) {
            sb.append(CN_UPPER_NUMBER[fen]).append("分");
        } else {
            // 整 ends any amount without fen, including 0.50, which gives 伍角整.
            sb.append("整");
        }
        return sb.toString();
    }

    /**
     * n > 0：亿以上的部分递归写出，再写万、个两节；节前有空位时补一个“零”
     */
    private static String integerPart(BigInteger n) {
        if (n.compareTo(YI) >= 0) {
            BigInteger low = n.mod(YI);
            // The part above 亿 is spelled again by integerPart, so 10^12 gives 壹万亿. The threshold
            // 10^7 means a lower part with a leading zero in its eight-digit slot gets 零, so
            // 100000001 gives 壹亿零壹.
            return integerPart(n.divide(YI)) + "亿" + lowerPart(low, YI.divide(BigInteger.TEN));
        }
        if (n.compareTo(WAN) >= 0) {
            BigInteger low = n.mod(WAN);
            // Inside a 万 split the threshold is 1000: 10050 gives 壹万零伍拾, and 12345 gives
            // 壹万贰仟叁佰肆拾伍.
            return section(n.divide(WAN).intValue()) + "万" + lowerPart(low, WAN.divide(BigInteger.TEN));
        }
        return section(n.intValue());
    }

    private static String lowerPart(BigInteger low, BigInteger highestDigit) {
        if (low.signum() == 0) {
            return "";
        }
        // In the 亿 case low can still be 万 or more, so it goes back through integerPart rather
        // than section.
        return (low.compareTo(highestDigit) < 0 ? "零" : "") + integerPart(low);
    }

    /**
     * 1到9999：连续的零写一个“零”，末尾的零不写
     */
    private static String section(int n) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        // unit runs 1000, 100, 10, 1 in step with i, which indexes CN_UPPER_UNIT.
        for (int i = 0, unit = 1000; unit > 0; i++, unit /= 10) {
            int digit = n / unit % 10;
            if (digit == 0) {
                // Zeros before the first non-zero digit are dropped, and a later zero only records
                // that a 零 is owed. For 1005 the digit 5 emits 零伍, giving 壹仟零伍. For 1500 the flag
                // is left set with nothing after it, so trailing zeros vanish.
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(CN_UPPER_NUMBER[digit]).append(CN_UPPER_UNIT[i]);
            }
        }
        return sb.toString();
    }
}
