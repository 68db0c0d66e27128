package m4bank.ru.icmplibrary.internal;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.Invoker;

/**
 * Stand-in for the ICMP library's holder of the bound PCL service and the executing mark (not in
 * the first commit).
 */
public class InternalAdditionalServiceCallbackReceiverImpl implements InternalAdditionalServiceCallbackReceiver {
    private final Invoker invoker = new Invoker();
    private volatile PclService pclService;

    public Invoker getInvoker() {
        return invoker;
    }

    public PclService getPclService() {
        return pclService;
    }

    @Override
    public void initPclService(PclService pclService) {
        this.pclService = pclService;
    }

    @Override
    public void stopExecuting() {
        invoker.executionCompleted();
    }
}
