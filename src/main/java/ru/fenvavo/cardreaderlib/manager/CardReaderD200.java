/*
 * Drives a Bluetooth D200 terminal through a D200Controller that calls back into this reader.
 * getNewInstance wires and initialises the controller. connect lists paired devices whose names
 * start with "D200", and selectedReader opens the chosen one. The controller's connection
 * callbacks are mapped onto the base class events. Each payment operation builds
 * TransactionComponents, converts them with ConverterTransactionComponentsD200 and passes them to
 * makeTransaction, remembering the transaction type. onTransactionCompleted uses that type to
 * convert the result for the stored response handler. Reconciliation, cancel and the service menu
 * are sent as transactions with amount "0".
 */
package ru.fenvavo.cardreaderlib.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfoD200;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction.ConverterTransactionComponentsD200;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected.BluetoothDeviceStringConverter;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.service.DeviceSelectionServiceBluetooth;
import ru.fenvavo.cardreaderlib.readers.host.HostReaderTransactionTypeConverter;
import ru.fenvavo.cardreaderlib.readers.host.d200.D200TransactionCompletionDataConverter;
import ru.fenvavo.util.d200lib.D200Controller;
import ru.fenvavo.util.d200lib.ExternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;

public class CardReaderD200 extends CardReader implements ExternalD200CallbackReceiver {
    /**
     * Assigned only in getNewInstance; the constructor is private, so every instance comes from
     * that factory with a controller already set.
     */
    private D200Controller controller;
    /**
     * Null until connect runs, so selectedReader does nothing before the device list has been
     * built.
     */
    private DeviceSelectionServiceBluetooth deviceSelectionService;
    /**
     * Set by getCardReaderInformation and read by onDeviceInformationReceived.
     */
    private ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler;
    /**
     * Holds the type of the operation most recently started. A single field means each completion
     * is converted with that latest type.
     */
    private TransactionType transactionType;

    /**
     * где инициализируем объект класса
     *
     * @param context
     */
    private CardReaderD200(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        super(context, cardReaderConnectionHandler);
    }

    /**
     * Возвращает ссылку на экземпляр
     *
     * @param context
     * @param cardReaderConnectionHandler
     * @return
     */
    public static CardReaderD200 getNewInstance(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        // The controller needs this reader as its callback receiver, so the reader is created
        // first and the controller assigned to it afterwards.
        CardReaderD200 cardReaderD200 = new CardReaderD200(context, cardReaderConnectionHandler);
        D200Controller controllerD200 = new D200Controller(cardReaderD200);
        cardReaderD200.controller = controllerD200;
        // init runs before the instance is returned, so callers receive a ready controller.
        cardReaderD200.controller.init();
        return cardReaderD200;
    }


    /**
     * Ищет сопряжённые Bluetooth-устройства D200 и показывает их список
     */
    @Override
    public void connect() {
        // Only bonded (already paired) devices are considered; no discovery scan is made.
        Set<BluetoothDevice> bluetoothDeviceSet = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();
        for (BluetoothDevice bluetoothDevice : bluetoothDeviceSet) {
            // The name is null-checked and the prefix match is case-sensitive: "D200-0001" is
            // kept, while "d200" or a nameless device is skipped.
            if (bluetoothDevice.getName() != null && bluetoothDevice.getName().startsWith("D200")) {
                bluetoothDeviceList.add(bluetoothDevice);
            }
        }
        // The service maps the display strings back to devices. The strings are forwarded through
        // viewDeviceOfList to the connection handler, which lets the user choose one.
        deviceSelectionService = new DeviceSelectionServiceBluetooth(bluetoothDeviceList, new BluetoothDeviceStringConverter());
        viewDeviceOfList(deviceSelectionService.getSelectionList());
    }

    @Override
    public void selectedReader(String selected) {
        if (deviceSelectionService != null) {
            // The selected value must be one of the strings produced by the last connect.
            BluetoothDevice device = deviceSelectionService.getObject(selected);
            controller.connect(device);
        }
    }

