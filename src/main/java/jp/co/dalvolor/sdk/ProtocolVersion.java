package jp.co.dalvolor.sdk;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.Version;

/**
 * The versions a device speaks of one protocol, and its ports.
 */
public class ProtocolVersion implements Serializable {
    public ArrayList<Version> version = new ArrayList<Version>();
    public Port port = new Port();
}
