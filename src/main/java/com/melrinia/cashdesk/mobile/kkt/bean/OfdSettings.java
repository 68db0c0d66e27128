/*
 * Holds connection settings for an OFD and, in the nested OperatorOfdMap, a fixed table of known
 * operators keyed by display name. Each table entry is a four-element string array read by
 * position. Every static lookup goes through the one shared container map, so the insertion order
 * of entries decides the order of listed names and ports and which name a reverse lookup returns.
 * The outer class is a value with getters only, and its two constructors fill different subsets of
 * fields.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfdSettings {

    private String name;
    private String inn;
    private String host;
    private int port;
    private String dns;
    private ConnectionType connectionType;
    private int intervalWaitingOfdTime;
    private int intervalRequestingFn;
    private String fnsHost;

    /**
     * Connection-oriented constructor; name and inn stay null, so getName and getInn return null
     * for objects built this way.
     */
    public OfdSettings(String host, int port, String dns, ConnectionType connectionType, int intervalWaitingOfdTime, int intervalRequestingFn, String fnsHost) {
        this.host = host;
        this.port = port;
        this.dns = dns;
        this.connectionType = connectionType;
        this.intervalWaitingOfdTime = intervalWaitingOfdTime;
        this.intervalRequestingFn = intervalRequestingFn;
        this.fnsHost = fnsHost;
    }

    /**
     * Operator-oriented constructor: dns, connectionType and fnsHost stay null and both interval
     * fields stay 0, so the getters for those values give nothing usable on such objects.
     */
    public OfdSettings(String name, String ofdInn, String ofdAddress, int ofdPort) {
        this.name = name;
        this.inn = ofdInn;
        this.host = ofdAddress;
        this.port = ofdPort;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getDns() {
        return dns;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public int getIntervalWaitingOfdTime() {
        return intervalWaitingOfdTime;
    }

    public String getFnsHost() {
        return fnsHost;
    }

    public int getIntervalRequestingFn() {
        return intervalRequestingFn;
    }

    public String getName() {
        return name;
    }

    public String getInn() {
        return inn;
    }

    ///////////////////////////////////////////////////////
    // Possible operator OFD map
    ///////////////////////////////////////////////////////
    // key: name; value: host, ip, port, inn
    @SuppressWarnings("unused")
    public static class OperatorOfdMap {
        //несуществующий ОФД, используется в качестве заглушки для ввода настроек ОФД вручную
        public static final String ANOTHER = "Другой";
        //сам контейнер с ОФД
        public static final LinkedHashMap<String, String[]> container;
        /**
         * A separate ArrayList copy of the container keys, taken once at class load in insertion
         * order; keys put into container afterwards never appear here, and getOfdPorts iterates
         * this list, not the map.
         */
        public static final List<String> ofdNames;

        /**
         * Index 2 must stay decimal text because getPortByName parses it with Integer.parseInt,
         * which throws NumberFormatException otherwise. These array initializers run before the
         * static block below only because they come earlier in the text.
         */
        private static final String[] OFD1 = {"k-server.1-ofd.ru", "91.107.114.10", "7777", "7709364346"};
        private static final String[] TAXCOM = {"f1.taxcom.ru", "193.0.214.11", "7777", "7704211201"};
        private static final String[] PLATFORMA_OFD = {"ofdp.platformaofd.ru", "185.170.204.91", "21101", "9715260691"};
        private static final String[] OFD_YA = {"connect.ofd-ya.ru", "91.107.67.212", "7779", "7728699517"};
        private static final String[] PETER_OFD = {"gate.ofd.ru", "185.15.172.18", "4000", "7841465198"};
        private static final String[] YANDEX_OFD = {"kkt.ofd.yandex.net", "185.32.186.252", "12345", "7704358518"};
        private static final String[] KALUGA_ASTRAL = {"ofd.astralnalog.ru", "91.239.5.68", "7777", "4029017981"};
        private static final String[] TENZOR = {"kkt.sbis.ru", "91.213.144.28", "7777", "7605016030"};
        private static final String[] GARANT = {"ofd.garantexpress.ru", "141.101.203.186", "30801", "7729633131"};
        private static final String[] KONTUR = {"ofd.kontur.ru", "46.17.204.250", "7777", "6663003127"};
        private static final String[] CORUS = {"091.239.005.068", "091.239.005.068", "7777", "7729633131"};

        //OFD SANDBOXes
        private static final String[] OFD1_TEST = {"kkm-server-test.1-ofd.ru", "95.213.230.112", "7777", "7709364346"};
        private static final String[] TAXCOM_TEST = {"f1test.taxcom.ru", "193.0.214.11", "7778", "7704211201"};
        private static final String[] PLATFORMA_OFD_TEST = {"ofdt.platformaofd.ru", "185.170.204.85", "19081", "9715260691"};
        private static final String[] OFD_YA_TEST = {"connect.ofd-ya.ru", "91.107.67.212", "7790", "7728699517"};
        private static final String[] PETER_OFD_TEST = {"testgate.ofd.ru", "52.29.225.198", "4001", "7841465198"};
        private static final String[] KALUGA_ASTRAL_TEST = {"demo.ofd.astralnalog.ru", "91.239.5.75", "7777", "4029017981"};
        private static final String[] KONTUR_TEST = {"ofd.kontur.ru", "46.17.204.250", "7779", "6663003127"};
        private static final String[] CORUS_TEST = {"92.38.2.78", "92.38.2.78", "7001", "7729633131"};


        /**
         * Placeholder fields for the manual-entry name; as the last entry inserted, its port text
         * "0" ends up last in getOfdPorts, and getPortByName returns 0 for it.
         */
        private static final String[] CUSTOM = {"", "", "0", ""};

        static {
            container = new LinkedHashMap<>();
            // All production entries are put before all test entries, and some test entries repeat
            // a production host or IP, so the reverse lookups below return the production name for
            // those shared values.
            container.put("Первый ОФД", OFD1);
            container.put("Такском", TAXCOM);
            container.put("Платформа ОФД", PLATFORMA_OFD);
            container.put("Ярус", OFD_YA);
            container.put("Питер-Сервис", PETER_OFD);
            container.put("Яндекс.ОФД", YANDEX_OFD);
            container.put("КАЛУГА АСТРАЛ", KALUGA_ASTRAL);
            container.put("Тензор", TENZOR);
            container.put("Гарант", GARANT);
            container.put("Контур", KONTUR);
            container.put("Корус Консалтинг СНГ", CORUS);
            container.put("(Тест) Первый ОФД", OFD1_TEST);
            container.put("(Тест) Такском", TAXCOM_TEST);
            container.put("(Тест) Платформа ОФД", PLATFORMA_OFD_TEST);
            container.put("(Тест) Ярус", OFD_YA_TEST);
            container.put("(Тест) Питер-Сервис", PETER_OFD_TEST);
            container.put("(Тест) КАЛУГА АСТРАЛ", KALUGA_ASTRAL_TEST);
            container.put("(Тест) Контур", KONTUR_TEST);
            container.put("(Тест) Корус Консалтинг СНГ", CORUS_TEST);
            // ANOTHER is put last so it ends ofdNames and every list built from it.
            container.put(ANOTHER, CUSTOM);

            ofdNames = new ArrayList<>(container.keySet());
        }

        private OperatorOfdMap() {

        }

        // домен и IP адрес выбранного ОФД без повторов
        public static List<String> getOfdHostAndIp(String ofdName) {
            List<String> resList = new ArrayList<>();

            String[] ofdData = container.get(ofdName);

            // The manual-entry placeholder yields an empty list instead of its placeholder fields.
            if (ofdName.equals(ANOTHER)) {
                return resList;
            }

            // resList is still empty here, so the host is always added; the duplicate check only
            // matters for the IP.
            if (!resList.contains(ofdData[0])) {
                resList.add(ofdData[0]);
            }
            // Entries whose host and IP fields hold identical text produce a one-element list,
            // since the IP equals the host already added.
            if (!resList.contains(ofdData[1])) {
                resList.add(ofdData[1]);
            }

            return resList;
        }

        // все порты известных ОФД без повторов
        public static List<String> getOfdPorts() {
            // Ports are kept in first-seen order over ofdNames; the many entries with port 7777
            // add a single "7777" at the place of its first occurrence.
            List<String> resList = new ArrayList<>();
            for (String ofdName : ofdNames) {
                String port = String.valueOf(container.get(ofdName)[2]);
                if (!resList.contains(port)) {
                    resList.add(port);
                }
            }
            return resList;
        }

        public static String getHostByName(String ofdName) {
            // An unknown name returns null instead of failing; a null name also lands here because
            // containsKey(null) is false for this map, which never stores a null key.
            if (!container.containsKey(ofdName)) {
                return null;
            }
            return container.get(ofdName)[0];
        }

        public static String getIpByName(String ofdName) {
            if (!container.containsKey(ofdName)) {
                return null;
            }
            return container.get(ofdName)[1];
        }

        public static String getInnByName(String ofdName) {
            if (!container.containsKey(ofdName)) {
                return null;
            }
            return container.get(ofdName)[3];
        }

        public static int getPortByName(String ofdName) {
            if (!container.containsKey(ofdName)) {
                // -1 marks an unknown name, distinct from the 0 returned for the manual-entry
                // placeholder.
                return -1;
            }
            return Integer.parseInt(container.get(ofdName)[2]);
        }


        /**
         * Linear scan in insertion order returning the first name whose host matches exactly and
         * case-sensitively; a null host matches nothing, since equals(null) is false, so the
         * result is null.
         */
        public static String findNameOfdByHost(String host) {
            for (Map.Entry<String, String[]> entry : container.entrySet()) {
                String[] ofdData = entry.getValue();
                if (ofdData[0].equals(host)) {
                    return entry.getKey();
                }
            }
            return null;
        }

        /**
         * Same first-match scan over the IP field; matching is plain text equality, so two
         * spellings of one address are not treated as equal.
         */
        public static String findNameOfdByIp(String ip) {
            for (Map.Entry<String, String[]> entry : container.entrySet()) {
                String[] ofdData = entry.getValue();
                if (ofdData[1].equals(ip)) {
                    return entry.getKey();
                }
            }

            return null;
        }
    }
    ///////////////////////////////////////////////////////


    public enum ConnectionType {
        BLUETOOTH,
        USB,
        EOU,
        ETHERNET,
        WI_FI,
        GSM,
        EORS
    }
}
