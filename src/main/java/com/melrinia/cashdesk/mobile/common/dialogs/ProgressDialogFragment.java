package com.melrinia.cashdesk.mobile.common.dialogs;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.mobile.horeca.R;

/**
 * Общий для приложения класс фрагмента вывода сообщения о процессе выполнения некоторой работы
 */
public class ProgressDialogFragment extends DialogFragment {

    private String message;
    private boolean indeterminate;
    private ProgressDialog progressDialog;

    /**
     * Метод создания экземпляра фрагмента
     *
     * @param message       - выводимое сообщение
     * @param indeterminate - указатель на тип полосы выполнения
     */
    public static ProgressDialogFragment newInstance(String message, boolean indeterminate) {
        // Message and mode are kept in plain fields, not an arguments bundle. They survive
        // orientation changes only because onCreate retains the instance.
        ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.message = message;
        progress.indeterminate = indeterminate;

        return progress;
    }

    /**
     * Переопределение метода создания фрагмента с добавлением возможности сохранения
     * при смене ориентации
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps message and indeterminate, which live only in fields, when
		// the activity is recreated.
		setRetainInstance(true);
	}

	/**
	 * Переопределение метода старта фрагмента
	 */
    @Override
    public void onStart() {
        super.onStart();
        // A new dialog is built on every start. After a stop it restarts at zero with a maximum of
        // 10 until setProgress runs again.
        showProgressDialog();
    }

    /**
     * Переопределение метода остановки фрагмента
     */
    @Override
    public void onStop() {
        super.onStop();
        // Relies on onStart having already assigned progressDialog.
        progressDialog.dismiss();
    }

    /**
     * Метод создания диалогового окна, задания требуемых параметров полосы прогресса и его показа
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity(), R.style.CustomAlertDialogStyle);
        // A null message falls back to the wait_string resource. An empty string is shown as is.
        progressDialog.setMessage(message == null ? getActivity().getString(R.string.wait_string) : message);
        if (!indeterminate) {
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        } else {
            progressDialog.setIndeterminate(true);
        }
        // Not cancelable, so the back button cannot close it while work runs.
        progressDialog.setCancelable(false);
        // Default maximum until setProgress supplies one.
        progressDialog.setMax(10);
        progressDialog.show();
    }

    /**
     * Метод задания текущего и конечного значения в полосе прогресса
     * @param val - текущее значение
     * @param max - конечное значение
     */
    public void setProgress(int val, int max) {
    	// Calls made before the first onStart are dropped, because no dialog exists yet.
    	if (progressDialog != null) {
	    	// The maximum is set first because the bar clamps progress to the current maximum.
	    	// Setting progress 15 before raising the maximum from 10 to 20 would show 10.
	    	progressDialog.setMax(max);
	        progressDialog.setProgress(val);
    	}
    }

    /**
     * Defaults are no text and enabled true. The shorter constructors chain to the full one.
     */
    public static class Options {

        private String text;
        private boolean enabled;

        public Options() {
            this(null);
        }

        public Options(String text) {
            this(text, true);
        }

        public Options(String text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }

        public String getText() {
            return text;
        }

        public boolean getEnabled() {
            return enabled;
        }
    }

    /**
     * Plain pair of current and total with no range checks.
     */
    public static class Progress {
        private int current;
        private int total;

        public Progress(int current, int total){
            this.current = current;
            this.total = total;
        }

        public int getCurrent() {
            return current;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class Holder {
        /**
         * This is the only instance, since the constructor is private. It carries no state.
         */
        public static final Holder INSTANCE = new Holder();

        private Holder() {}
    }
}
