/*
 * Shows a full-screen splash ad and then closes itself. On creation it finds the ad container and
 * skip label. On API 23 and above it checks three runtime permissions and either fetches at once
 * or requests the missing ones; the permission callback fetches only if everything was granted,
 * and otherwise opens this app's settings page and finishes. After the fetch, SplashAD reports
 * through the listener methods on this activity: ticks update the skip label, and both dismissal
 * and failure go to next(), which finishes with a fade.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mh.composition.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ADActivity extends AppCompatActivity implements SplashADListener {

    /**
     * Log tag shared by the listener callbacks below.
     */
    private static final String TAG = "Composition";

    SplashAD splashAD = null;
    /**
     * container and skipView are set in onCreate before any fetch path runs, and every
     * fetchSplashAD call passes them to SplashAD.
     */
    ViewGroup container = null;
    TextView skipView = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_ad);
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        /**
         * 6.0 及以上的设备，拉取广告前先检查必要的权限，没有则申请
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On this path the fetch is deferred until permissions are settled:
            // checkAndRequestPermission fetches when nothing is missing, and otherwise
            // onRequestPermissionsResult decides.
            checkAndRequestPermission();
        } else {
            /**
             *如果是Android6.0以下的机器，默认在安装时获得了所有权限，直接请求AD
             */
            fetchSplashAD(this, container, skipView, "YOUR_APP_ID",
                    "YOUR_SPLASH_POS_ID", this, 0);
        }

    }

    /**
     * 检查以下权限，缺少的统一申请：
     * android.permission.READ_PHONE_STATE
     * android.permission.WRITE_EXTERNAL_STORAGE
     * android.permission.ACCESS_FINE_LOCATION
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Holds only the permissions not yet granted, so an empty list means all three are already
        // held.
        List<String> list = new ArrayList<>();

        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (list.size() == 0) {
            /**
             * 权限都已经有了，那么直接调用SDK
             */
            fetchSplashAD(this, container, skipView, "YOUR_APP_ID",
                    "YOUR_SPLASH_POS_ID", this, 0);
        } else {
            /**
             * 如果权限列表中还有不是所有的权限都授予了
             * 这里请求权限，在onRequestPermissionsResult中进行判断
             */
            String[] permissions = new String[list.size()];
            list.toArray(permissions);
            // Request code 1024 must match the check in onRequestPermissionsResult; a result with
            // any other code falls into the settings branch there.
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * 检查是否获得所有的必要权限
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty array never enters the loop and returns true, so a result that carries no grant
        // entries counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 如果所需权限都已经授予，继续
         */
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            // For example, a request for two permissions that returns {GRANTED, DENIED} fails
            // hasAllPermissionsGranted and takes the else branch instead of reaching this fetch.
            fetchSplashAD(this, container, skipView, "YOUR_APP_ID",
                    "YOUR_SPLASH_POS_ID", this, 0);
        } else {
            /**
             * 如果权限有任何一个没有授权，提示并打开应用详情设置页
             */
            Toast.makeText(this,
                    "\u5e94\u7528\u7f3a\u5c11\u5fc5\u8981\u7684\u6743\u9650\uff01\u8bf7\u70b9\u51fb\"\u6743\u9650\"\uff0c\u6253\u5f00\u6240\u9700\u8981\u7684\u6743\u9650\u3002",
                    Toast.LENGTH_LONG).show();
            // Sends the user to the system details page for this package so permissions can be
            // granted by hand. finish() then closes the splash without fetching an ad.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                       String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Because this activity is passed as adListener, every result of the fetch arrives at the
        // SplashADListener methods below. Every caller in this class passes 0 for fetchDelay.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    /**
     * 广告关闭或拉取失败后，关闭当前页面
     */
    void next() {
        finish();
        // Runs right after finish() so that this close uses the platform fade animations instead
        // of the default transition.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * 屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so back cannot leave the ad screen. Every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * -------SplashADListener的回调方法-------
     **/

    @Override
    public void onADDismissed() {
        // Dismissal is one of the two exits from this screen. The other is onNoAD.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        //输出错误信息
        // Logs the SDK message and then leaves, so a failed fetch does not strand the user on an
        // empty container.
        Log.e(TAG, error.getErrorMsg());
        next();
    }

    @Override
    public void onADPresent() {
        //广告成功展示
        Log.i(TAG, "onADPresent");
    }

    @Override
    public void onADClicked() {
        //用户点击了广告
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        //倒计时，millisUntilFinished为剩余时长（毫秒）
        skipView.setVisibility(View.VISIBLE);
        // The label becomes visible on the first tick. For example, 2600 ms gives 2.6 s, which
        // Math.round turns into 3 before it is inserted into the click_to_skip_formation string.
        String text = String.format(Locale.getDefault(), getString(R.string.click_to_skip_formation),
                Math.round(millisUntilFinished / 1000f));
        skipView.setText(text);
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }
}
