package m4bank.ru.icmplibrary.internal;

import m4bank.ru.icmplibrary.internal.connection.InternalPclServiceCallbackReceiver;
import m4bank.ru.icmplibrary.internal.operation.InternalExecutingCallBackReceiver;

/**
 * Объединённый интерфейс Callback для событий PCL сервиса и хода выполнения операций
 */
public interface InternalAdditionalServiceCallbackReceiver extends InternalPclServiceCallbackReceiver,
        InternalExecutingCallBackReceiver {
}
