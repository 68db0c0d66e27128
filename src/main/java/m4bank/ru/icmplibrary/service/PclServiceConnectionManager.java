package m4bank.ru.icmplibrary.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alnolix.pclservice.PclService;
import com.alnolix.pclutilities.PclUtilities;

import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiver;
import m4bank.ru.icmplibrary.internal.connection.InternalPclServiceCallbackReceiver;

/**
 * PclServiceConnectionManager выполняет операции по поиску/подключению доступных РС
 *
 */
public class PclServiceConnectionManager {
    private Context context;
    private InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver;
    private InternalPclServiceCallbackReceiver mInternalPclServiceCallbackReceiver;
    private PclUtilities mPclUtil;
    private StateReceiver m_StateReceiver = null;

    //Определяет, привязан ли сервис к текущему приложению
    protected boolean mBound = false;
    protected boolean mServiceStarted = false;
    protected PclServiceConnectionCallbacs mServiceConnection;
    protected int mReleaseService;

    public PclServiceConnectionManager(Context context,
                                       InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver,
                                       InternalPclServiceCallbackReceiver mInternalPclServiceCallbackReceiver) {
        this.context = context;
        this.mInternalIcmpConnectionCallbackReceiver = mInternalIcmpConnectionCallbackReceiver;
        this.mInternalPclServiceCallbackReceiver = mInternalPclServiceCallbackReceiver;
    }

    public void initPclUtil() {
        // This file name must match the FILE_NAME extra sent in initService and startPclService.
        mPclUtil = new PclUtilities(context, context.getPackageName(), "pairing_addr.txt");
    }

    // ищем спаренные устройства и возвращаем результаты поиска
    // найденные спаренные девайсы которые нужно использовать, нужно вернуть обратно в колбек
    public void getDeviceList() {
        if (mPclUtil != null) {
            // Nothing is delivered until initPclUtil has been called.
            mInternalIcmpConnectionCallbackReceiver.onDeviceList(mPclUtil.GetPairedCompanions());
        }
    }

    public void connectDevice(String id) {
        //id переданный с приложения на библиотеку может быть с доп данными, надо убрать
        String remoteCompanionAddress;
        // The call is ignored unless initPclUtil ran and id holds at least 17 characters.
        if (mPclUtil != null && id != null && id.length() >= 17) {
            //используем только первые 17 симоволов address
            remoteCompanionAddress = id.substring(0, 17);
            mPclUtil.ActivateCompanion(remoteCompanionAddress);
            // The receiver is registered before the service restarts so that state broadcasts from
            // the new service are not missed.
            initStateReceiver();
            // Unbinding comes before stopping because a service bound with BIND_AUTO_CREATE keeps
            // running while any client stays bound.
            releaseService();
            stopPclService();
            startPclService();
            initService();
        }
    }

    /**
     * подключаемся к девайсу по Pcl, создаем для него PclServiceConnectionCallbacs
     * и описываем исходящие и входящие колбеки
     */
    public void initService() {
        if (!mBound) {
            mServiceConnection = new PclServiceConnectionCallbacs(mInternalIcmpConnectionCallbackReceiver, mInternalPclServiceCallbackReceiver);
            Intent intent = new Intent(context, PclService.class);
            intent.putExtra("PACKAGE_NAME", context.getPackageName());
            intent.putExtra("FILE_NAME", "pairing_addr.txt");
            // mBound holds what bindService returned, so a failed bind lets the next call try
            // again.
            mBound = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * стартуем PclService, с которым будет взаимодействовать приложение. Используем
     * PACKAGE_NAME и FILE_NAME файла с адресом спаренного устройства
     */
    public void startPclService() {
        if (!mServiceStarted) {
            Intent intent = new Intent(context, PclService.class);
            intent.putExtra("PACKAGE_NAME", context.getPackageName());
            intent.putExtra("FILE_NAME", "pairing_addr.txt");
            // startService returns null when the service cannot be found; the flag then stays
            // false and a later call retries.
            if (context.startService(intent) != null) {
                mServiceStarted = true;
            }
        }
    }

    /**
     * останавливаем работу сервиса для которого запрошены работы
     */
    public void stopPclService() {
        if (mServiceStarted) {
            Intent intent = new Intent(context, PclService.class);
            // stopService returns false if the service was not running; the flag then stays set.
            if (context.stopService(intent)) {
                mServiceStarted = false;
            }
        }
    }

    /**
     * прекращаем работу с сервисом
     */
    public void releaseService() {
        if (mBound) {
            // The flag is cleared first, so the state reads as unbound even when unbindService
            // rejects a connection that was never registered.
            mBound = false;
            try {
                context.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                // ignored
            }
        }
    }

    public synchronized void initStateReceiver() {
        // The null check keeps repeated connectDevice calls from registering a second receiver.
        if (m_StateReceiver == null) {
            m_StateReceiver = new StateReceiver(mInternalIcmpConnectionCallbackReceiver);
            IntentFilter filter = new IntentFilter("com.alnolix.pclservice.intent.action.STATE_CHANGED");
            // The exported flag exists only from API 33. RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts from this app and the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(m_StateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(m_StateReceiver, filter);
            }
        }
    }

    /**
     * закрываем связь с приемником по завершению работы
     */
    public synchronized void releaseStateReceiver() {
        if (m_StateReceiver != null) {
            context.unregisterReceiver(m_StateReceiver);
            // Clearing the field lets initStateReceiver register again later.
            m_StateReceiver = null;
        }
    }

}
