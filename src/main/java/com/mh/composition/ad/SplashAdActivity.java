/*
 * Shows a full-screen splash ad and then closes, returning to whatever screen started it. onCreate
 * builds the layout. On API 23 and later it first checks runtime permissions. Once they are
 * granted, or straight away on older versions, it requests a SplashAD into the splash container.
 * If that produces no ad, it hides the countdown label and falls back to a TTSplashAd in the same
 * container. Dismissal, skip, timeout and error all end in next(). A click only sets clickedAd, so
 * onResume can finish once the user comes back from the ad.
 */
package com.mh.composition.ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mh.composition.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashAdActivity extends AppCompatActivity {

    SplashAD splashAD = null;
    ViewGroup container = null;
    /**
     * Shown and updated by the GDT countdown ticks. It is hidden again when GDT has no ad, so the
     * TT fallback never shows a stale countdown.
     */
    TextView skipView = null;
    /**
     * Set by the click callback of either ad. onResume reads it so that coming back from the ad's
     * destination moves on instead of staying on the splash.
     */
    boolean clickedAd = false;

    /**
     * Created in onCreate and used only by fetchTTSplashAd.
     */
    TTAdNative mTTAdNative;
    /**
     * Found from the same view id as container, but typed as FrameLayout so the TT fallback can
     * swap its own view into the area GDT used.
     */
    FrameLayout mSplashContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ad);

        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        mSplashContainer = findViewById(R.id.splash_container);
        // Created up front so the fallback in onNoAD can call loadSplashAd directly.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        // Runtime permission checks exist only from API 23. Below that, install-time grants
        // already apply, so the ad is requested immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchGDTSplashAd(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true value means the user left through an ad click and has now returned. The splash
        // has done its job, so it closes.
        if (clickedAd) {
            next();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted, so nothing already granted is asked for
        // again. If all three are granted, the list stays empty and the ad loads without a dialog.
        List<String> lackedPermission = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() == 0) {
            fetchGDTSplashAd(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", 0);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks before loading the
            // ad.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denied entry. An empty array makes the loop do nothing, so the
     * method returns true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial sends the user to settings. For example, grantResults [GRANTED, DENIED]
        // returns false at index 1, and so does a reply carrying a different request code.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchGDTSplashAd(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", 0);
        } else {
            Toast.makeText(
                    this,
                    "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG)
                    .show();
            // Opens this app's details page in system settings so the user can grant permissions
            // by hand. The activity then finishes rather than waiting with no ad.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    void fetchGDTSplashAd(Activity activity, ViewGroup container, View skipView,
                          String appId, String posId, int fetchDelay) {
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                next();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("Composition", "GDT error: " + adError.getErrorMsg());
                // Hides the GDT countdown label before falling back, because the TT splash view
                // draws its own controls.
                SplashAdActivity.this.skipView.setVisibility(View.INVISIBLE);
                fetchTTSplashAd();
            }

            @Override
            public void onADPresent() {
                Log.i("Composition", "GDT onADPresent");
            }


            @Override
            public void onADClicked() {
                Log.i("Composition", "GDT onADClicked");
                // The activity does not finish here. onResume handles the return after the ad's
                // target has been opened.
                clickedAd = true;
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                SplashAdActivity.this.skipView.setVisibility(View.VISIBLE);
                // Rounds the remaining time to whole seconds. For example, 4400 ms gives 4.4,
                // which rounds to 4, and 4600 ms rounds to 5.
                String text = String.format(
                        Locale.getDefault(),
                        getString(R.string.click_to_skip_formation),
                        Math.round(millisUntilFinished / 1000f)
                );
                SplashAdActivity.this.skipView.setText(text);
            }

            @Override
            public void onADExposure() {
                Log.i("Composition", "GDT onADExposure");
            }
        };
        splashAD = new SplashAD(activity, container, skipView, appId, posId, listener, fetchDelay);
    }

    void fetchTTSplashAd() {
        // Asks for a splash that supports deep links, with a 1080x1920 image.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The final argument, 2000, is the load timeout in milliseconds. onTimeout fires if no ad
        // arrives within it.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int errorCode, String message) {
                Log.d("Composition", message);
                next();
            }

            @Override
            @MainThread
            public void onTimeout() {
                Log.d("Composition", "开屏广告加载超时");
                next();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("Composition", "开屏广告请求成功");
                // A null ad is treated like a load failure and moves straight on.
                if (ad == null) {
                    next();
                    return;
                }

                View view = ad.getSplashView();
                // Clears whatever the GDT attempt left in the shared container, so only the TT
                // splash view is shown.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("Composition", "TT onAdClicked");
                        // Finishing is left to onResume once the user returns from the clicked ad.
                        clickedAd = true;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("Composition", "TT onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("Composition", "TT onAdSkip");
                        next();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("Composition", "TT onAdTimeOver");
                        next();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Every ad outcome ends here. overridePendingTransition runs right after finish so the exit
     * uses a fade instead of the default animation.
     */
    void next() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 拦截返回键和 Home 键事件。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
