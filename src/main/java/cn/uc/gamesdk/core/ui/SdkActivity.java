package cn.uc.gamesdk.core.ui;

import android.app.Activity;

// SKELETON (owner: helper D)
public class SdkActivity extends Activity {
}
