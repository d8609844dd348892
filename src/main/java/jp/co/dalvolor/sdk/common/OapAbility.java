package jp.co.dalvolor.sdk.common;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.dalvolor.sdk.Port;

/**
 * The device's OpenAPI ability: the versions it speaks, its ports and encryption, and what it is.
 */
public class OapAbility implements Serializable {
    public static class VersionInfo implements Serializable {
        public ArrayList<Version> versions = new ArrayList<Version>();
    }

    public static class Encryption implements Serializable {
        /** 1: SSL and non-SSL, 2: SSL only, 3: non-SSL only */
        public int type;
        public boolean enabled;
    }

    public static class PortInfo implements Serializable {
        public Port port = new Port();
        public Encryption encryption = new Encryption();
    }

    public static class DeviceInfo implements Serializable {
        public String productId;
        public String productName;
        public String modelName;
        public Color color;
    }

    public VersionInfo versionInfo = new VersionInfo();
    public ArrayList<ExternalVersion> extVersions = new ArrayList<ExternalVersion>();
    public PortInfo portInfo = new PortInfo();
    public DeviceInfo deviceInfo = new DeviceInfo();

    /** An ability is usable once it names at least one OpenAPI version. */
    public boolean isValid() {
        return versionInfo.versions != null && !versionInfo.versions.isEmpty();
    }
}
