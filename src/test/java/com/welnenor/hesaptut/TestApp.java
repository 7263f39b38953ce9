package com.welnenor.hesaptut;

import android.content.Context;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.database.DatabaseMigration;
import com.welnenor.hesaptut.common.util.AppPrefs;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Puts the app past its first run (intro seen, main currency chosen), as the start path leaves it. */
public final class TestApp {
    private TestApp() {
    }

    public static Context installed(String mainCurrency) {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseMigration.initialize(context);
        AppPrefs.putBoolean(context, AppPrefs.KEY_FIRST_ACCESS, false);
        CurrencyUtils.setMainCurrency(context, mainCurrency);
        return context;
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
