package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * The device's colour ability as its OpenAPI ability reports it.
 */
public class Color implements Serializable {
}
