/*
 * Runs a subclass's execute() away from the calling thread through App.executeAsync and reports
 * back through EventBus sticky events. When postEvents is set, a progress-dialog Options event is
 * posted before the work and the Holder event after it, even if execute throws, so each start
 * event gets its end event. A non-null result is then posted sticky if postResult is set. An
 * exception is logged and rethrown to the executor only after the end event has been posted.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment;
import com.melrinia.cashdesk.mobile.util.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.AsyncExecutor;

public abstract class BackgroundTask<Result> {

    protected boolean postEvents;
    /**
     * Subclasses can clear this to keep a non-null result off the bus while still getting the
     * dialog events.
     */
    protected boolean postResult = true;
    private String tag;
    /**
     * Sent with the dialog Options; when true, publishProgress posts nothing.
     */
    private boolean silent = true;

    public BackgroundTask() {
        this(true);
    }

    public BackgroundTask(boolean postEvents) {
        this(postEvents, null);
    }

    public BackgroundTask(boolean postEvents, String tag) {
        this(postEvents, tag, true);
    }

    public BackgroundTask(boolean postEvents, String tag, boolean silent) {
        this.postEvents = postEvents;
        this.tag = tag;
        this.silent = silent;
    }

    public abstract Result execute();

    public void executeAsync() {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws Exception {
                if (postEvents) {
                    EventBus.getDefault().postSticky(new ProgressDialogFragment.Options(tag, silent));
                }
                Exception exception = null;
                // Declared outside the try so it is still in scope after it; a null from execute
                // means no result event is posted.
                Object result = null;
                try {
                    Result executionResult = execute();
                    result = executionResult;
                } catch (Exception e) {
                    Logger2.logError(e);
                    exception = e;
                }
                if (postEvents) {
                    EventBus.getDefault().postSticky(ProgressDialogFragment.Holder.INSTANCE);
                }
                if (exception != null) {
                    // Rethrown only after the end event, so a failure cannot leave the progress
                    // dialog open.
                    throw exception;
                }
                if (result != null && postResult) {
                    EventBus.getDefault().postSticky(result);
                }
            }
        });
    }

    /**
     * Meant to be called from inside execute, e.g. publishProgress(3, 10) for the third of ten
     * steps; the event is not sticky, so only current subscribers see it.
     */
    public void publishProgress(int current, int max) {
        if (postEvents && !silent) {
            EventBus.getDefault().post(new ProgressDialogFragment.Progress(current, max));
        }
    }
}
