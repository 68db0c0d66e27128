package m4bank.ru.icmplibrary.internal.connection;

import com.alnolix.pclutilities.PclUtilities;

import java.util.Set;

import m4bank.ru.icmplibrary.ExternalIcmpCallbackReceiver;
import m4bank.ru.icmplibrary.conversion.ConvertDeviceList;

/**
 * Функционал для возврата событий, связанных с подключением и отключением устройств
 */
public class InternalIcmpConnectionCallbackReceiverControllerImpl implements InternalIcmpConnectionCallbackReceiver {

    /**
     * Every event is passed on without a null check, so this receiver must be non-null before the
     * first event arrives.
     */
    private ExternalIcmpCallbackReceiver mExternalIcmpCallbackReceiver;

    /**
     * Создание контроллера
     *
     * @param mExternalIcmpCallbackReceiver Callback приёмник
     */
    public InternalIcmpConnectionCallbackReceiverControllerImpl(ExternalIcmpCallbackReceiver mExternalIcmpCallbackReceiver) {
        this.mExternalIcmpCallbackReceiver = mExternalIcmpCallbackReceiver;
    }


    /**
     * Подключение установлено
     */
    @Override
    public void onConnected() {
        mExternalIcmpCallbackReceiver.onConnected();
    }

    /**
     * Подключение разорвано
     */
    @Override
    public void onDisconnected() {
        mExternalIcmpCallbackReceiver.onDisconnected();
    }

    /**
     * Ошибка связи
     *
     * @param errorMessage Сообщение об ошибке
     */
    @Override
    public void onConnectionError(String errorMessage) {
        mExternalIcmpCallbackReceiver.onConnectionError(errorMessage);
    }

    /**
     * Получен список устройств
     *
     * @param bluetoothCompanions Найденные устройства
     */
    @Override
    public void onDeviceList(Set<PclUtilities.BluetoothCompanion> bluetoothCompanions) {
        // The Bluetooth companion set from PclUtilities is converted to the library's device list
        // type, so the external receiver never sees PCL types.
        mExternalIcmpCallbackReceiver.onDeviceList(ConvertDeviceList.convert(bluetoothCompanions));
    }
}
