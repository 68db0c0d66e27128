/*
 * Runs request–response exchanges with the device over two byte-array queues: frames go out on
 * outputQueue and incoming chunks are polled from inputQueue. execute sends each part of a
 * request, in order, through sendAndReceive. sendAndReceive builds and sends a framed message,
 * gathers chunks until they form a valid frame, acknowledges that frame and lets the request parse
 * it. execute, sendAndReceive and writeBytes are synchronized on the same instance, so only one
 * exchange uses the shared queues at a time.
 */
package com.melrinia.cashdesk.hardware.starrys;

import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.logging.AppLogger;
import com.melrinia.cashdesk.hardware.starrys.logging.LoggerHolder;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class StarrysTransport {

    /**
     * Chunks received from the device; cleared before each send.
     */
    private BlockingQueue<byte[]> inputQueue;
    /**
     * Request frames and ACK bytes going to the device.
     */
    private BlockingQueue<byte[]> outputQueue;

    public StarrysTransport(BlockingQueue<byte[]> inputQueue, BlockingQueue<byte[]> outputQueue,  AppLogger appLogger) {
        this.inputQueue = inputQueue;
        this.outputQueue = outputQueue;

        // Registers appLogger with LoggerHolder, and every log call in this class goes through
        // LoggerHolder.getLogger().
        LoggerHolder.setLogger(appLogger);
    }

    /**
     * Синхронное выполнение команды
     */
    public synchronized <R extends Response2> R execute(AbstractRequest2<R> request) throws StarrysException {
        // A request may expand into several parts via toList, and they are sent in order. A failed
        // part stops the run with its error description, and only the last part's response is
        // returned. An empty list falls through to the exception below.
        for(int i = 0; i < request.toList().size(); i++){
            AbstractRequest2<R> partialRequest = (AbstractRequest2<R>) request.toList().get(i);
            logRequest(partialRequest);
            R response;
            try {
                response = sendAndReceive(partialRequest);
            } catch (IOException | InterruptedException e) {
                LoggerHolder.getLogger().error(e);
                throw new StarrysException(e);
            }
            if(!response.isSuccess()) {
                throw new StarrysException(response.getError().getDescription());
            }

            logResponse(partialRequest.getCommand(), response);

            if(i == request.toList().size() -1){
                return response;
            }
        }
        String message = "При пакетной обработке не найден конечный пакет";
        LoggerHolder.getLogger().info(message);
        throw new StarrysException(message);
    }

    private void logRequest(AbstractRequest2 request){
        LoggerHolder.getLogger().info(String.format(">>> %s: %s", request.getCommand().name(), GsonHolder.getGson().toJson(request)));
    }

    private void logResponse(Command command, Response2 response){
        LoggerHolder.getLogger().info(String.format("<<< %s: %s", command.name(), GsonHolder.getGson().toJson(response)));
    }

    private synchronized <R extends Response2> R sendAndReceive(AbstractRequest2<R> request) throws StarrysException, IOException, InterruptedException {
        // Only commands with an RS232 code can be framed, because sendFrame writes that code as
        // the command byte.
        if(request.getCommand().getCommandRs232() == null) throw new StarrysException("Команда не поддерживается по протоколу RS232");

        // Drops chunks left over from earlier exchanges so they aren't taken as part of this
        // reply.
        inputQueue.clear();

        /* SEND */ // отправка запроса
        sendFrame(request);

        // добавляем чанки в результирующий массив, пока результат не выглядит валидно
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // Up to four polls of 5 seconds each, which is the 20-second limit in the final message. A
        // timed-out poll (null) or a lone ACK still uses up one attempt.
        for(int i = 0; i < 4; i++) {
            byte[] response = inputQueue.poll(5, TimeUnit.SECONDS); // 5 секунд на получение каждого следующего чанка
            LoggerHolder.getLogger().info("part: " + StarrysCodec.toHexString(response));
            if(response != null && (response.length != 1 || response[0] != 0x06)) { // проверка на ACK из первого чанка
                // A chunk that is only NAK (0x15) means the device rejected the request, so
                // waiting stops at once.
                if(response.length == 1 && response[0] == 0x15) {
                    throw new StarrysException("Неизвестная ошибка в запросе (NAK)");
                }
                int srcPos = 0;

                if (result.size() == 0 && response[0] == 0x06) {
                    srcPos = 1; // пропускаем первый байт из ответного сообщения, если это 0x06
                }

                result.write(response, srcPos, response.length - srcPos);

                byte[] bytes = result.toByteArray();
                // Bytes build up across chunks, so a reply split over several chunks passes only
                // once it is complete. The device then gets an ACK before the reply is parsed.
                if (isValidFrame(bytes)) {
                    writeBytes(new byte[]{0x06}); // шлем ACK

                    LoggerHolder.getLogger().info(String.format("<<< %s", StarrysCodec.toHexString(result.toByteArray())));

                    return request.readResponse(new ByteArrayInputStream(result.toByteArray()));
                }
            }
        }
        throw new StarrysException("Превышено время ожидания ответа (20 сек.)");
    }

    // отправка запроса
    private <R extends Response2> void sendFrame(AbstractRequest2<R> request) throws IOException, InterruptedException {
        byte[] payload = request.encodePayload();
        // The length byte counts the payload plus a fixed 5, plus one more when a subcommand byte
        // is present.
        int lengthByte = 5 + payload.length;
        if(request.getCommand().getSubCommand() != null){
            lengthByte += 1;
        }

        // Frame layout: STX, length, command, optional subcommand, password, payload, checksum.
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(2); //STX
        frame.write(lengthByte);
        frame.write(request.getCommand().getCommandRs232().byteValue());
        if(request.getCommand().getSubCommand() != null){
            frame.write(request.getCommand().getSubCommand().byteValue());
        }
        frame.write(request.encodePassword());
        frame.write(payload);
        byte[] data = frame.toByteArray();
        // XORs everything after STX, from the length byte through the payload, and appends the
        // result as the last byte.
        frame.write(StarrysCodec.xorChecksum(data, 1, data.length));

        LoggerHolder.getLogger().info(String.format(">>> %s", StarrysCodec.toHexString(frame.toByteArray())));

        writeBytes(frame.toByteArray());
    }

    /**
     * Run on the gathered bytes after every chunk, so a frame that is still incomplete fails here
     * and polling goes on.
     */
    private boolean isValidFrame(byte[] frame){
        // A frame is STX, then the length byte, then the body, then the checksum, so the length
        // byte equals the total size minus 3. The checksum covers the length byte and the body.
        return frame.length > 4
                && frame[0] == 2
                && frame.length - 3 == frame[1]
                && StarrysCodec.xorChecksum(frame, 1, frame.length - 1) == frame[frame.length-1];
    }

    /**
     * BlockingQueue.put waits for space if outputQueue is bounded and full.
     */
    private synchronized void writeBytes(byte... value) throws InterruptedException {
        LoggerHolder.getLogger().info(StarrysCodec.toHexString(value));
        outputQueue.put(value);
    }
}
