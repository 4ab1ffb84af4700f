// Stand-in for the Tencent X5 SDK (not served; a web renderer): wraps the platform SslError that
// android.webkit reports, so toString() carries the certificate (issued to / issued by) text.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return String.valueOf(error);
    }
}
