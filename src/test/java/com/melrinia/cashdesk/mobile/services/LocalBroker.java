/*
 * Starts one RabbitMQ node per test JVM; start is synchronized and returns early once the started
 * flag is set. start makes a key and a self-signed certificate with openssl, installs that
 * certificate as the JVM's default TLS trust, and writes the config and an empty plugin list. It
 * then launches rabbitmq-server, polls both ports until they accept connections, and creates the
 * vhost and guest rights with rabbitmqctl. Every child process gets the same environment from
 * environment(), so rabbitmqctl addresses the same node, files and directories as the server.
 */
package com.melrinia.cashdesk.mobile.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * A RabbitMQ broker (Debian's rabbitmq-server) started for the tests in target/rabbitmq: plain
 * AMQP on 5672, AMQP over TLS on 5671 with a self-signed certificate (which the JVM's default SSL
 * context is made to trust), and the "fiscal-processing" virtual host open to guest. It is stopped
 * when the test JVM ends.
 */
public class LocalBroker {

    /**
     * Used both as RABBITMQ_NODENAME and as rabbitmqctl's -n argument; the two must match for the
     * control commands to reach this node.
     */
    static final String NODE = "cashdesk-test@localhost";
    /**
     * Set only as start's last step, so a start that threw can be tried again from the beginning.
     */
    private static boolean started;

    /**
     * Tests check this first and skip through Assume when the server binary is missing or not
     * executable.
     */
    public static boolean installed() {
        return new File("/usr/sbin/rabbitmq-server").canExecute();
    }

    public static synchronized void start() throws Exception {
        if (started)
            return;
        // Made absolute because the paths are written into the config file and the child processes
        // run with this directory as their working directory.
        File dir = new File("target/rabbitmq").getAbsoluteFile();
        dir.mkdirs();
        // -nodes leaves the private key unencrypted so the broker can read it without a
        // passphrase; the certificate is valid for 2 days.
        run(dir, "openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-subj", "/CN=localhost",
                "-keyout", "key.pem", "-out", "cert.pem");
        String cert = new File(dir, "cert.pem").getPath();
        // Only code that asks SSLContext.getDefault() after this point sees the new context.
        trust(new File(dir, "cert.pem"));
        // The one self-signed certificate serves as both CA file and server certificate;
        // verify_none with fail_if_no_peer_cert false lets clients connect without a certificate
        // of their own.
        Files.write(new File(dir, "rabbitmq.conf").toPath(), ("listeners.tcp.default = 5672\n"
                + "listeners.ssl.default = 5671\n"
                + "ssl_options.cacertfile = " + cert + "\n"
                + "ssl_options.certfile = " + cert + "\n"
                + "ssl_options.keyfile = " + new File(dir, "key.pem").getPath() + "\n"
                + "ssl_options.verify = verify_none\n"
                + "ssl_options.fail_if_no_peer_cert = false\n").getBytes(StandardCharsets.UTF_8));
        // The Erlang term for an empty list, so no plugins are enabled.
        Files.write(new File(dir, "enabled_plugins").toPath(), "[].".getBytes(StandardCharsets.UTF_8));
        // As root, the files are handed to the rabbitmq user and group so that a node running as
        // that user can read and write them.
        if ("root".equals(System.getProperty("user.name")))
            run(dir, "chown", "-R", "rabbitmq:rabbitmq", dir.getPath());
        ProcessBuilder server = new ProcessBuilder("rabbitmq-server").directory(dir)
                .redirectErrorStream(true).redirectOutput(new File(dir, "server.out"));
        environment(server.environment(), dir);
        server.start();
        // Waits up to 60 seconds, checking every 500 ms; both the TLS and the plain listener must
        // accept a connection.
        long deadline = System.currentTimeMillis() + 60000;
        while (!listening(5671) || !listening(5672)) {
            if (System.currentTimeMillis() > deadline)
                throw new IllegalStateException("RabbitMQ did not start, see " + dir + "/server.out");
            Thread.sleep(500);
        }
        // Runs only after the ports answer, because rabbitmqctl needs the running node.
        run(dir, "rabbitmqctl", "-q", "-n", NODE, "add_vhost", "fiscal-processing");
        run(dir, "rabbitmqctl", "-q", "-n", NODE, "set_permissions", "-p", "fiscal-processing", "guest", ".*", ".*", ".*");
        // Failures are ignored at exit; epmd -kill stops the Erlang port mapper left behind after
        // the node stops.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                run(dir, "rabbitmqctl", "-q", "-n", NODE, "stop");
                run(dir, "epmd", "-kill");
            } catch (Exception ignored) {
            }
        }));
        started = true;
    }

    /**
     * load(null, null) starts an empty in-memory keystore holding only the broker certificate, so
     * the new default context trusts that certificate and none of the JVM's usual CAs.
     */
    private static void trust(File cert) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        try (InputStream in = new FileInputStream(cert)) {
            store.setCertificateEntry("broker", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
    }

    /**
     * Keeps the node's database, logs and config inside dir; RABBITMQ_CONFIG_FILE names
     * rabbitmq.conf without its extension.
     */
    private static void environment(Map<String, String> env, File dir) {
        env.put("RABBITMQ_NODENAME", NODE);
        env.put("RABBITMQ_DIST_PORT", "25674");
        env.put("RABBITMQ_BASE", dir.getPath());
        env.put("RABBITMQ_MNESIA_BASE", new File(dir, "mnesia").getPath());
        env.put("RABBITMQ_LOG_BASE", new File(dir, "log").getPath());
        env.put("RABBITMQ_CONFIG_FILE", new File(dir, "rabbitmq").getPath());
        env.put("RABBITMQ_ENABLED_PLUGINS_FILE", new File(dir, "enabled_plugins").getPath());
    }

    /**
     * Any failure to connect, such as connection refused, counts as not yet listening; the socket
     * closes at once.
     */
    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Output of every command is appended to one commands.out in dir.
     */
    private static void run(File dir, String... command) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "commands.out")));
        environment(builder.environment(), dir);
        Process process = builder.start();
        // waitFor is checked first: on timeout it returns false and exitValue, which throws for a
        // process still running, is never called.
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0)
            throw new IllegalStateException(String.join(" ", command) + " failed, see " + dir + "/commands.out");
    }
}
