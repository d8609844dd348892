package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * The job setting for continuous scanning; the job carries it without reading it.
 */
public class MfpSettingContinuousScan implements Serializable {
}
