/*
 * Runs one framed request/response exchange with a device reached over USB, Bluetooth or TCP, as
 * an AsyncTask that each constructor starts at once. The background thread frames the request as
 * STX, two length bytes, payload and two CRC bytes, sends it with send and waits for ACK or NAK,
 * then reads reply frames with recv, answering some of them with further sends built by
 * CustomCommand, until a reply ends the exchange. The outcome and reply are stored under a lock
 * for GetResult and GetResponse. onPostExecute then reports to the IAsynHandler, and disconnect
 * sends trailing ACKs and EOT before closing the link. Timeouts and the ACK count are static, so
 * SetParameter changes them for every instance.
 */
package ru.galtatra.connector.lib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.communication.android.Bluetooth;
import ru.galtatra.communication.android.TcpClient;
import ru.galtatra.communication.android.USBFactory;

/**
 * Each instance runs only once, because AsyncTask refuses a second execute, so a new PosExchange
 * is needed for every request.
 */
public class PosExchange extends AsyncTask<SAParam, PosExchange.Progress, PosExchange.Result>
{
    public static final String Version = "2.0.10.1";

    /**
     * Stages passed to IAsynHandler.OnProgress on the UI thread: CONNECTING and CONNECTED come
     * from connect, SENDING from send_one, RECEIVING from recv, and DISCONNECTING and DISCONNECTED
     * from disconnect and from a failed connect.
     */
    public enum Progress
    {
        CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, SENDING, RECEIVING
    }

    /**
     * GetResult reports PROCESSING from construction until doInBackground stores the final value.
     */
    public enum Result
    {
        PROCESSING,             /* обработка запроса (внутренний код) */
        DONE,                   /* успещное завершение запроса */
        ERROR,                  /* ошибка при выполнении запроса */
        BT_ADAPTER_NOT_FOUND,   /* bluetooth адаптер не найден */
        BT_ADAPTER_DISABLED,    /* bluetooth не активирован */
        BT_NOT_PAIRED_DEVICES,  /* нет спаренных bluetooth устройств */
        BT_DEVICE_NOT_FOUND,    /* не найдена запрашиваемое устройство */
        DEVICE_CONNECT_ERROR,   /* ошибка при подключении к устройству */
        SEND_ERROR,             /* ошибка передачи данных */
        READ_ERROR,             /* ошибка приема ответных данных */
        NAK_ERROR,              /* получен NAK в ответ на команду */
        CRC_ERROR,              /* ошибка При приеме контрольной суммы */
        PACKET_ERROR,           /* ошибка в формате принятого пакета */
        USB_DEVICE_NOT_FOUND,   /* USB устройство не найдено */
        USB_DEVICE_ERROR        /* USB нет доступа к устройству*/
    }

    /**
     * recv treats S0X as the start of one chunk of a multi-part reply and STX as the start of a
     * complete frame, and drops any bytes before either; ACK and NAK answer a frame, and EOT
     * closes the session.
     */
    private static final byte S0X = (byte) 0x01;
    private static final byte STX = (byte) 0x02;
    private static final byte ACK = (byte) 0x06;
    private static final byte EOT = (byte) 0x04;
    private static final byte NAK = (byte) 0x15;

    /**
     * send calls send_one at most this many times, and only a NAK_ERROR leads to another try.
     */
    private static final int SEND_ERROR_RETRY = 3;

    /**
     * Holds the bytes that followed a complete STX frame in the same read; the next recv call
     * parses them before reading the device, so a second frame that arrived in the same chunk is
     * kept.
     */
    private byte[] receivedData  = null;

    private IAsynHandler handler = null;
    /**
     * Guards res and resp, which the background thread writes and other threads read through
     * GetResult and GetResponse.
     */
    private Object sync = new Object();
    private Result res;
    private SAParam resp;

    public enum ParameterId 
    {
        CONNECT_TIMEOUT,
        RECEIVE_TIMEOUT,
        ACK_TIMEOUT,
        ACK_COUNT,
        LOG_MODE,
        CALLING_ACTIVITY,
        CALLING_CONTEXT
    }


    /*
    CONNECT_TIMEOUT     таймаут соединения (сек)
    RECEIVE_TIMEOUT     таймаут приема (сек)
    ACK_TIMEOUT         таймаут приема ACK (сек)
    ACK_COUNT           количество посылаемых ACK после получения пакета
    LOG_MODE            режим записи протокола работы библиотеки    LogMode
    CALLING_ACTIVITY    для режима логирования ошибок                Activity
    CALLING_CONTEXT     контекст для протокола работы библиотеки    Context
    */
    private static int connect_timeout = 30;
    /**
     * Seconds. recv turns this into a deadline of now plus recv_timeout*1000 ms, so the default 60
     * gives 60000 ms; ack_timeout bounds the wait for ACK in send_one, and ack_count sets how many
     * ACKs end a session.
     */
    private static int recv_timeout = 60;
    private static int ack_timeout = 5;
    private static int ack_count = 3;

