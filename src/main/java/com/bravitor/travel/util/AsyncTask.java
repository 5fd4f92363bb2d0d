package com.bravitor.travel.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own background task: doInBackground runs on a worker thread, onPreExecute and
 * onPostExecute on the main thread. A task runs once; getStatus tells whether it is still
 * PENDING, RUNNING or FINISHED, so callers make a new one for the next run. A cancelled task
 * finishes without calling onPostExecute.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static Handler sHandler;

	private volatile Status mStatus = Status.PENDING;
	private volatile boolean mCancelled = false;

	private static synchronized Handler getHandler() {
		if (sHandler == null) {
			sHandler = new Handler(Looper.getMainLooper());
		}
		return sHandler;
	}

	public final Status getStatus() {
		return mStatus;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		if (mStatus == Status.FINISHED) {
			return false;
		}
		mCancelled = true;
		return true;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		if (mStatus != Status.PENDING) {
			throw new IllegalStateException("Cannot execute task: the task is " + mStatus);
		}
		mStatus = Status.RUNNING;
		onPreExecute();
		final Handler handler = getHandler();
		EXECUTOR.execute(new Runnable() {
			public void run() {
				Result result = null;
				try {
					result = doInBackground(params);
				} finally {
					final Result r = result;
					handler.post(new Runnable() {
						public void run() {
							mStatus = Status.FINISHED;
							if (!mCancelled) {
								onPostExecute(r);
							}
						}
					});
				}
			}
		});
		return this;
	}
}
