/*
 * Keeps one shared model per history file name. The model holds the activities that can handle an
 * intent and a record of which of them were chosen. get returns the registry's instance, creating
 * it on first use, and may queue a history read on a single background thread. setIntent asks the
 * package manager for matching activities and wraps each in an AppScore. mChooserListener then
 * reranks them against the history and observers are notified. chooseActivity and
 * setDefaultActivity add a UsageEntry, trim the history to its cap and queue a persist task.
 * Shared lists and flags are guarded by mInstanceLock.
 */
package com.mivorio.dev230557.app223248;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ActivityChooserModel extends DataSetObservable {
    static final String TAG = ActivityChooserModel.class.getSimpleName();
    private static final Object sInstanceLock = new Object();
    /**
     * Keyed by the name exactly as passed to get, before ".xml" is added, so "h" and "h.xml" give
     * two models that use the same file.
     */
    private static final Map sRegistry = new HashMap();
    /**
     * One worker thread, so read and persist tasks run one at a time, in the order they were
     * queued.
     */
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();
    final Object mInstanceLock = new Object();
    private final List mActivities = new ArrayList();
    final List mHistoricalRecords = new ArrayList();
    private AppRanker mChooserListener = new PackageRanker(this);
    private Intent mIntent;
    final Handler mHandler = new Handler();
    private ChooseInterceptor mInterceptor;
    /**
     * Cap on stored history records; trimHistory drops the oldest entries beyond it.
     */
    private int mHistoryMaxSize = 50;
    final Context mContext;
    final String mHistoryFileName;
    private boolean mCanReadHistory = true;
    private boolean mHistoryRead = false;
    boolean mCanWriteHistory = true;

    private ActivityChooserModel(Context context, String str) {
        // Uses the application context because the model lives on in the static registry after any
        // activity that asked for it.
        this.mContext = context.getApplicationContext();
        // "history" becomes "history.xml"; "a.xml" stays as is; null or empty stays as is, and
        // then no read or persist task is ever queued.
        if (TextUtils.isEmpty(str) || str.endsWith(".xml")) {
            this.mHistoryFileName = str;
        } else {
            this.mHistoryFileName = str + ".xml";
        }
    }

    public static ActivityChooserModel get(Context context, String str) {
        ActivityChooserModel activityChooserModel;
        synchronized (sInstanceLock) {
            activityChooserModel = (ActivityChooserModel) sRegistry.get(str);
            if (activityChooserModel == null) {
                activityChooserModel = new ActivityChooserModel(context, str);
                sRegistry.put(str, activityChooserModel);
            }
            synchronized (activityChooserModel.mInstanceLock) {
                // A read is queued only while both flags are true. It then clears mCanReadHistory,
                // so later get calls skip the read until a persist sets it back.
                if (activityChooserModel.mCanReadHistory && activityChooserModel.mCanWriteHistory) {
                    activityChooserModel.mCanReadHistory = false;
                    activityChooserModel.mHistoryRead = true;
                    if (!TextUtils.isEmpty(activityChooserModel.mHistoryFileName)) {
                        sExecutor.execute(new ReadHistoryTask(activityChooserModel));
                    }
                }
            }
        }
        return activityChooserModel;
    }

    private boolean addHistoricalRecord(UsageEntry usageEntry) {
        boolean add;
        synchronized (this.mInstanceLock) {
            add = this.mHistoricalRecords.add(usageEntry);
            if (add) {
                this.mCanWriteHistory = true;
                // Trims before the persist task is queued, so the model handed to it holds at most
                // mHistoryMaxSize records.
                trimHistory();
                synchronized (this.mInstanceLock) {
                    if (!this.mHistoryRead) {
                        throw new IllegalStateException("No preceding call to #readHistoricalData");
                    } else if (this.mCanWriteHistory) {
                        // Clearing the dirty flag here means only one persist is queued per
                        // change; it also allows the next get to read the file again.
                        this.mCanWriteHistory = false;
                        this.mCanReadHistory = true;
                        if (!TextUtils.isEmpty(this.mHistoryFileName)) {
                            sExecutor.execute(new PersistHistoryTask(this));
                        }
                    }
                }
                updateChooser();
            }
        }
        return add;
    }

    final void updateChooser() {
        synchronized (this.mInstanceLock) {
            if (this.mChooserListener != null && !this.mActivities.isEmpty()) {
                // The ranker gets a read-only view of history. Nothing is reranked or notified
                // while the activity list is empty.
                this.mChooserListener.rerank(this.mActivities, Collections.unmodifiableList(this.mHistoricalRecords));
                notifyChanged();
            }
        }
    }

    final void trimHistory() {
        List list = this.mHistoricalRecords;
        // With 53 records and a cap of 50, size is 3, and the first three records, the earliest
        // added, are removed.
        int size = list.size() - this.mHistoryMaxSize;
        if (size > 0) {
            this.mCanWriteHistory = true;
            for (int i = 0; i < size; i++) {
                list.remove(0);
            }
        }
    }

    public final int getActivityCount() {
        int size;
        synchronized (this.mInstanceLock) {
            size = this.mActivities.size();
        }
        return size;
    }

    /**
     * Compares references, so only the exact ResolveInfo objects held in the list match; returns
     * -1 otherwise.
     */
    public final int getActivityIndex(ResolveInfo resolveInfo) {
        List list = this.mActivities;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (((AppScore) list.get(i)).resolveInfo == resolveInfo) {
                return i;
            }
        }
        return -1;
    }

    public final ResolveInfo getActivity(int i) {
        ResolveInfo resolveInfo;
        synchronized (this.mInstanceLock) {
            resolveInfo = ((AppScore) this.mActivities.get(i)).resolveInfo;
        }
        return resolveInfo;
    }

    public final void setIntent(Intent intent) {
        synchronized (this.mInstanceLock) {
            // Passing the same Intent object again does nothing; a different but equal Intent
            // still re-queries the package manager.
            if (this.mIntent != intent) {
                this.mIntent = intent;
                this.mActivities.clear();
                if (this.mIntent != null) {
                    List queryIntentActivities = this.mContext.getPackageManager().queryIntentActivities(this.mIntent, 0);
                    int size = queryIntentActivities.size();
                    for (int i = 0; i < size; i++) {
                        ResolveInfo resolveInfo = (ResolveInfo) queryIntentActivities.get(i);
                        this.mActivities.add(new AppScore(this, resolveInfo));
                    }
                    updateChooser();
                } else {
                    // With a null intent the list stays empty, so observers are notified directly
                    // instead of through updateChooser.
                    notifyChanged();
                }
            }
        }
    }

    public final void setInterceptor(ChooseInterceptor chooseInterceptor) {
        this.mInterceptor = chooseInterceptor;
    }

    /**
     * Copies mIntent and sets the chosen component explicitly. If the interceptor returns true,
     * this returns null and nothing is recorded; otherwise it records a use with weight 1.0.
     */
    public final Intent chooseActivity(int i) {
        AppScore appScore = (AppScore) this.mActivities.get(i);
        ComponentName componentName = new ComponentName(appScore.resolveInfo.activityInfo.packageName, appScore.resolveInfo.activityInfo.name);
        Intent intent = new Intent(this.mIntent);
        intent.setComponent(componentName);
        if (this.mInterceptor != null) {
            new Intent(intent);
            if (this.mInterceptor.intercept()) {
                return null;
            }
        }
        addHistoricalRecord(new UsageEntry(componentName, System.currentTimeMillis(), 1.0f));
        return intent;
    }

    public final ResolveInfo getDefaultActivity() {
        ResolveInfo resolveInfo;
        synchronized (this.mInstanceLock) {
            if (this.mActivities.isEmpty()) {
                resolveInfo = null;
            } else {
                // Index 0 is the default, so it is whichever activity ends up first in the list
                // after reranking.
                resolveInfo = ((AppScore) this.mActivities.get(0)).resolveInfo;
            }
        }
        return resolveInfo;
    }

    public final void setDefaultActivity(int i) {
        float f;
        AppScore appScore = (AppScore) this.mActivities.get(i);
        AppScore appScore2 = (AppScore) this.mActivities.get(0);
        if (appScore2 != null) {
            // If the first entry has weight 12 and the chosen one 3, the record gets weight 12 - 3
            // + 5 = 14, which exceeds the gap by 5.
            f = (appScore2.weight - appScore.weight) + 5.0f;
        } else {
            f = 1.0f;
        }
        ComponentName componentName = new ComponentName(appScore.resolveInfo.activityInfo.packageName, appScore.resolveInfo.activityInfo.name);
        addHistoricalRecord(new UsageEntry(componentName, System.currentTimeMillis(), f));
    }
}
