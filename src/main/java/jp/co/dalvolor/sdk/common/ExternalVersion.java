package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * An extended OpenAPI version the device reports in its ability.
 */
public class ExternalVersion implements Serializable {
}
