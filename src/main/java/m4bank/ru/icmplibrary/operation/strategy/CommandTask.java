/*
 * The base for background terminal commands. AsyncTask runs doInBackground off the main thread and
 * delegates to the subclass's handle, and the Boolean result reaches the subclass's onPostExecute
 * on the main thread. Dependencies are injected by setters and read only inside handle and
 * onPostExecute, so every setter a subclass needs must be called before execute.
 */
package m4bank.ru.icmplibrary.operation.strategy;

import android.os.AsyncTask;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.internal.operation.InternalIcmpOperationCallbackReceiver;
import m4bank.ru.icmplibrary.operation.ParserMessageByte;
import m4bank.ru.icmplibrary.service.PclServiceReceiptCallbacks;

public abstract class CommandTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Shared with subclasses for converting between bytes and strings.
     */
    protected ParserMessageByte parserMessageByte = new ParserMessageByte();
    protected PclService pclService;
    protected TransactionInputData transactionInputData;
    protected InternalIcmpOperationCallbackReceiver internalIcmpOperationCallbackReceiver;
    protected PclServiceReceiptCallbacks pclServiceReceiptCallbacks;

    public void setPclService(PclService pclService) {
        this.pclService = pclService;
    }

    public void setTransactionInputData(TransactionInputData transactionInputData) {
        this.transactionInputData = transactionInputData;
    }

    public void setInternalIcmpOperationCallbackReceiver(InternalIcmpOperationCallbackReceiver internalIcmpOperationCallbackReceiver) {
        this.internalIcmpOperationCallbackReceiver = internalIcmpOperationCallbackReceiver;
    }

    public void setPclServiceReceiptCallbacks(PclServiceReceiptCallbacks pclServiceReceiptCallbacks) {
        this.pclServiceReceiptCallbacks = pclServiceReceiptCallbacks;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return handle();
    }

    /**
     * Returns true only when the terminal call reports success. The subclasses shown return false
     * without touching the terminal when pclService is null.
     */
    protected abstract boolean handle();

}
