package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * A protocol version, major.minor, compared as two plain numbers.
 */
public class Version implements Serializable {
    public int major;
    public int minor;

    public Version() {
    }

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public boolean isEqualWith(Version v) {
        return v != null && major == v.major && minor == v.minor;
    }

    /** -1 when this version is lower, 0 when equal, 1 when higher. */
    public int compareWith(int major, int minor) {
        if (this.major != major) {
            return this.major < major ? -1 : 1;
        }
        return this.minor == minor ? 0 : (this.minor < minor ? -1 : 1);
    }

    public boolean isEqualOrLarger(Version v) {
        return compareWith(v.major, v.minor) >= 0;
    }
}
