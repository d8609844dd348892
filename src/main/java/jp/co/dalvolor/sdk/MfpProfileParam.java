/*
 * Holds twelve boolean capability flags, each false until something sets it; no method here reads
 * or checks them, and being Serializable the object can pass through Java object serialization.
 */
package jp.co.dalvolor.sdk;

import java.io.Serializable;

/**
 * What a model's profile says it supports (see MfpProfileRegistry.getProfileParam).
 */
public class MfpProfileParam implements Serializable {
    public boolean hasOap;
    public boolean hasTcp;
    public boolean hasScan;
    public boolean isSupportedUserAuth;
    public boolean isSupportedAccountAuth;
    public boolean isSupportedExtServAuth;
    public boolean isSupport;
    public boolean hasOrientationProhibition;
    public boolean hasAccountAuthByDefault;
    public boolean hasIDOnlyAccountAuth;
    public boolean hasSecurePrintNoHDD;
    public boolean hasPwdOnlySecurePrint;
}
