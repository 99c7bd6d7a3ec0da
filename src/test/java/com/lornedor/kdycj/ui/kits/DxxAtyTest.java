/*
 * Types amounts into DxxAty and checks the capitals shown after OK. The cases cover grouping
 * zeros, a negative fraction, zero, blank input and a lone sign.
 */
package com.lornedor.kdycj.ui.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lornedor.kdycj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DxxAtyTest {

    @Test
    public void typedAmountsComeBackInCapitals() {
        DxxAty dxx = Robolectric.buildActivity(DxxAty.class).setup().get();
        EditText input = dxx.findViewById(R.id.editText1);
        TextView result = dxx.findViewById(R.id.tvResult);

        // "100000001" tests the 零 between 亿 and the units. " -0.5 " shows that the input is
        // trimmed before parsing, and that a negative amount under one yuan keeps 负 and ends in 整.
        String[][] cases = {
                {"1234.56", "壹仟贰佰叁拾肆元伍角陆分"},
                {"100000001", "壹亿零壹元整"},
                {" -0.5 ", "负伍角整"},
                {"0", "零元整"},
        };
        // All cases share one activity, so each result must fully replace the one before it.
        for (String[] c : cases) {
            input.setText(c[0]);
            dxx.findViewById(R.id.okBtn).performClick();
            assertEquals(c[1], result.getText().toString());
        }

        // empty input, or only spaces, leaves the last result
        input.setText("   ");
        dxx.findViewById(R.id.okBtn).performClick();
        assertEquals("零元整", result.getText().toString());

        // a lone sign is no amount: the result goes, and the screen stays
        input.setText("-");
        dxx.findViewById(R.id.okBtn).performClick();
        assertEquals("", result.getText().toString());

        dxx.findViewById(R.id.backBtn).performClick();
        assertTrue(dxx.isFinishing());
    }
}
