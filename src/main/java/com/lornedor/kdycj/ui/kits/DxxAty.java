/*
 * Screen that turns a typed amount into text: tapping OK parses the trimmed input, converts it
 * through NumberToCN.number2CNMontrayUnit and shows the result, while the back button closes the
 * screen.
 */
package com.lornedor.kdycj.ui.kits;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornedor.kdycj.MainActivity;
import com.lornedor.kdycj.R;
import com.lornedor.kdycj.ui.utils.NumberToCN;

import java.math.BigDecimal;

public class DxxAty extends Activity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private EditText inputEd;
    private TextView tvOut;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_dxx);

        inputEd = findViewById(R.id.editText1);
        tvOut = findViewById(R.id.tvResult);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Blank or whitespace-only input returns without touching tvOut, so any earlier
                // result stays on screen.
                String inputText = inputEd.getText().toString().trim();
                if(!inputText.equals("")){
                    BigDecimal numberOfMoney;
                    try {
                        // Double.parseDouble also accepts text such as "NaN" or "Infinity", but
                        // the BigDecimal constructor then throws NumberFormatException for those
                        // values, so they land in the same catch as text that cannot be parsed.
                        numberOfMoney = new BigDecimal(Double.parseDouble(inputText));
                    } catch (NumberFormatException e) {
                        // Text that is no finite number has no result.
                        tvOut.setText("");
                        return;
                    }
                    String s = NumberToCN.number2CNMontrayUnit(numberOfMoney);
                    tvOut.setText(s);
                }
            }
        });
    }
}
