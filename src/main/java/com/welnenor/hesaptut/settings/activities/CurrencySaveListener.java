/*
 * Saves the main currency chosen in the spinner. The selected LabeledValue's TypedItem title is
 * stored through CurrencyUtils.setMainCurrency and written into every transaction and account row
 * by updateCurrencyCodes. MainActivity is then started and the selection screen finished. With no
 * selection or a blank title, a toast asks the user to choose a currency instead.
 */
package com.welnenor.hesaptut.settings.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.currency.LabeledValue;
import com.welnenor.hesaptut.common.currency.TypedItem;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

class CurrencySaveListener implements View.OnClickListener {

    final SelectMainCurrencyActivity activity;
    final Spinner spinner;

    CurrencySaveListener(SelectMainCurrencyActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        LabeledValue labeledCurrency = (LabeledValue) spinner.getSelectedItem();

        // getSelectedItem returns null when nothing is selected, so the null check runs before the
        // value is cast.
        boolean ok = labeledCurrency != null &&
                !ResultStringUtils.isBlank(((TypedItem) labeledCurrency.getValue()).getTitle());

        if (ok) {
            CurrencyUtils.setMainCurrency(activity.context, ((TypedItem) labeledCurrency.getValue()).getTitle());
            activity.updateCurrencyCodes(((TypedItem) labeledCurrency.getValue()).getTitle());

            Intent intent = new Intent(activity.context, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Toast.makeText(activity.context, activity.context.getString(
                    R.string.select_main_currency),
                    Toast.LENGTH_LONG).show();
        }
    }
}
