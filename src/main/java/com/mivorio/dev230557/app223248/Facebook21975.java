/*
 * Shows a web page whose URL comes from a string resource, in a WebView inside an action-bar
 * activity with a refresh item, an ad banner and analytics hooks. onCreate builds and configures
 * the WebView, and the other handlers reuse that field: back walks its history, refresh reloads
 * it, and pause and resume forward to it along with cookie syncing. Saved state carries the
 * WebView's history, so a recreated activity restores it instead of reloading the start URL.
 */
package com.mivorio.dev230557.app223248;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Facebook21975 extends SherlockActivity {

    /**
     * Set in onCreate; onKeyDown and onSaveInstanceState dereference it without a null check, so
     * they rely on onCreate having run.
     */
    WebView webView;
    /**
     * -1 means no colour has been chosen yet; onCreate fills it once from ActionBarHelper and
     * onStart reapplies it.
     */
    int actionBarStyle = -1;
    /**
     * Null until onCreateOptionsMenu runs, which is why the loading helpers check it.
     */
    private MenuItem refreshItem;
    private int pendingValue = -1;
    boolean pendingFlag = false;
    boolean loading = false;

    /**
     * Looks up a public no-argument WebView method by name and calls it on webView. Missing
     * methods and invocation failures are silently ignored, and nothing happens before webView
     * exists.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView == null) return;

        try {
            Method method = WebView.class.getMethod(methodName);
            method.invoke(webView);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    /**
     * Swaps the refresh item for an indeterminate progress view; hideLoading restores the item by
     * clearing that view.
     */
    protected final void showLoading() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideLoading() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

    @Override
    public void onBackPressed() {
        AdManager.onBackPressed(this);
        super.onBackPressed();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook21975);
        Analytics.initTrackers(this);

        // Configure actionbar
        if (actionBarStyle == -1) actionBarStyle = ActionBarHelper.getActionBarColor(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.initActionBar(actionBar, false);
            ActionBarHelper.applyColor(actionBar, actionBarStyle);
        }

        // Creates the singleton that onPause and onResume later fetch with getInstance, so it must
        // exist before those run.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new WebChromeClient());        
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // API 7 and lower only offer the boolean plugin switch; newer versions use PluginState.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginsEnabled(true);
        } else {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setDownloadListener(new ExternalDownloadListener(this));

        // A non-null bundle means the activity is being recreated, so the saved history replaces
        // the initial load.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
        	webView.loadUrl(getString(R.string.Facebook21975_webview_content));
        }

        AdManager.showBanner(this, (LinearLayout) findViewById(R.id.contentLayout));
        StartupHelper.init(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Id 0 is the only dialog built here; onPrepareDialog refreshes that same id each time it
        // is shown.
        switch (id) {
            case 0:
                dialog = DialogFactory.createDialog(this);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.addCommonItems(inflater, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // Applies the spinner if a load is flagged as in progress by the time the menu is first
        // built.
        if (loading) showLoading();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result;

        // Back moves through the WebView's history first, and only with none left falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, keyEvent);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;

        switch (menuItem.getItemId()) {
            case R.id.refresh:
                if (webView != null) webView.reload();
                break;

            default:
                // Items that ActionBarHelper does not handle fall back to the superclass;
                // otherwise the result stays true.
                if (!ActionBarHelper.handleMenuItem(this, menuItem)) {
                    result = super.onOptionsItemSelected(menuItem);
                }
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the WebView, then stops cookie syncing; onResume reverses both in the same order.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        AdManager.onPauseAds();
        AdManager.onActivityPaused(this);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 0) DialogFactory.prepareDialog(dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();

        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        AdManager.onActivityResumed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the WebView's back/forward list so onCreate can hand it to restoreState.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        AdManager.isAdEnabled();
        ActionBarHelper.applyColor(getSupportActionBar(), actionBarStyle);

        Analytics.reportActivityStart(this, "Website");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.onActivityStopped(this);
        Analytics.reportActivityStop(this);
    }

}