    /**
     * Each instance keeps the device it was constructed with.
     */
    private ICommunication device;
    private Context context;

    /**
     * Checks the id and the value's type and range, then stores the value in a static field or
     * passes it to the Utils logging setup. A wrong type, an out-of-range value, a null value or a
     * null id throws IllegalArgumentException and changes nothing. Accepted ranges are 5–1200 for
     * CONNECT_TIMEOUT and RECEIVE_TIMEOUT, 5–30 for ACK_TIMEOUT and 1–5 for ACK_COUNT; for
     * example, ACK_TIMEOUT 40 throws.
     */
    public static void SetParameter(ParameterId id, Object obj)
    {
        boolean ok = false;

        if ( id==ParameterId.CONNECT_TIMEOUT)
        {
            if ((obj instanceof Integer) && ((Integer) obj) >= 5 && ((Integer) obj) <= 1200)
            {
                connect_timeout = (Integer) obj;
                ok = true;
            }
        } else if (id==ParameterId.RECEIVE_TIMEOUT ){
            if ((obj instanceof Integer) && ((Integer) obj) >= 5 && ((Integer) obj) <= 1200)
            {
                recv_timeout = (Integer) obj;
                ok = true;
            }
        }  else if (id==ParameterId.ACK_TIMEOUT ){
            if ((obj instanceof Integer) && ((Integer) obj) >= 5 && ((Integer) obj) <= 30)
            {
                ack_timeout = (Integer) obj;
                ok = true;
            }
        } else if (id==ParameterId.ACK_COUNT ){
            if ((obj instanceof Integer) && ((Integer) obj) >= 1 && ((Integer) obj) <= 5)
            {
                ack_count = (Integer) obj;
                ok = true;
            }
        } else if (id==ParameterId.LOG_MODE ){
            // The range check accepts every LogMode constant, because DISABLED and DEBUG carry the
            // lowest and highest values, 0 and 3.
            if ((obj instanceof LogMode) && (((LogMode) obj).getValue()>=LogMode.DISABLED.getValue()) && (((LogMode) obj).getValue()<=LogMode.DEBUG.getValue()) )
            {
                ru.galtatra.connector.utils.Utils.LogSetMode((LogMode) obj);
                ok = true;
            }
        } else if (id==ParameterId.CALLING_ACTIVITY ) {
            if (obj instanceof Activity) {
                ru.galtatra.connector.utils.Utils.LogSetActivity((Activity) obj);
                ok = true;
            }
        } else if (id==ParameterId.CALLING_CONTEXT ) {
            if (obj instanceof Context) {
                ru.galtatra.connector.utils.Utils.LogSetContext((Context) obj);
                ok = true;
            }
        }

        if ( !ok ){
            throw new IllegalArgumentException("parameter not valid");
        }
    }

    /**
     * Returns the stored number for the four numeric settings. LOG_MODE and CALLING_ACTIVITY yield
     * 0, while CALLING_CONTEXT and a null id reach the throw because they differ from
     * CALLING_ACTIVITY.
     */
    public static int GetParameter(ParameterId id)
    {
        if ( id==ParameterId.CONNECT_TIMEOUT){
            return connect_timeout;
        }else if (id==ParameterId.RECEIVE_TIMEOUT ){
            return recv_timeout;
        }else if (id==ParameterId.ACK_TIMEOUT ){
            return ack_timeout;
        }else if (id==ParameterId.ACK_COUNT ){
            return ack_count;
        }else if (id==ParameterId.LOG_MODE ){
            return 0;
        }else if (id!=ParameterId.CALLING_ACTIVITY ){
            throw new IllegalArgumentException("parameter not valid");
        }
        return 0;
    }


    /**
     * These logging helpers only pass the call on to Utils and share its log state with
     * SetParameter's LOG_MODE, CALLING_ACTIVITY and CALLING_CONTEXT.
     */
    public static void LogClear(){ru.galtatra.connector.utils.Utils.LogClear();}

    public static void LogToFile(String name)throws IOException{ru.galtatra.connector.utils.Utils.LogToFile(name);}
    public static void LogToEmail(String[] emails )throws IOException{ru.galtatra.connector.utils.Utils.LogToEmail(emails);}


