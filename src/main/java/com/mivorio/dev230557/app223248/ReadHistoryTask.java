package com.mivorio.dev230557.app223248;

import android.content.ComponentName;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Reads the history file written by PersistHistoryTask and, on the model's handler, puts the
 * records read before the ones recorded since, without doubles, then trims and reranks. A missing
 * or unreadable file leaves the history as it is.
 */
final class ReadHistoryTask implements Runnable {
    private final ActivityChooserModel model;

    ReadHistoryTask(ActivityChooserModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        List read = new ArrayList();
        FileInputStream in;
        // A missing file returns before anything is posted, so the current history stays.
        try {
            in = model.mContext.openFileInput(model.mHistoryFileName);
        } catch (FileNotFoundException e) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // Only historical-record start tags count. Other elements are passed over.
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "historical-record".equals(parser.getName())) {
                    // A missing or malformed attribute throws and drops the whole read, not just
                    // that record.
                    read.add(new UsageEntry(ComponentName.unflattenFromString(parser.getAttributeValue(null, "activity")),
                            Long.parseLong(parser.getAttributeValue(null, "time")),
                            Float.parseFloat(parser.getAttributeValue(null, "weight"))));
                }
            }
        } catch (Exception e) {
            // Any parse failure posts nothing.
            return;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        // The merge is posted to the model's handler rather than done here.
        model.mHandler.post(new MergeTask(model, read));
    }

    /** Runs on the model's handler: the records read go before the ones recorded since. */
    static final class MergeTask implements Runnable {
        final ActivityChooserModel model;
        private final List read;

        MergeTask(ActivityChooserModel model, List read) {
            this.model = model;
            this.read = read;
        }

        @Override
        public final void run() {
            synchronized (model.mInstanceLock) {
                // LinkedHashSet keeps the records read first, and drops later records equal to
                // earlier ones by UsageEntry equality.
                LinkedHashSet merged = new LinkedHashSet(read);
                merged.addAll(model.mHistoricalRecords);
                model.mHistoricalRecords.clear();
                model.mHistoricalRecords.addAll(merged);
                // Trimmed under the lock. updateChooser runs after the lock is released.
                model.trimHistory();
            }
            model.updateChooser();
        }
    }
}
