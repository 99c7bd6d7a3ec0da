package com.lornedor.kdycj.ui.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class NumberToCNTest {

    private static void check(String expected, double amount) {
        // as DxxAty builds it: the double's exact binary value
        assertEquals(expected, NumberToCN.number2CNMontrayUnit(new BigDecimal(amount)));
    }

    @Test
    public void zerosInsideAndAtTheEndsOfGroups() {
        check("壹仟零壹元整", 1001);
        check("壹仟零壹拾元整", 1010);
        check("壹佰元整", 100);
        check("壹拾万零壹拾元整", 100010);
        check("壹万零伍佰元整", 10500);
        check("壹仟万壹仟元整", 10001000);
    }

    @Test
    public void wanAndYi() {
        check("壹拾贰万叁仟肆佰伍拾陆元整", 123456);
        check("壹亿元整", 100000000);
        check("壹亿零壹元整", 100000001);
        check("壹亿零壹万元整", 100010000);
        check("壹亿贰仟万元整", 120000000);
        check("壹万亿元整", 1e12);
    }

    @Test
    public void jiaoAndFen() {
        check("伍分", 0.05);
        check("壹元零伍分", 1.05);
        check("伍角整", 0.5);
        check("壹拾元伍角整", 10.5);
    }

    @Test
    public void roundsTheBinaryValueToFen() {
        check("贰元陆角柒分", 2.675);   // 2.67499999...
        check("壹角叁分", 0.125);        // exactly 0.125, half up
        check("玖角玖分", 0.995);        // 0.99499999...
        check("零元整", 0.004);
    }

    @Test
    public void negativesAndZero() {
        check("负壹拾贰元叁角整", -12.3);
        check("零元整", 0);
        check("零元整", -0.001);
    }
}
