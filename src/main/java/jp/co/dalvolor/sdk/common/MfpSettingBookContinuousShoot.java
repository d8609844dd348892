package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * The job setting for book continuous shooting; the job carries it without reading it.
 */
public class MfpSettingBookContinuousShoot implements Serializable {
}
