package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * The job setting for an area (scan or erase area); the job carries it without reading it.
 */
public class MfpSettingArea implements Serializable {
}
