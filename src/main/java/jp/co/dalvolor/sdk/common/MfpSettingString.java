package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * The job setting for a text (document name); the job carries it without reading it.
 */
public class MfpSettingString implements Serializable {
}
