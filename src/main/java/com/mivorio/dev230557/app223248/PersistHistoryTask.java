/*
 * Serializes the chooser model's usage history to XML in an app-private file, as a Runnable that
 * can run off the caller's thread. It copies the records while holding the model's instance lock
 * and then writes without the lock, so the model can change its list during the write. Each record
 * becomes one element holding the component's flattened name, its time and its weight.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a copy of the model's history to its file in the app's files, as
 * historical-records / historical-record(activity, time, weight).
 */
final class PersistHistoryTask implements Runnable {
    private final ActivityChooserModel model;

    PersistHistoryTask(ActivityChooserModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        List records;
        synchronized (model.mInstanceLock) {
            // The copy gives the loop below a fixed list while other threads update
            // mHistoricalRecords.
            records = new ArrayList(model.mHistoricalRecords);
        }
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces the previous file, so each run writes the whole history again.
            out = model.mContext.openFileOutput(model.mHistoryFileName, Context.MODE_PRIVATE);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "historical-records");
            for (int i = 0; i < records.size(); i++) {
                UsageEntry entry = (UsageEntry) records.get(i);
                serializer.startTag(null, "historical-record");
                serializer.attribute(null, "activity", entry.component.flattenToString());
                serializer.attribute(null, "time", String.valueOf(entry.time));
                serializer.attribute(null, "weight", String.valueOf(entry.weight));
                serializer.endTag(null, "historical-record");
            }
            serializer.endTag(null, "historical-records");
            serializer.endDocument();
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    // Closing happens in finally, so the file is released whether or not
                    // serialization finished.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