    @Override
    public void disconnect() {
        // Skipped until onConnected has set statusConnect, so nothing is sent to a device that
        // never connected.
        if (statusConnect) {
            controller.disconnect();
        }
    }

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler getCardReaderExternalHandler) {
        // The handler is stored before the request so that onDeviceInformationReceived can reply
        // to it.
        this.readerInfoStatusTransactionHandler = getCardReaderExternalHandler;
        controller.getInformation();
    }

    @Override
    public void reversalOperation(CardReaderResponseExternalHandler cardReaderExternalHandler, ReversalTransactionComponents reversalTransactionComponents) {
        // Reversal is answered as unsupported straight away; super is not called, so the
        // previously stored response handler is kept.
        cardReaderExternalHandler.unsupportedMethod();
    }


    @Override
    public void readCard(TransactionComponents transactionComponents, CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        // super stores the handler first. The type is then saved before makeTransaction, so the
        // completion callback converts the result with it.
        super.readCard(transactionComponents, cardReaderResponseExternalHandler);
        this.transactionType = transactionComponents.getTransactionType();
        ConverterTransactionComponentsD200 converterTransactionComponentsD200 = new ConverterTransactionComponentsD200();
        controller.makeTransaction(converterTransactionComponentsD200.createTransactionComponents(transactionComponents));
    }

    @Override
    public void reconciliation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.reconciliation(cardReaderResponseExternalHandler);
        // The private no-argument overload below builds and sends the request.
        reconciliation();
    }

    /**
     * Закрытие смены
     */
    private void reconciliation() {
        TransactionComponents transactionComponents = new TransactionComponents();
        // Amount "0" because no money moves in this operation.
        transactionComponents.setAmount("0");
        transactionComponents.setTransactionType(TransactionType.RECONCILIATION);
        this.transactionType = transactionComponents.getTransactionType();
        ConverterTransactionComponentsD200 converterTransactionComponentsD200 = new ConverterTransactionComponentsD200();
        controller.makeTransaction(converterTransactionComponentsD200.createTransactionComponents(transactionComponents));
    }

    /**
     * Отмена последней операции
     */
    @Override
    public void revertLastOperation() {
        // This overload stores no handler, so the result goes to whichever response handler was
        // stored last.
        TransactionComponents transactionComponents = new TransactionComponents();
        transactionComponents.setAmount("0");
        transactionComponents.setTransactionType(TransactionType.CANCEL);
        this.transactionType = transactionComponents.getTransactionType();
        ConverterTransactionComponentsD200 converterTransactionComponentsD200 = new ConverterTransactionComponentsD200();
        controller.makeTransaction(converterTransactionComponentsD200.createTransactionComponents(transactionComponents));
    }

    @Override
    public void revertLastOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.revertLastOperation(cardReaderResponseExternalHandler);
        revertLastOperation();
    }

    @Override
    public void enterServiceMenu(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.enterServiceMenu(cardReaderResponseExternalHandler);
        enterServiceMenu();
    }

    /**
     * Like the no-argument cancel, it reports through the previously stored response handler.
     */
    public void enterServiceMenu() {
        TransactionComponents transactionComponents = new TransactionComponents();
        transactionComponents.setAmount("0");
        transactionComponents.setTransactionType(TransactionType.ENTER_SERVICE_MENU);
        this.transactionType = transactionComponents.getTransactionType();
        ConverterTransactionComponentsD200 converterTransactionComponentsD200 = new ConverterTransactionComponentsD200();
        controller.makeTransaction(converterTransactionComponentsD200.createTransactionComponents(transactionComponents));
    }

    @Override
    public void onConnected() {
        onReaderConnected();
    }

    @Override
    public void onConnectionError(String errorMessage) {
        // The controller is disconnected before the error is reported, so the failed connection is
        // closed on the controller as well.
        controller.disconnect();
        onReaderError();
    }

    @Override
    public void onConnectionProcessInterrupted() {
        // Unlike a connection error, an interruption is reported without calling
        // controller.disconnect.
        onReaderError();
    }

    @Override
    public void onDisconnected() {
        onReaderDisconnected();
    }

    @Override
    public void onDeviceInformationReceived(DeviceInformationData deviceInformationData) {
        ReaderInfo readerInfoD200 = new ReaderInfoD200();
        // The version data comes from the received device information.
        readerInfoD200.createReaderVersion(deviceInformationData);
        readerInfoStatusTransactionHandler.success(readerInfoD200);
    }

    @Override
    public void onTransactionCompleted(TransactionResultData transactionResultData) {
        D200TransactionCompletionDataConverter converter = new D200TransactionCompletionDataConverter();
        // The stored transactionType is converted to the host type and passed with the raw result.
        // The converted result goes to the response handler stored by the operation that started
        // it.
        cardReaderResponseExternalHandler.onTransactionWithHostCompleted(converter.convert(transactionResultData, new HostReaderTransactionTypeConverter().convert(this.transactionType)));
    }
}
