/*
 * Sets the dashboard grid's column count once, on the first layout pass that finds the grid.
 * Widths over 1000 pixels get 3 columns, so a width of 1080 gives 3 and 720 gives 2.
 */
package com.mivorio.dev230557.app223248;

import android.view.ViewTreeObserver;
import android.widget.GridView;

final class DashboardGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MivorioDashboardActivity activity;
    
    DashboardGridLayoutListener(MivorioDashboardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
    	// update how the grid holds content
    	GridView grid = (GridView) activity.findViewById(R.id.gridview);	        			
    	// If the grid is missing, the listener stays registered and tries again on the next layout
    	// pass.
    	if (grid != null) {                
            // the column count only needs to be set once
            grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            if (grid.getWidth() > 1000)
            	grid.setNumColumns(3);
            else
            	grid.setNumColumns(2);
    	}
    }
}
