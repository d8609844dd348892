package standin.nmtcpsock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import Kmbt.mod.X.u.X.auth.tcpSocketLimited.TcpSocket;

/**
 * A plain stand-in for the maker's native library nmtcpsock, which is not rebuilt: a Robolectric
 * shadow of TcpSocket whose static initializer loads no library. TcpSocket's native methods are
 * left to Robolectric, which answers each with its plain default (false, 0, null).
 */
@Implements(TcpSocket.class)
public class ShadowTcpSocket {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
