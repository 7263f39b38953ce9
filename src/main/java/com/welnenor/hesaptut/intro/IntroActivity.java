package com.welnenor.hesaptut.intro;

import android.content.Intent;
import android.os.Bundle;

import com.github.a.a.a_2;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.intro.slides.BasicSlide;

public class IntroActivity extends a_2 {

    /**
     * finish() removes the intro from the back stack, so pressing back in MainActivity does not
     * return to the slides.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        b(BasicSlide.newInstance(R.layout.intro_first_slide));
        b(BasicSlide.newInstance(R.layout.intro_second_slide));
        b(BasicSlide.newInstance(R.layout.intro_third_slide));
        b(BasicSlide.newInstance(R.layout.intro_fourth_slide));
        b(BasicSlide.newInstance(R.layout.intro_fifth_slide));

        b(false);

        g();
    }

    @Override
    public void h() {

    }

    @Override
    public void i() {
        openMainActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
