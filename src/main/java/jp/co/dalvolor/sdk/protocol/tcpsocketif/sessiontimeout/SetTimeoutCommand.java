/*
 * Builds the set-timeout request from timeoutSeconds, which defaults to 50 until setTimeoutSeconds
 * overrides it.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.sessiontimeout;

import java.nio.ByteBuffer;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class SetTimeoutCommand extends TcpPacketBase {
    private int timeoutSeconds = 50;

    public byte[] buildCommand() {
        byte[] timeBytes = String.valueOf(timeoutSeconds).getBytes(); // Bytes of the timeout value.
        // With timeoutSeconds 30 the buffer holds "*w30D" followed by "30", seven bytes in all,
        // before prefixEscapeBytes is applied.
        String timeStr = "*w" + String.valueOf(timeoutSeconds) + "D";
        byte[] commandBytes = timeStr.getBytes();
        ByteBuffer buffer = ByteBuffer.allocate(commandBytes.length + timeBytes.length);
        // Append the command
        buffer.put(commandBytes);
        // Append the timeout value
        buffer.put(timeBytes);
        return prefixEscapeBytes(buffer.array());
    }

    void setTimeoutSeconds(int seconds) {
        timeoutSeconds = seconds;
    }
}
