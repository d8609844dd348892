package jp.co.dalvolor.sdk.protocol.base;

/**
 * Base of the writers that build a protocol's data.
 */
public abstract class DataWriterBase {
}
