package jp.co.dalvolor.sdk.util;

/**
 * PJL text sent around a print file on the raw port.
 */
public class PjlData {
    /** The Universal Exit Language command that opens and closes a PJL job. */
    public static final String UEL = "\u001b%-12345X";

    private final StringBuilder text = new StringBuilder();

    public PjlData append(String line) {
        text.append(line);
        return this;
    }

    /** Ends the PJL job. */
    public PjlData appendFooter() {
        text.append(UEL).append("@PJL EOJ\r\n").append(UEL);
        return this;
    }

    public String getText() {
        return text.toString();
    }
}
