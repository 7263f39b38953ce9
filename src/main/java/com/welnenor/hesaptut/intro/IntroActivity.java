/*
 * Shows an onboarding carousel of five layout-only slides built through BasicSlide, then opens the
 * main screen once the user presses Done. The skip button is hidden, and back is handed straight
 * to the AppIntro base class.
 */
package com.welnenor.hesaptut.intro;

import android.content.Intent;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.intro.slides.BasicSlide;

public class IntroActivity extends AppIntro {

    /**
     * Finishing right after starting MainActivity takes the intro off the back stack, so pressing
     * back on the main screen does not come back here.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(BasicSlide.newInstance(R.layout.intro_first_slide));
        addSlide(BasicSlide.newInstance(R.layout.intro_second_slide));
        addSlide(BasicSlide.newInstance(R.layout.intro_third_slide));
        addSlide(BasicSlide.newInstance(R.layout.intro_fourth_slide));
        addSlide(BasicSlide.newInstance(R.layout.intro_fifth_slide));

        showSkipButton(false);

        setFadeAnimation();
    }

    @Override
    public void onSkipPressed() {

    }

    @Override
    public void onDonePressed() {
        openMainActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
