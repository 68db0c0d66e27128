package com.melrinia.cashdesk.hardware.vikiprint.connection;

import com.melrinia.cashdesk.hardware.vikiprint.command.FiscalRequest;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.Closeable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Frames exchanged with the device are told apart by their first byte. An outgoing single ENQ must
 * be answered by an ACK; a full reply starts with STX. All device traffic here is serialized on
 * this object's monitor.
 */
public class VikiprintConnection implements Closeable {

    private static final byte STX = 2;
    private static final byte ENQ = 5;
    private static final byte ACK = 6;

    // Обработчик отправки пакетов в ккм
    private PacketSentListener sentListener;
    // Очередь для получения ответов от ккм
    private BlockingQueue<byte[]> responseQueue;
    // Логгер для логирования активности работы с ккм
    protected TrafficLogger logger;
    // Код доступа
    private String accessCode;
    // Поток синхронизации чеков
    private Thread worker;

    /**
     * Конструктор
     * @param responseQueue очередь, из которой читаются ответы от ккм
     * @param sentListener - обработчик события при отправке данных
     * @param logger - логгер
     * @param accessCode - код доступа к ккм
     */
    public VikiprintConnection(String accessCode,  BlockingQueue<byte[]> responseQueue, PacketSentListener sentListener, TrafficLogger logger) {
        // The queue is only read from, never filled here. Whatever delivers device bytes must put
        // each whole frame into it.
        this.responseQueue = responseQueue;
        this.sentListener = sentListener;
        this.logger = logger;
        this.accessCode = accessCode;
    }

    /**
     * Открыть соединение с ккм
     * @param runOfdWorker флаг - использовать (true) или нет (false) фоновую синхронизацию чеков с офд
     */
    public void open(boolean runOfdWorker) {
        // The device must answer the ENQ probe within the receive timeout, or open fails and no
        // sync thread is started.
        if (!ping()) {
            throw new VikiprintException("\u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043d\u0430\u0447\u0430\u0442\u044c \u0440\u0430\u0431\u043e\u0442\u0443 \u0441 \u041a\u041a\u041c");
        }
        if (runOfdWorker) {
            // The worker issues its own commands through execute. They interleave with caller
            // commands one whole command at a time.
            worker = new OfdSyncThread(this, logger);
            worker.start();
        }
    }

    /**
     * Закрыть соединение с ккм
     */
    @Override
    public void close() {
        // Interrupt only signals the worker and does not wait for it. A command already in flight
        // may still finish after close returns.
        if (this.worker != null) {
            this.worker.interrupt();
            this.worker = null;
        }
    }

    /**
     * Пинг связи с ккм
     * @return true - если прошёл успешно, иначе - false
     */
    private boolean ping() {
        // One-byte ENQ frame. Any first byte other than ACK counts as failure.
        sendControl(ENQ);
        return readFrame()[0] == ACK;
    }

    /**
     * Выполнить запрос к ккм
     * @param command -запрос (команда)
     * @param <R> - тип ответа от ккм на команду
     * @return ответ ккм
     */
    public synchronized  <R extends VikiprintResponse> R execute(FiscalRequest<R> command) {
        // The access code replaces the default frame prefix on every call. This is done before
        // encode, so it is part of the checksum.
        command.setPrefix(this.accessCode);
        // Replies left over from an earlier command are dropped, so the next frame read belongs to
        // this request.
        if (this.responseQueue != null) {
            this.responseQueue.clear();
        }

        send(command.encode());

        // Commands with responseRequired set to false are fire-and-forget: no reply is awaited and
        // null is returned.
        if (command.isResponseRequired()) {
            return readResponse(command);
        }
        return null;
    }

    /**
     * Прочитать ответ ккм на запрос {@code command}
     * @param command  - запрос (команда) к ккм
     * @param <R> - тип ответа ккм на запрос
     * @return - ответ ккм
     */
    private synchronized  <R extends VikiprintResponse> R readResponse(FiscalRequest<R> command) {
        byte[] response = readFrame();
        // readFrame also lets ACK through. A bare ACK here is still rejected, because a command
        // reply must be a full STX frame.
        if (response[0] == STX) {
            return command.parseResponse(response);
        } else {
            throw new VikiprintException("\u041d\u0435\u043e\u0436\u0438\u0434\u0430\u0435\u043c\u044b\u0439 \u0444\u043e\u0440\u043c\u0430\u0442 \u043e\u0442\u0432\u0435\u0442\u0430");
        }
    }

    protected synchronized byte[] receive() {
        try {
            // Waits up to 20 seconds for one frame. A timeout throws, and so does an interrupt,
            // which keeps the thread's interrupt status set.
            byte[] answer = responseQueue.poll(20, TimeUnit.SECONDS);
            if (answer == null) {
                throw new RuntimeException("\u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d\u043e \u0432\u0440\u0435\u043c\u044f \u043e\u0436\u0438\u0434\u0430\u043d\u0438\u044f \u043e\u0442\u0432\u0435\u0442\u0430");
            }
            return answer;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting for device reply", e);
        }
    }

    /**
     * Чтение пакета с ответом от ккм
     * @return ответ ккм на запрос (команду)
     */
    private synchronized byte[] readFrame() {
        byte[] answer = receive();
        // Only STX and ACK frames are logged as received. Anything else throws before it is
        // logged.
        if (answer[0] == STX || answer[0] == ACK) {
            logger.logReceived(answer);
            return answer;
        }
        throw new VikiprintException("\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0439 \u0444\u043b\u0430\u0433 \u043e\u0442\u0432\u0435\u0442\u0430 " + answer[0]);
    }


    private synchronized void sendControl(byte cmd) {
        send(new byte[]{cmd});
    }

    /**
     * Отправить пакет с запросом к ккм
     * @param packet - пакета команды
     */
    protected synchronized void send(byte[] packet) {
        // Logged before handing off, so a packet appears in the log even if the listener throws.
        logger.logSent(packet);
        sentListener.onPacketSent(packet);
    }

}
