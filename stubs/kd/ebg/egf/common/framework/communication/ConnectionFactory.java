// Stand-in for the host platform's ConnectionFactory: exchanges one message with the bank front end over TCP.
package kd.ebg.egf.common.framework.communication;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;

public class ConnectionFactory {
    private final Map<String, String> httpHeaders = new HashMap<>();

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    /** Writes the message in the context's charset, closes the output side and reads the reply to its end. */
    public String exchange(String message) {
        Charset charset = Charset.forName(RequestContextUtils.getCharset());
        try (Socket socket = new Socket(RequestContextUtils.getIp(), RequestContextUtils.getPort())) {
            socket.getOutputStream().write(message.getBytes(charset));
            socket.shutdownOutput();
            return new String(ByteStreams.toByteArray(socket.getInputStream()), charset);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
