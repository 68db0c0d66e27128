/*
 * Holds the RxJava subscriptions a dialog fragment registers and cancels them when the fragment
 * detaches.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Created lazily on the first addDisposable call, so it stays null for dialogs that never
     * subscribe.
     */
    private CompositeDisposable disposables;

    @Override
    public void onDetach() {
        super.onDetach();

        // clear() rather than dispose() keeps the composite usable, so subscriptions added after a
        // later reattach are still kept.
        if (disposables != null) {
            // Очищаем дочерние disposables
            disposables.clear();
        }
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        disposables.add(disposable);
    }
}
