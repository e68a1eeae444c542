/*
 * Every method looks up the ActivityChooserModel by context and the current history file name. The
 * submenu lists up to MAX_SHOWN top targets, using each list index as the item id. A menu click,
 * or a tap on the button for index 0, goes through share, which asks the model to record the
 * choice and returns an intent to start.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

/**
 * Share action whose targets are ranked by how often each was chosen. setShareHistoryFileName names
 * the history file, setShareIntent hands the share intent to that file's ActivityChooserModel.
 */
public class ShareActionProvider extends ActionProvider implements MenuItem.OnMenuItemClickListener {
    private static final int MAX_SHOWN = 4;
    private final Context mContext;
    /**
     * The intent given to setShareIntent went only to the model of the name current at that time.
     * After a rename, later lookups use the model of the new name.
     */
    private String mShareHistoryFileName = "share_history.xml";

    public ShareActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    public void setShareHistoryFileName(String shareHistoryFileName) {
        mShareHistoryFileName = shareHistoryFileName;
    }

    public void setShareIntent(Intent shareIntent) {
        ActivityChooserModel.get(mContext, mShareHistoryFileName).setIntent(shareIntent);
    }

    /**
     * A button that shares with the top-ranked target.
     */
    @Override
    public View onCreateActionView() {
        ImageButton button = new ImageButton(mContext);
        button.setImageResource(android.R.drawable.ic_menu_share);
        button.setOnClickListener(new ShareClickListener(this));
        return button;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        subMenu.clear();
        ActivityChooserModel model = ActivityChooserModel.get(mContext, mShareHistoryFileName);
        PackageManager pm = mContext.getPackageManager();
        // At most four entries are shown; with fewer targets all appear, and with none the menu
        // stays empty.
        int count = Math.min(model.getActivityCount(), MAX_SHOWN);
        for (int i = 0; i < count; i++) {
            ResolveInfo info = model.getActivity(i);
            // Group 0, with id and order both i, so the item id is the very model index that share
            // uses later.
            subMenu.add(0, i, i, info.loadLabel(pm)).setIcon(info.loadIcon(pm)).setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        share(item.getItemId());
        // Returns true even when share started nothing, so the click always counts as handled.
        return true;
    }

    void share(int index) {
        ActivityChooserModel model = ActivityChooserModel.get(mContext, mShareHistoryFileName);
        // Skips an index that is out of range, such as an id from a menu built when the model had
        // more targets, or index 0 with no targets at all.
        if (index < model.getActivityCount()) {
            Intent intent = model.chooseActivity(index);
            // A null intent from the model starts nothing.
            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /** Shares with the top-ranked target. */
    static final class ShareClickListener implements View.OnClickListener {
        final ShareActionProvider provider;

        ShareClickListener(ShareActionProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onClick(View v) {
            provider.share(0);
        }
    }
}
