package com.base.server;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Runs stubs/http-stand-in/HttpStandIn.java, with its data file, on a free port for the tests that
 * call outside APIs, once per test JVM; tests point the service's URL settings at {@link #baseUrl()}.
 */
public final class HttpStandInServer {

    /** Where the tests' copy logs the requests it answers */
    public static final String LOG = "target/http-stand-in-test.log";

    private static String baseUrl;

    private HttpStandInServer() {
    }

    public static synchronized String baseUrl() {
        if (baseUrl == null) {
            baseUrl = start();
        }
        return baseUrl;
    }

    private static String start() {
        try {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process process = new ProcessBuilder(java, "stubs/http-stand-in/HttpStandIn.java", String.valueOf(port),
                    "stubs/http-stand-in/stand-in-data.tsv")
                    .redirectErrorStream(true)
                    .redirectOutput(new File(LOG))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 300; i++) {
                try (Socket probe = new Socket()) {
                    probe.connect(new InetSocketAddress("127.0.0.1", port), 200);
                    return "http://127.0.0.1:" + port;
                } catch (IOException notYet) {
                    Thread.sleep(100);
                }
            }
            throw new IllegalStateException("the HTTP stand-in did not start, see " + LOG);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
