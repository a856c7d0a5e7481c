/*
 * Every createSocket overload asks the delegate for a socket and passes it through restrict, which
 * narrows the enabled protocols before the caller sees the socket. Cipher suite lists come from
 * the delegate unchanged. The compatible flag, fixed at construction, is the only input that
 * changes which protocols are kept.
 */
package com.ralsadex.push.library.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a socket factory so its sockets speak TLS only: TLS 1.2 and later, plus TLS 1.0 and 1.1
 * when compatible is set. SSL versions are never enabled.
 */
class TlsOnlySocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;
    private final boolean compatible;

    TlsOnlySocketFactory(SSLSocketFactory delegate, boolean compatible) {
        this.delegate = delegate;
        this.compatible = compatible;
    }

    /**
     * Builds the list from getSupportedProtocols rather than the enabled ones, so a TLS version
     * the delegate left off can be switched on here; sockets that are not SSLSocket come back
     * untouched.
     */
    private Socket restrict(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                // Only the exact names TLSv1 and TLSv1.1 count as legacy; any other TLS name, e.g.
                // TLSv1.2 or TLSv1.3, passes whatever compatible is.
                boolean legacy = protocol.equals("TLSv1") || protocol.equals("TLSv1.1");
                // Names that do not start with TLS, such as SSLv3, are always dropped.
                if (protocol.startsWith("TLS") && (compatible || !legacy)) {
                    protocols.add(protocol);
                }
            }
            // If no protocol qualifies, the socket ends up with none enabled.
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return restrict(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return restrict(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return restrict(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return restrict(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return restrict(delegate.createSocket(address, port, localAddress, localPort));
    }
}
