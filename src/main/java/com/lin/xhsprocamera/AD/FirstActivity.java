/*
 * Routes the app's entry screen: a stored preference flag picks the guide or the home screen, and
 * this launcher finishes right after starting either one.
 */
package com.lin.xhsprocamera.AD;

import android.os.Bundle;

import com.lin.xhsprocamera.Activity.BaseActivity;
import com.lin.xhsprocamera.Activity.FirstGuideActivity;
import com.lin.xhsprocamera.Activity.MainActivity;
import com.lin.xhsprocamera.Util.ActivityUtil;
import com.lin.xhsprocamera.Util.DataUtil;

/**
 * The launcher: the first run opens the guide, every later run the home screen.
 */
public class FirstActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DataUtil.getHasShowGuide(this)) {
            ActivityUtil.skipActivity(this, MainActivity.class);
        } else {
            ActivityUtil.skipActivity(this, FirstGuideActivity.class);
        }
        // Finishing drops the launcher from the back stack, so Back from the next screen doesn't
        // return here.
        finish();
    }
}
