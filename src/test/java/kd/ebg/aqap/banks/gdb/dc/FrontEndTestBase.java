/*
 * Gives each test a fresh front-end server and a settings copy loaded from the example's file. The
 * copy's port is pointed at the server. Tests change the settings and then call host(), which
 * builds a new example host from them for every call. payments() turns a payment file into
 * PaymentInfo objects the way the example host reads it.
 */
package kd.ebg.aqap.banks.gdb.dc;

import example.GDBDCExample;
import gdbfront.FrontEndServer;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the front-end stand-in with its accounts file on a free loopback port, and joins the
 * plug-in as the example host does, with the example's settings.
 */
abstract class FrontEndTestBase {
    /**
     * These account numbers have to match lines in the front end's accounts file. POOR holds
     * 1000.00, as the salary test's balances show.
     */
    static final String PAYER = "9550880012345601";
    static final String PAYEE = "9550880012345602";
    static final String POOR = "9550880012345603";
    static final String FIXED = "9550880012345609";

    FrontEndServer frontEnd;
    /**
     * This is loaded anew before each test, so changes to it never carry over into other tests.
     */
    final Properties settings = new Properties();

    @BeforeEach
    void startFrontEnd() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("example/settings.properties"))) {
            settings.load(reader);
        }
        startFrontEnd(null);
    }

    /**
     * A null date makes the server use the real current day. Any running server is closed first,
     * so only one server is ever open per test.
     */
    void startFrontEnd(LocalDate businessDate) throws IOException {
        if (frontEnd != null) {
            frontEnd.close();
        }
        // Port 0 lets the system choose a free port. The line after this one copies the actual
        // port into the settings.
        frontEnd = FrontEndServer.start(0, Paths.get("stubs/gdbfront/accounts.txt"), businessDate);
        settings.setProperty("port", String.valueOf(frontEnd.getPort()));
    }

    @AfterEach
    void stopFrontEnd() throws IOException {
        frontEnd.close();
    }

    /**
     * A new host is built on each call, so settings changed before the call are the ones it uses.
     */
    GDBDCExample host() throws ReflectiveOperationException {
        return new GDBDCExample(settings);
    }

    /** The payments of one of the example's payment files. */
    static List<PaymentInfo> payments(String file) throws IOException {
        // Lines starting with "#" are skipped. Every other line becomes one payment, and the list
        // keeps file order.
        return Files.readAllLines(Paths.get("example", file)).stream().filter(line -> !line.startsWith("#"))
                .map(GDBDCExample::payment).collect(Collectors.toList());
    }
}
