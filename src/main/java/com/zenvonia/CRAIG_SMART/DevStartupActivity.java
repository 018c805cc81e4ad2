/*
 * Shows a screen of three tappable tiles; each launches a companion app by explicit component when
 * that app's package is installed, or else opens its store page. A click goes from onClick to
 * launchApp. launchApp checks installation with isPackageInstalled, then calls either startIntent
 * or openMarket. openMarket falls back to openUrl if the store launch throws. initViews must run
 * after setContentView so the tiles can be found.
 */
package com.zenvonia.CRAIG_SMART;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

public class DevStartupActivity extends Activity implements View.OnClickListener {
    private LinearLayout cameraLayout = null;
    private LinearLayout plugLayout = null;
    private LinearLayout ledLayout = null;
    private LinearLayout extraLayout = null;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK. A missing or forbidden target shows a short toast instead of
     * crashing.
     */
    private void startIntent(Intent it)
    {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(it);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e)
        {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }
    }
    private boolean isPackageInstalled(Context context, String packageName)
    {
        boolean bFound = false;
        // Scans every installed package (flags 0, so no extra info is needed) and compares names
        // case-insensitively, stopping at the first match.
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packInfos.size(); ++i)
        {
            PackageInfo pi = packInfos.get(i);
            if (pi.packageName.equalsIgnoreCase(packageName))
            {
                bFound = true;
                break;
            }
        }
        return bFound;
    }
    void initViews()
    {
        cameraLayout = findViewById(R.id.lay_DevCamera);
        plugLayout = findViewById(R.id.lay_DevPlug);
        ledLayout = findViewById(R.id.lay_DevLED);
        // The activity itself handles all three tiles; onClick tells them apart by comparing the
        // view reference.
        cameraLayout.setOnClickListener(this);
        plugLayout.setOnClickListener(this);
        ledLayout.setOnClickListener(this);
    }
    void openUrl(String urlString)
    {
        // No exception handling here, so a URL no app can view will throw.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
    }
    // Starts the given app if installed, otherwise opens its store page.
    void launchApp(String pkgName, String activityName, String apkName)
    {
        if (isPackageInstalled(this, pkgName))
        {
            Intent intent=new Intent();
            intent.setComponent(new ComponentName(pkgName, activityName));
            startIntent(intent);
        }
        else
        {
            // The tag passed by onClick picks the store page. A tag that matches none of the three
            // branches does nothing when the app is missing.
            if (apkName == "cam.apk")
            {
                openMarket("https://play.google.com/store/apps/details?id=com.sample_vendor.ISMART_CAM");
            }
            else if (apkName == "plug.apk")
            {
                openMarket("https://play.google.com/store/apps/details?id=com.sample_vendor.ISMART_PLUG");
            }
            else if (apkName == "led.apk")
            {
                openMarket("https://play.google.com/store/apps/details?id=com.sample_vendor.ISMART_LED");
            }
        }
    }
    public void openMarket(String url) {
        try {
            Intent marketIntent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse(url));
            // Aims the view intent directly at the Play Store app's browser activity. If that
            // activity is absent or refuses, the catch below opens the same URL with any capable
            // viewer.
            marketIntent
                    .setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(marketIntent);
        } catch (Exception e) {
            openUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cameraLayout)
        {
            String packageName="com.sample_vendor.ISMART_CAM";
            String activityName="com.sample_vendor.ISMART_CAM.MainActivity";
            launchApp(packageName, activityName, "cam.apk");
        }
        else if (v == plugLayout)
        {
            String packageName="com.sample_vendor.ISMART_PLUG";
            String activityName="com.sample_vendor.ISMART_PLUG.MainActivity";
            launchApp(packageName, activityName, "plug.apk");
        }
        else if (v == ledLayout)
        {
            String packageName="com.sample_vendor.ISMART_LED";
            String activityName="com.sample_vendor.ISMART_LED.MainActivity";
            launchApp(packageName, activityName, "led.apk");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_startup);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
