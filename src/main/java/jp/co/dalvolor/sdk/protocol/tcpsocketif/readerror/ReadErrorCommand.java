package jp.co.dalvolor.sdk.protocol.tcpsocketif.readerror;

import java.nio.ByteBuffer;

public class ReadErrorCommand {
    /**
     * Built once when the class loads and shared by every caller, so the returned array must not
     * be modified. The six command bytes become seven with ESC in front.
     */
    private static final byte[] command = prependEscape("*s259E".getBytes());

    byte[] getCommand() {
        return command;
    }

    public static byte[] prependEscape(byte[] input) {
        ByteBuffer buffer = ByteBuffer.allocate(input.length + 1);
        // Prepend the ESC (Escape) control code before the command.
        buffer.put((byte) 0x1b); // Start with ESC
        buffer.put(input);
        return buffer.array();
    }
}
