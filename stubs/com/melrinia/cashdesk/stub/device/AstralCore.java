// Stand-in for a register of KktType.ASTRAL on the network (driven by kkt/astral/AstralKkt through
// hardware/astral/AstralDriver). A TCP server on the loopback address: each frame is a 4-byte
// big-endian length and UTF-8 JSON {"command","sessionKey",...}, answered in the same framing with
// {"result","description",...} and the fields the driver's responses read. It checks the login,
// password and connection password, keeps the session key, the shift, the open check, the cash and
// the document numbers in memory, and refuses what the shift state does not allow.
package com.melrinia.cashdesk.stub.device;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AstralCore {

    private final Gson gson = new Gson();
    private final String login, password, connectionPassword;
    private ServerSocket server;

    private String sessionKey;
    private boolean shiftOpen;
    private int shiftNum;
    private int checkNum;
    private int fiscalDocNum;
    private Date lastDocTime = new Date();
    private long cash;
    private boolean checkOpen;
    private long checkSum;
    /** Every printed line and every closed document's summary, in order. */
    public final List<String> printed = new ArrayList<>();

    public AstralCore(String login, String password, String connectionPassword) {
        this.login = login;
        this.password = password;
        this.connectionPassword = connectionPassword;
    }

    public AstralCore start() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try (Socket s = socket) {
                                    serve(new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
                                } catch (IOException ignored) {
                                }
                            }
                        }).start();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(DataInputStream in, DataOutputStream out) throws IOException {
        while (true) {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            Map<String, Object> answer;
            synchronized (this) {
                answer = command(gson.fromJson(new String(frame, StandardCharsets.UTF_8), Map.class));
            }
            byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }

    private static int number(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }

    private static String money(long minorUnits) {
        return String.format("%d.%02d", minorUnits / 100, minorUnits % 100);
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    private Map<String, Object> command(Map request) {
        Map<String, Object> answer = new HashMap<>();
        String command = (String) request.get("command");
        if ("OpenSession".equals(command)) {
            if (!login.equals(request.get("login")) || !password.equals(request.get("password"))
                    || !connectionPassword.equals(request.get("connectionPassword"))) {
                return error(answer, 3, "Неверный логин или пароль");
            }
            sessionKey = UUID.randomUUID().toString();
            answer.put("sessionKey", sessionKey);
            answer.put("protocolVer", "2.1");
            return ok(answer);
        }
        if (sessionKey == null || !sessionKey.equals(request.get("sessionKey"))) {
            return error(answer, 4, "Сессия не открыта");
        }
        switch (command) {
            case "CloseSession":
                sessionKey = null;
                break;
            case "GetCommonInfo":
                answer.put("model", "АСТРАЛ ТЕЛЕКОМ");
                answer.put("kktNum", "0000000000001234");
                answer.put("fnNum", "9999078900054321");
                answer.put("ffdFnVer", "1.2");
                answer.put("protocolVer", "2.1");
                answer.put("dateTime", time(new Date()));
                break;
            case "GetStatus": {
                Map<String, Object> shift = new HashMap<>();
                shift.put("isOpen", shiftOpen);
                shift.put("num", shiftNum);
                shift.put("cash", cash);
                Map<String, Object> check = new HashMap<>();
                check.put("isOpen", checkOpen);
                check.put("num", checkNum);
                check.put("sum", checkSum);
                Map<String, Object> lastDoc = new HashMap<>();
                lastDoc.put("num", fiscalDocNum);
                lastDoc.put("dateTime", time(lastDocTime));
                Map<String, Object> fn = new HashMap<>();
                fn.put("status", 3);
                fn.put("lastDoc", lastDoc);
                answer.put("dateTime", time(new Date()));
                answer.put("paperPresence", true);
                answer.put("shiftInfo", shift);
                answer.put("checkInfo", check);
                answer.put("fnInfo", fn);
                break;
            }
            case "OpenShift":
                if (shiftOpen) return error(answer, 11, "Смена уже открыта");
                shiftOpen = true;
                shiftNum++;
                checkNum = 0;
                document(answer, "ОТКРЫТИЕ СМЕНЫ " + shiftNum + " " + cashier(request));
                break;
            case "CloseShift":
                if (!shiftOpen) return error(answer, 12, "Смена закрыта");
                if (checkOpen) return error(answer, 13, "Чек открыт");
                shiftOpen = false;
                document(answer, "ЗАКРЫТИЕ СМЕНЫ " + shiftNum + " " + cashier(request));
                break;
            case "ResetCheck":
                checkOpen = false;
                break;
            case "OpenCheck":
                if (!shiftOpen) return error(answer, 12, "Смена закрыта");
                if (checkOpen) return error(answer, 13, "Чек открыт");
                checkOpen = true;
                checkSum = 0;
                answer.put("shiftNum", shiftNum);
                answer.put("checkNum", checkNum + 1);
                break;
            case "AddGoods": {
                if (!checkOpen) return error(answer, 14, "Чек не открыт");
                long sum = (long) number(request.get("qty")) * number(request.get("price")) / 10000;
                checkSum += sum;
                printed.add(request.get("productName") + " " + money(sum));
                answer.put("goodsSum", sum);
                answer.put("checkSum", checkSum);
                break;
            }
            case "CloseCheck": {
                if (!checkOpen) return error(answer, 14, "Чек не открыт");
                Map payment = (Map) request.get("payment");
                long paid = 0;
                for (Object amount : payment.values()) {
                    paid += number(amount);
                }
                long nonCash = paid - number(payment.get("cash"));
                if (paid < checkSum || nonCash > checkSum) return error(answer, 15, "Сумма оплаты меньше суммы чека");
                long change = paid - checkSum;
                cash += number(payment.get("cash")) - change;
                checkOpen = false;
                checkNum++;
                answer.put("shiftNum", shiftNum);
                answer.put("checkNum", checkNum);
                answer.put("changeSum", change);
                document(answer, "ИТОГ " + money(checkSum) + " СДАЧА " + money(change));
                break;
            }
            case "BringMoney":
            case "WithdrawMoney": {
                if (!shiftOpen) return error(answer, 12, "Смена закрыта");
                int sum = number(request.get("sum"));
                if ("WithdrawMoney".equals(command) && sum > cash) return error(answer, 16, "Недостаточно наличных");
                cash += "BringMoney".equals(command) ? sum : -sum;
                break;
            }
            case "PrintReport":
                printed.add("X-ОТЧЕТ СМЕНА " + shiftNum + " НАЛИЧНЫЕ " + money(cash));
                break;
            case "Print":
                printed.add((String) request.get("string"));
                break;
            case "Beep":
                break;
            default:
                return error(answer, 1, "Неизвестная команда");
        }
        return ok(answer);
    }

    private static String cashier(Map request) {
        Map cashierInfo = (Map) request.get("cashierInfo");
        return cashierInfo == null ? "" : String.valueOf(cashierInfo.get("cashierName"));
    }

    private void document(Map<String, Object> answer, String text) {
        fiscalDocNum++;
        lastDocTime = new Date();
        answer.put("fiscalDocNum", fiscalDocNum);
        // The fiscal sign here depends only on the document number (document 3 gives 1000023757),
        // whereas a real fiscal drive computes it cryptographically from the document's data with
        // a key held inside the drive.
        answer.put("fiscalSign", String.valueOf(1000000000L + fiscalDocNum * 7919L));
        printed.add(text);
    }

    private static Map<String, Object> ok(Map<String, Object> answer) {
        answer.put("result", 0);
        answer.put("description", "");
        return answer;
    }

    private static Map<String, Object> error(Map<String, Object> answer, int result, String description) {
        answer.put("result", result);
        answer.put("description", description);
        return answer;
    }
}
