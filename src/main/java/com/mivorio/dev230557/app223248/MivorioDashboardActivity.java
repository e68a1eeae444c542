/*
 * Shows the launcher grid of dashboard sections and hands each tap to the section at that
 * position. Each lifecycle step is passed on to the analytics and ad helpers. onCreate builds the
 * grid adapter and a layout listener that sizes the columns once the grid has been measured, and
 * onDestroy releases that adapter.
 */
package com.mivorio.dev230557.app223248;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The launcher: a grid with one tile per DashboardSection; a tap opens that section.
 */
public class MivorioDashboardActivity extends SherlockActivity implements AdapterView.OnItemClickListener {
	private ActivityGridAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mivorio_dashboard);
		// Trackers are set up here, before onStart reports the screen through Analytics.
		Analytics.initTrackers(this);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.initActionBar(actionBar, false);
			ActionBarHelper.applyColor(actionBar, ActionBarHelper.getActionBarColor(this));
		}

		GridView grid = (GridView) findViewById(R.id.gridview);
		adapter = new ActivityGridAdapter(this);
		grid.setAdapter(adapter);
		// The activity is the click listener, so onItemClick below receives every tile tap.
		grid.setOnItemClickListener(this);
		// The column count depends on the grid's width, known only after layout.
		grid.getViewTreeObserver().addOnGlobalLayoutListener(new DashboardGridLayoutListener(this));

		StartupHelper.init(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The grid position maps straight to a section, so the adapter's tile order must match
		// DashboardSection.forPosition.
		DashboardSection.forPosition(position).open(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 0 is the one shared dialog built by DialogFactory; any other id falls through
		// to the platform.
		return id == 0 ? DialogFactory.createDialog(this) : super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// The shared dialog is refreshed each time it is about to show, not only when it is first
		// created.
		if (id == 0) DialogFactory.prepareDialog(dialog);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarHelper.addCommonItems(getSupportMenuInflater(), menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		AdManager.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.reportActivityStart(this, "Dashboard");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.onActivityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ads are paused before the ad helper is told that the activity paused.
		AdManager.onPauseAds();
		AdManager.onActivityPaused(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdManager.onActivityStopped(this);
		Analytics.reportActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		// The adapter is released before super.onDestroy, while the activity is still whole.
		adapter.release();
		super.onDestroy();
	}
}
