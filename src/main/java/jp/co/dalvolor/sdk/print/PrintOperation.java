package jp.co.dalvolor.sdk.print;

/**
 * 印刷処理. PrintProtocol logs under this class's name.
 */
public class PrintOperation {
}