    /**
     * Logs Version through Utils.e. Every other constructor calls this first, so the version is
     * logged even when its later validation throws.
     */
    public PosExchange()
    {
        ru.galtatra.connector.utils.Utils.e(Version);
    }

    /**
     * The USB device is taken from USBFactory using the given context, and a null device throws
     * before the task starts. As in the other constructors, the exchange is already running when
     * the constructor returns.
     */
    public PosExchange(Context context, SAParam request, IAsynHandler handler)
    {
        this();
        if ((request == null) || request.isEmpty()) {
            ru.galtatra.connector.utils.Utils.e("sa_param parameter not valid");
            throw new IllegalArgumentException("sa_param parameter not valid");
        }
        this.context = context;
        device = USBFactory.getCommunication(context, null);

        if (device==null) {
            ru.galtatra.connector.utils.Utils.e("USB device is no valid or busy");
            throw new IllegalArgumentException("USB device not valid or busy");
        }
        device.init(null);

        // handler, res and resp are assigned before the execute call below, because the background
        // thread and its callbacks use them as soon as the task starts.
        this.handler = handler;
        synchronized(sync) {
            this.res = Result.PROCESSING;
            this.resp = null;
        }
        ru.galtatra.connector.utils.Utils.d("Build.VERSION.SDK_INT: "+Integer.toString(Build.VERSION.SDK_INT));

        // From HONEYCOMB on, plain execute queues AsyncTasks on one serial executor, so the thread
        // pool executor is used to let several exchanges run at the same time instead of waiting
        // for each other.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        }else {
            execute(request);
        }
    }

    /**
     * bt_addr must be non-empty and resolvable by Bluetooth.getBluetooth, otherwise
     * IllegalArgumentException is thrown before any task starts. The link is opened later in the
     * background by connect.
     */
    public PosExchange(String bt_addr, SAParam request, IAsynHandler handler)
    {
        this();
        if ((bt_addr == null) || bt_addr.isEmpty()) {
                ru.galtatra.connector.utils.Utils.e("bluetooth_device parameter not valid");
                throw new IllegalArgumentException("bluetooth_device parameter not valid");
        }

        if ( (request == null) || request.isEmpty() ) {
            ru.galtatra.connector.utils.Utils.e("sa_param parameter not valid");
            throw new IllegalArgumentException("sa_param parameter not valid");
        }

        device = Bluetooth.getBluetooth(bt_addr);
        if (device==null) {
            ru.galtatra.connector.utils.Utils.e("Bluetooth device not valid");
            throw new IllegalArgumentException("Bluetooth device not valid");
        }
        device.init(null);

        this.handler = handler;
        synchronized(sync) {
            this.res = Result.PROCESSING;
            this.resp = null;
        }

        ru.galtatra.connector.utils.Utils.d("Build.VERSION.SDK_INT: "+Integer.toString(Build.VERSION.SDK_INT));

        ru.galtatra.connector.utils.Utils.a("PosExchange "+bt_addr+" request",request);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        }else {
            execute(request);
        }
    }

    /**
     * The port must be 1–65535. The connection itself is opened later by connect on the background
     * thread, so a host that cannot be reached shows up as the Result that connect maps from the
     * device type, not as an exception here.
     */
    public PosExchange(String ip_address, int ip_port, SAParam request, IAsynHandler handler)
    {
        this();
        if(ip_address == null || ip_address.isEmpty()) {
            ru.galtatra.connector.utils.Utils.e("ip_address parameter not valid");
            throw new IllegalArgumentException("ip_address parameter not valid");
        }

        if(ip_port <=0 || ip_port > 65535) {
            ru.galtatra.connector.utils.Utils.e("ip_port parameter not valid");
            throw new IllegalArgumentException("ip_port parameter not valid");
        }

        if ( (request == null) || request.isEmpty() ) {
            ru.galtatra.connector.utils.Utils.e("sa_param parameter not valid");
            throw new IllegalArgumentException("sa_param parameter not valid");
        }

        device = new TcpClient(ip_address, ip_port);
        if (device==null) {
            ru.galtatra.connector.utils.Utils.e("TCP device is no valid");
            throw new IllegalArgumentException("error create TcpClient");
        }
        device.init(null);

        this.handler = handler;
        synchronized(sync) {
            this.res = Result.PROCESSING;
            this.resp = null;
        }

        ru.galtatra.connector.utils.Utils.d("Build.VERSION.SDK_INT: "+Integer.toString(Build.VERSION.SDK_INT));
        ru.galtatra.connector.utils.Utils.d("Build.VERSION.CODENAME: "+Build.VERSION.CODENAME);

        ru.galtatra.connector.utils.Utils.a("PosExchange "+ip_address+String.format(":%d",ip_port)+" request",request);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        }else {
            execute(request);
        }
    }

    /**
     * Can be polled from any thread. It returns PROCESSING until doInBackground has stored its
     * final value.
     */
    public Result GetResult()
    {
        synchronized (sync)
        {
            return res;
        }
    }

    /**
     * Null while the exchange runs and for every final result other than DONE.
     */
    public SAParam GetResponse()
    {
        synchronized (sync)
        {
            return resp;
        }
    }

    @Override
    protected Result doInBackground(SAParam... request)
    {
        ru.galtatra.connector.utils.Utils.d("doInBackground started");

        // If an exception escapes, the shared result is set to ERROR with no response, and
        // OnDone gets the same value.
        Result res = Result.ERROR;
        try {

            SAParam response = new SAParam();

            if ( ! request[0].isEmpty()) {
                // If the send fails, its result becomes the final one and nothing is read.
                Result send_res = send(request[0]);

                if (send_res != Result.DONE) {
                    res = send_res;
                } else {
                    // Builds the answers to device-initiated 63 commands; the finally block
                    // releases it however the loop ends, including by an exception.
                    CustomCommand optCmd = new CustomCommand();
                    try {
                    COMMON_LOOP:  while (true){
                        // Cancellation leaves res as it is, and before the first recv that value
                        // is still ERROR.
                        if (isCancelled()) break COMMON_LOOP;
                        // Each recv call refills the same response object, so the reply kept at
                        // the end is the one from the last successful recv.
                        if ((res = recv(response)) == Result.DONE) {
                            String oper_id = response.getString(SAParam.ID.SAF_OPER_ID);
                            // A reply without an operation id ends the exchange with DONE.
                            if (oper_id == null) {
                                break COMMON_LOOP;
                            }
                            /* Прием пакета */
                            if (oper_id.equals("21")) {
                                /* Ожидание 21 пакета */
                                ru.galtatra.connector.utils.Utils.d("Wait packet");
                                // Each new recv starts a fresh recv_timeout deadline, so repeated
                                // 21 frames keep the exchange waiting for as long as they keep
                                // coming.
                                continue COMMON_LOOP;
                            } else if (oper_id.equals("63")) {
                                String sub_oper = response.getString(SAParam.ID.SAF_CMD_MODE2);
                                if (sub_oper == null) {// под командный код не определен
                                    ru.galtatra.connector.utils.Utils.e("CustomCommand.Execute: "+SAParam.ID.SAF_CMD_MODE2 .toString()+ " is empty.");
                                    // A 63 frame without a sub-code is only logged, and the loop
                                    // goes on to wait for the next frame.
                                    continue COMMON_LOOP;
                                }
                                if (sub_oper.equals("16") ||
                                    sub_oper.equals("17") ||
                                    sub_oper.equals("18")) {
                                    // For sub-codes 16, 17 and 18 the answer from
                                    // CustomCommand.Execute is framed and sent like the request.
                                    // If that fails, its result ends the loop, and send has
                                    // already disconnected.
                                    if ((res = send(optCmd.Execute(response))) != Result.DONE) {
                                        break COMMON_LOOP;
                                    }
                                    continue COMMON_LOOP;
                                }
                                // Any other 63 sub-code, and any operation id other than 21 and
                                // 63, ends the loop with res DONE and keeps this reply.
                                break COMMON_LOOP;
                            } else {
                                break COMMON_LOOP;
                            }
                        }else{
                            // A failed recv ends the exchange with its result, such as CRC_ERROR
                            // or PACKET_ERROR, or ERROR on timeout.
                            break COMMON_LOOP;
                        }
                    }
                    } finally {
                        optCmd.Release();
                    }
                }
            }
            synchronized (sync)
            {
                // The response is kept only together with DONE, so GetResponse never pairs a reply
                // with an error result.
                this.res = res;
                if (this.res == Result.DONE)
                {
                    this.resp = response;
                }else{
                    this.resp = null;
                }
            }

        } catch (Exception ex) {
            // Any exception, for example from SAParam or CustomCommand, turns into ERROR, and the
            // stack is logged one frame per line through Utils.e.
            res = Result.ERROR;
            synchronized (sync)
            {
                this.res = res;
                this.resp = null;
            }
            ru.galtatra.connector.utils.Utils.d("Error ");
            for (StackTraceElement el : ex.getStackTrace()){
                ru.galtatra.connector.utils.Utils.e(el.toString());
            }
        }

        ru.galtatra.connector.utils.Utils.d("doInBackground finished");

        // AsyncTask hands this value to onPostExecute, or calls onCancelled instead if the task
        // was cancelled.
        return res;
    }

    /**
     * Does nothing when the device is closed. With ack_count 3 it writes two ACKs, each after a
     * 200 ms pause, then EOT; with 1 it writes only EOT, so the last frame gets ack_count ACKs in
     * total counting the one recv already wrote. An interrupt during a pause skips the remaining
     * ACKs and the EOT, and write errors are only logged, so close still follows.
     */
    private void endOfTransmission()
    {
        if(device.isOpen()) {
            byte[] buf = new byte[1];
            buf[0] = ACK;
            try {
                if(ack_count > 1) {
                    int i;
                    for (i = ack_count - 1; i > 0; i--) {
                        Thread.sleep(200);
                        ru.galtatra.connector.utils.Utils.d("sending ACK");
                        device.write(buf);
                    }
                }

                ru.galtatra.connector.utils.Utils.d("sending EOT");
                buf[0] = EOT;
                device.write(buf);

            }  catch (InterruptedException ex) {
            } catch (Exception ex){
                ru.galtatra.connector.utils.Utils.d("error end of transmission "+ex.getMessage());
            }
        }
    }

    @Override
    protected void onProgressUpdate(Progress... obj_progress)
    {
        // Runs on the UI thread. Each publishProgress call passes one value, so only the first
        // element is used.
        if ( handler != null ) {
            handler.OnProgress(obj_progress[0]);
        }
    }

    @Override
    protected void onPostExecute(Result result)
    {

        ru.galtatra.connector.utils.Utils.a("PosExchange.Result "+result.toString() );
        if(result == Result.DONE) {
            ru.galtatra.connector.utils.Utils.a("PosExchange.response", GetResponse() );
        }

        if ( handler != null ) {
            handler.OnDone(result);
        }
        ru.galtatra.connector.utils.Utils.d("onPostExecute disconnect");
        disconnect();
    }

    @Override
    protected void onCancelled()
    {
        ru.galtatra.connector.utils.Utils.a("PosExchange Cancelled");
        disconnect();
    }

    /**
     * May run several times in one exchange, from send_one, send, onPostExecute or onCancelled.
     * The ACK and EOT are written only while the device is still open.
     */
    private void disconnect()
    {
        ru.galtatra.connector.utils.Utils.a("PosExchange disconnecting");
        publishProgress(Progress.DISCONNECTING);
        endOfTransmission();
        device.close();
        ru.galtatra.connector.utils.Utils.a("PosExchange disconnected");
        publishProgress(Progress.DISCONNECTED);
    }

    /**
     * A return of 0 from open(null) means success. On failure the device type chooses the result:
     * BLUETOOTH gives BT_DEVICE_NOT_FOUND, TCPIPTYPE gives DEVICE_CONNECT_ERROR, USBTYPE gives
     * USB_DEVICE_ERROR, and anything else gives ERROR.
     */
    private Result connect()
    {
        Result ret = Result.ERROR;
        publishProgress(Progress.CONNECTING);
        if (device.open(null) == 0) {
            byte[] buf = new byte[1024];
            // Stale bytes left from an earlier session are read away so they cannot be mistaken
            // for the ACK or the reply. The loop ends only once read returns zero or less.
            ru.galtatra.connector.utils.Utils.d("Clear buffer");
            while (device.read(buf) > 0) /* Clear buffer */;
            ret = Result.DONE;
            publishProgress(Progress.CONNECTED);
        } else {
            device.getError();
            switch(device.getDeviceType())
            {
                case NONETYPE: ret = Result.ERROR; break;
                case BLUETOOTH: ret = Result.BT_DEVICE_NOT_FOUND; break;
                case TCPIPTYPE: ret = Result.DEVICE_CONNECT_ERROR; break;
                case USBTYPE: ret = Result.USB_DEVICE_ERROR; break;
                default: break;
            }
            publishProgress(Progress.DISCONNECTING);
        }
        return ret;
    }

    /**
     * Writes one complete frame, opening the link first if needed, then waits for the device's
     * answer byte. It returns DONE on ACK, NAK_ERROR on NAK, the connect result if opening fails,
     * SEND_ERROR after a short write, and ERROR when no answer byte arrives in time.
     */
    private Result send_one(byte[] data)
    {
        ru.galtatra.connector.utils.Utils.d("sending...");
        Result result = Result.ERROR;
        boolean send_ok = false;
        publishProgress(Progress.SENDING);
        if (device.isOpen() == false) {
            Result conn_result = connect();
            if (conn_result != Result.DONE) {
                result = conn_result;
            } else {
                ru.galtatra.connector.utils.Utils.d("sending", data);
                if (device.write(data) != data.length) {
                    ru.galtatra.connector.utils.Utils.d("send error disconnect" );
                    disconnect();
                    result = Result.SEND_ERROR;
                } else {
                    send_ok = true;
                }
            }
        }else{
            ru.galtatra.connector.utils.Utils.d("sending", data);
            if (device.write(data) != data.length) {
                ru.galtatra.connector.utils.Utils.d("send error 2 disconnect" );
                disconnect();
                // A short write on a link that was already open triggers one reconnect and one
                // rewrite of the whole frame; a second short write gives SEND_ERROR.
                Result conn_result = connect();
                if (conn_result != Result.DONE) {
                    result = conn_result;
                } else {
                    ru.galtatra.connector.utils.Utils.d("sending", data);
                    if (device.write(data) != data.length) {
                        ru.galtatra.connector.utils.Utils.d("send error 3 disconnect" );
                        disconnect();
                        result = Result.SEND_ERROR;
                    } else {
                        send_ok = true;
                    }
                }
            } else {
                send_ok = true;
            }
        }
        if (send_ok) {
            /* Ожидание ACK */
            ru.galtatra.connector.utils.Utils.d("sending... wait ACK");

            byte[] b = new byte[1];

            b[0] = 0;

            // With ack_timeout 5, this waits until now plus 5000 ms.
            long pt = (long) (ack_timeout * 1000) + System.currentTimeMillis();
            // Reads one byte at a time and ignores bytes other than ACK and NAK. The loop stops on
            // ACK, NAK, a read exception, cancellation or the deadline. After the deadline, b[0]
            // holds the last byte seen or 0, so result stays ERROR and send does not retry.
            for (; pt > System.currentTimeMillis() && !isCancelled(); ) {
                try{
                    int actual_len = device.read(b);
                    if (actual_len <= 0) continue;
                    ru.galtatra.connector.utils.Utils.d("Read(" + actual_len + ") = " + b[0]);
                    if((b[0] == ACK) || (b[0] == NAK)) {
                        break;
                    }
                } catch (Exception ex) {
                    ru.galtatra.connector.utils.Utils.e(ex.toString() );
                    break;
                }
            }

            /* ACK получен - пакет успешно принят, если NAK - пакет поврежден */
            if(b[0] == ACK) {
                ru.galtatra.connector.utils.Utils.d("received ACK");
                result = Result.DONE;
            } else if(b[0] == NAK) {
                ru.galtatra.connector.utils.Utils.e("received NAK");
                result = Result.NAK_ERROR;
            }
        }
        if(result != Result.DONE) {
            ru.galtatra.connector.utils.Utils.e("send error");
        }
        return result;
    }

    /**
     * Builds the frame as STX, the payload length low byte then high byte, the payload, and two
     * CRC bytes. For example, a 300-byte payload gives a 305-byte frame with bytes 1 and 2 set to
     * 0x2C and 0x01, payload at 3–302 and CRC at 303–304. An empty request or a getBytes failure
     * returns ERROR without touching the device.
     */
    private Result send(SAParam sp_req)
    {
        Result result = Result.ERROR;
        byte[] snd_packet = null;
        int len = sp_req.getSize();

        if (len > 0) {
            snd_packet = new byte[5 + len];
            snd_packet[0] = STX;
            snd_packet[1] = (byte) (len & 0xff);
            snd_packet[2] = (byte) ((len >> 8) & 0xff);

            try {
                sp_req.getBytes(snd_packet, 3);
            } catch (Exception ex) {
                ru.galtatra.connector.utils.Utils.e(ex.toString());
                snd_packet = null;
            }

            if (snd_packet != null) {
                // Computes the CRC over the first len+3 bytes into offsets len+3 and len+4; recv
                // checks incoming frames with the same call.
                ru.galtatra.connector.utils.Utils.Crc16(snd_packet, 0, len + 3, len + 3);
            }
        }

        if (snd_packet != null) {
            for (int i = 0; i < SEND_ERROR_RETRY; i++) {
                result = send_one(snd_packet);
                if (result != Result.NAK_ERROR) {
                    break;
                } /* Ретраим */
            }

            // Any final failure closes the link here, even if send_one already disconnected.
            if (result != Result.DONE) {
                ru.galtatra.connector.utils.Utils.d("send result error disconnect");
                disconnect();
            }
        }
        return result;
    }

    /**
     * Collects bytes in rcv_buf until one complete frame passes the CRC check, then answers it
     * with ACK. An STX frame is parsed into response directly. S0X frames are chunks whose data is
     * joined in packet until a header count of 0 marks the last chunk. The result is ERROR if the
     * deadline passes or the task is cancelled first.
     */
    private Result recv(SAParam response)
    {
        ru.galtatra.connector.utils.Utils.d("receiving...");

        Result result = Result.ERROR;

        long pt = (long) (recv_timeout * 1000) + System.currentTimeMillis();

        publishProgress(Progress.RECEIVING);

        byte[] rcv_buf = null;
        byte[] packet = null;

        for (; pt > System.currentTimeMillis() && !isCancelled(); ) {
            byte[] rcv_buf_tmp = new byte[4096];
            int read_len = -1;
            // Bytes saved by an earlier call are used before the device is read again.
            if (receivedData == null) {
                read_len = device.read(rcv_buf_tmp);
            } else {
                // Пришел пакет с двойным STX + LEN + MSG + CRC + [STX + LEN + MSG + CRC]
                ru.galtatra.connector.utils.Utils.d("Read double Packet");
                System.arraycopy(receivedData, 0, rcv_buf_tmp, 0, receivedData.length);
                read_len = receivedData.length;
                receivedData = null;
            }

            // Buffered bytes are parsed again on every pass, even when this read brought nothing
            // new.
            if (read_len > 0 || (rcv_buf != null && rcv_buf.length > 0)) {
                int i, out_len;
                byte[] rcv_buf_new = null;
                if (read_len > 0) {
                    ru.galtatra.connector.utils.Utils.d("read(" + read_len + ") byte");
                    if (rcv_buf == null) {
                        rcv_buf_new = new byte[read_len];
                        System.arraycopy(rcv_buf_tmp, 0, rcv_buf_new, 0, read_len);
                    } else {
                        rcv_buf_new = new byte[rcv_buf.length + read_len];
                        System.arraycopy(rcv_buf, 0, rcv_buf_new, 0, rcv_buf.length);
                        System.arraycopy(rcv_buf_tmp, 0, rcv_buf_new, rcv_buf.length, read_len);
                    }
                    rcv_buf = rcv_buf_new;
                }

                // Finds the first STX or S0X. Bytes before it are dropped below, and if neither
                // appears the whole buffer is kept while more bytes are read.
                for (i = 0; (i < rcv_buf.length) && (rcv_buf[i] != STX) && (rcv_buf[i] != S0X); i++)
                    ;

                if (i < rcv_buf.length) {
                    byte type = 0;
                    type = rcv_buf[i];
                    if (i > 0) {
                        byte[] tmp = new byte[rcv_buf.length - i];
                        System.arraycopy(rcv_buf, i, tmp, 0, rcv_buf.length - i);
                        rcv_buf = tmp;
                    }

                    if (rcv_buf.length > 5) { // 5 - СТХ + МПГЛ + МПГГ + CRC + CRC
                        // The payload length sits in the two bytes after the start byte, and the
                        // frame is complete once out_len+5 bytes are present. For example, out_len
                        // 20 needs 25 bytes, with the CRC at 23 and 24.
                        out_len = ru.galtatra.connector.utils.Utils.BinToInt(rcv_buf, 1, 2);
                        if (rcv_buf.length >= (out_len + 5) && rcv_buf.length >= 5) {
                            // The received CRC bytes are saved first, because Crc16 overwrites
                            // those two positions with the computed value. A mismatch gives
                            // CRC_ERROR and no ACK is sent.
                            byte crc1 = (byte) (rcv_buf[out_len + 4] & 0xff);
                            byte crc2 = (byte) (rcv_buf[out_len + 3] & 0xff);

                            ru.galtatra.connector.utils.Utils.Crc16(rcv_buf, 0, out_len + 3, out_len + 3);
                            if (crc1 != (byte) (rcv_buf[out_len + 4] & 0xff) ||
                                    crc2 != (byte) (rcv_buf[out_len + 3] & 0xff)) {
                                result = Result.CRC_ERROR;
                                break; // crc error
                            }

                            byte[] snd_data = new byte[1];
                            snd_data[0] = ACK;
                            // ACK is written for each frame that passes the CRC check, before its
                            // payload is parsed, so a frame that later gives PACKET_ERROR has
                            // still been acknowledged.
                            device.write(snd_data);

                            if (type == STX) /* Пакет успешно получен */ {
                                try {
                                    // Bytes after this frame's CRC go to receivedData for the next
                                    // recv call, which the loop in doInBackground makes.
                                    response.init(rcv_buf, 3, out_len);
                                    if (rcv_buf.length > out_len + 5) {
                                        receivedData = new byte[rcv_buf.length - out_len - 5];
                                        System.arraycopy(rcv_buf, out_len + 5, receivedData, 0, rcv_buf.length - out_len - 5);
                                        ru.galtatra.connector.utils.Utils.d("double Packet");
                                    }
                                    result = Result.DONE;
                                } catch (Exception ex) {
                                    ru.galtatra.connector.utils.Utils.e(ex.toString());
                                    result = Result.PACKET_ERROR;
                                }
                                break;
                            } else if (type == S0X) {
                                ru.galtatra.connector.utils.Utils.d("multi packet");
                                // An S0X payload holds a two-byte header length xPart at offset 3,
                                // the header fields at offset 5, then out_len-xPart-2 data bytes
                                // up to the CRC. For example, out_len 100 and xPart 10 put the
                                // header at 5–14, 88 data bytes at 15–102 and the CRC at 103.
                                int xPart = ru.galtatra.connector.utils.Utils.BinToInt(rcv_buf, 3, 2);
                                try {
                                    SAParam sp = new SAParam();
                                    sp.init(rcv_buf, 5, xPart);

                                    // This header field holds a decimal count. A missing or empty
                                    // value gives PACKET_ERROR, and a value that is not a number
                                    // makes parseInt throw, which the catch below also turns into
                                    // PACKET_ERROR.
                                    String result_str = sp.getString(SAParam.ID.SAF_02_NOT_USED);
                                    if (result_str == null || result_str.isEmpty()) {
                                        result = Result.PACKET_ERROR;
                                        break;
                                    }
                                    if (packet == null) {
                                        packet = new byte[out_len - xPart - 2];
                                        System.arraycopy(rcv_buf, xPart + 5, packet, 0, out_len - xPart - 2);
                                    } else {
                                        byte[] tmp = new byte[packet.length + out_len - xPart - 2];
                                        System.arraycopy(packet, 0, tmp, 0, packet.length);
                                        System.arraycopy(rcv_buf, xPart + 5, tmp, packet.length, out_len - xPart - 2);
                                        packet = tmp;
                                    }
                                    // A count of 0 marks the last chunk, and all the chunks joined
                                    // so far are then parsed as one reply.
                                    if (Integer.parseInt(result_str) == 0) {
                                        try
                                        {
                                            response.init(packet,0,packet.length);
                                            result = Result.DONE;
                                        }
                                        catch(Exception ex) {
                                            ru.galtatra.connector.utils.Utils.e(ex.toString());
                                            result = Result.PACKET_ERROR;
                                        }
                                        break;
                                    }
                                    // Each chunk that is not the last restarts the recv_timeout
                                    // deadline. Bytes after this frame stay in rcv_buf for the
                                    // next pass rather than going to receivedData.
                                    pt = (long) (recv_timeout * 1000) + System.currentTimeMillis();
                                    if (rcv_buf.length > out_len + 5) {
                                        byte[] tmp = new byte[rcv_buf.length - out_len - 5];
                                        System.arraycopy(rcv_buf, out_len + 5, tmp, 0, rcv_buf.length - out_len - 5);
                                        rcv_buf = tmp;
                                    } else {
                                        rcv_buf = null;
                                    }
                                } catch (Exception ex) {
                                    ru.galtatra.connector.utils.Utils.e(ex.toString());
                                    result = Result.PACKET_ERROR;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (rcv_buf != null) {
            ru.galtatra.connector.utils.Utils.d("receved", rcv_buf);
        }
        if (packet != null) {
            ru.galtatra.connector.utils.Utils.d("receved multi packet", packet);
        }
        if (result != Result.DONE) {
            ru.galtatra.connector.utils.Utils.e("recv error");
        }

        return result;
    }

    /**
     * Both callbacks run on the UI thread through onProgressUpdate and onPostExecute. OnDone comes
     * once for an exchange that finishes and not at all after cancellation.
     */
    public interface IAsynHandler {
        void OnProgress(Progress param);
        void OnDone(Result result);
    }

    /**
     * SetParameter passes one of these to Utils.LogSetMode; the values run from 0 for DISABLED to
     * 3 for DEBUG.
     */
    public enum LogMode
    {
        DISABLED(0),
        ERROR(1),
        ADVANCED(2),
        DEBUG(3);

        private final int value;
        private LogMode(int value){this.value=value;}
        public int getValue(){return value;}
    }

}
