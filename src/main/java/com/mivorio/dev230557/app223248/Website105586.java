/*
 * Shows one web page in a WebView inside an action-bar activity, with a refresh item, back
 * navigation through page history and a banner ad placed into the content layout. onCreate builds
 * the view and either loads the page URL from resources or restores saved history, which
 * onSaveInstanceState stores. Lifecycle callbacks pause and resume the WebView, cookie syncing and
 * the ad pools through AdManager, and report start and stop to analytics.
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

public class Website105586 extends SherlockActivity 
{
	WebView webView;
	
    /**
     * Stays null until the options menu is built, so both progress helpers guard against it.
     */
    private MenuItem refreshItem;

	/**
	 * -1 marks the color as unset; onCreate then fetches it from ActionBarHelper, and onStart
	 * applies it again.
	 */
	int themeId = -1;
    private int themeIdBackup = -1;

    boolean adFeatureFlagBackup = false;
    /**
     * Checked when the menu is built so that a load already running shows the progress view on the
     * refresh item.
     */
    boolean loadingInProgress = false;

    // Invokes a no-argument WebView method by name, if it exists on this platform version
    private void callWebViewMethod(String name) {
		// webView is null before onCreate assigns it; any failure of the reflective call,
		// including an exception thrown by the invoked method, is swallowed.
		if (webView != null) {
			try {
				Method pause = WebView.class.getMethod(name);
				pause.invoke(webView);
			}
			catch (NoSuchMethodException e) { }
			catch (IllegalAccessException e) { }
			catch (InvocationTargetException e) { }
		}
	}
	
    protected final void showProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }
    
    @Override
    public void onBackPressed() {
    	// The ad pools hear about the key first, because the default back handling finishes the
    	// activity.
    	AdManager.onBackPressed(this);
		super.onBackPressed();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website105586);
		Analytics.initTrackers(this);

		if (themeId == -1) {
			themeId = ActionBarHelper.getActionBarColor(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) { 
			ActionBarHelper.initActionBar(actionBar, false);
			ActionBarHelper.applyColor(actionBar, themeId);
		}
		
		// Must run before onPause and onResume call CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);
		
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new Website105586WebClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Older API levels only offer the boolean plugin switch
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginsEnabled(true);
		} else {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
		
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setDownloadListener(new Website105586DownloadListener(this));
		
		// With a saved bundle the earlier history comes back instead of the initial page load.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website105586_webview_content));
		}
		
		// Runs once the layout is set, so contentLayout can be looked up.
		AdManager.showBanner(this, (LinearLayout) findViewById(R.id.contentLayout));
		StartupHelper.init(this);
	}
    
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog result = null;
		switch (id) 
		{
            // Id 0 is the app dialog built by DialogFactory; every other id goes to the base
            // class.
            case 0:
                result = DialogFactory.createDialog(this);
                break;
            default:
                result = super.onCreateDialog(id);
                break;
		}
		return result;
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.addCommonItems(inflater, menu);
        refreshItem = menu.findItem(R.id.refresh);
        if (loadingInProgress) {
            showProgress();
        }
        return super.onCreateOptionsMenu(menu);
	}
	
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
	    // Back walks the page history while any remains; only on the first page does the base
	    // class get the key.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        result = true;
	    } else {
	    	result = super.onKeyDown(keyCode, event);
	    }
	    
	    return result;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
		    	break;
		    default:
		    	// Remaining items try ActionBarHelper, then the base class; false is returned only
		    	// when neither handles the item.
		    	if (!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item)) {
		    		result = false;
		    	}
		    	break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		// The base class goes first, then the WebView, cookie sync and ads are paused; onResume
		// restarts them in the same order.
		super.onPause();
		
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();

		AdManager.onPauseAds();
		AdManager.onActivityPaused(this);
	}


	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 0:
			DialogFactory.prepareDialog(dialog);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();

		AdManager.onActivityResumed(this);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes WebView history into the bundle that onCreate later restores.
		webView.saveState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AdManager.isAdEnabled();
		ActionBarHelper.applyColor(getSupportActionBar(), themeId);
		// Matched by reportActivityStop in onStop.
		Analytics.reportActivityStart(this, "Website");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AdManager.onActivityStopped(this);
		Analytics.reportActivityStop(this);
	}
}
