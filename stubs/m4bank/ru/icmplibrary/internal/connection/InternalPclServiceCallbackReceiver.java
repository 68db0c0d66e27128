package m4bank.ru.icmplibrary.internal.connection;

import com.alnolix.pclservice.PclService;

/**
 * Stand-in for the ICMP library's receiver of the bound PCL service (not in the first commit).
 */
public interface InternalPclServiceCallbackReceiver {
    void initPclService(PclService pclService);
}
