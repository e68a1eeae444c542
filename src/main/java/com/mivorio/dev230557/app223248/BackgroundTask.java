package com.mivorio.dev230557.app223248;

import android.os.AsyncTask;

/**
 * Background work that can be cancelled through Cancelable.
 */
abstract class BackgroundTask<Params, Result> extends AsyncTask<Params, Void, Result> implements Cancelable {
}
