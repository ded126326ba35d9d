/*
 * Launches the example's main class in a child JVM with one self-test property set, then checks
 * its exit code and its combined output for the pass banner and the reported tick count.
 */
package com.eltetor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class SelfTestsTest {

    // Runs the example in a child JVM with the given self-test switched on; returns its output.
    static String run(String property) throws Exception {
        File log = File.createTempFile("eltetor-selftest", ".log");
        log.deleteOnExit();
        // The child uses the running JDK's java binary and the same class path, and stderr is
        // merged into the log so failures show up in the assertion messages.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-D" + property + "=true",
                "-cp", System.getProperty("java.class.path"), "com.eltetor.example.ElteTorExample")
                .redirectErrorStream(true).redirectOutput(log).start();
        // A child still running after 60 seconds is killed, and the test fails with whatever it
        // logged.
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            fail("the example did not end: " + Files.readString(log.toPath()));
        }
        String out = Files.readString(log.toPath());
        assertEquals(0, process.exitValue(), out);
        return out;
    }

    @Test // job 15
    void serverSelfTestPassesAndStopsTheServer() throws Exception {
        String out = run("eltetor.selfTest");
        // Any "FAIL" anywhere fails the test even when the banner is present; the server run must
        // stop after 0 ticks and the client run after 1.
        assertTrue(out.contains("SELF-TEST PASSED (") && !out.contains("FAIL") && out.contains("Stopped after 0 server ticks"), out);
    }

    @Test // job 16
    void clientSelfTestPassesAndQuitsTheClient() throws Exception {
        String out = run("eltetor.clientSelfTest");
        assertTrue(out.contains("CLIENT SELF-TEST PASSED (") && !out.contains("FAIL") && out.contains("Stopped after 1 server ticks"), out);
    }
}
