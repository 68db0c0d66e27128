package m4bank.ru.icmplibrary;

/**
 * Stand-in for the ICMP library's Invoker (not in the first commit): marks one operation at a
 * time as executing.
 */
public class Invoker {
    private boolean executing;

    public synchronized boolean isExecuting() {
        return executing;
    }

    public synchronized boolean executionStarted() {
        if (executing) {
            return false;
        }
        executing = true;
        return true;
    }

    public synchronized void executionCompleted() {
        executing = false;
    }
}
