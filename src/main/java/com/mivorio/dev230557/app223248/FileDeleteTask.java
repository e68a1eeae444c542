/*
 * Deletes the file named by the first argument on a background thread and hands the outcome to the
 * callback on the UI thread. Cancelling before the delete skips it, and a cancelled task drops its
 * callback and reports nothing; AsyncTask's own cancel(boolean) satisfies Cancelable.
 */
package com.mivorio.dev230557.app223248;

import android.os.AsyncTask;

import java.io.File;

final class FileDeleteTask extends AsyncTask implements Cancelable {
   private FileDeleteCallback callback;

   public FileDeleteTask(FileDeleteCallback callback) {
      this.callback = callback;
   }

   protected final Object doInBackground(Object... args) {
      String[] paths = (String[])args;
      File file = new File(paths[0]);
      boolean deleted = !this.isCancelled()?file.delete():false;
      return new Boolean(deleted);
   }

   protected final void onCancelled() {
      this.callback = null;
   }

   protected final void onPostExecute(Object result) {
      Boolean deleted = (Boolean)result;
      if(!this.isCancelled()) {
         if(this.callback != null) {
            this.callback.onDeleted(deleted.booleanValue());
         }

      }
   }
}
