/*
 * Stand-in for ExoPlayer's RTMP extension (extension-rtmp), which the registry does not serve.
 * Only what MoviePlayerActivity calls: Factory, whose data sources read the stream through the
 * served io.antmedia:rtmp-client, the library that extension is built on.
 */
package com.google.android.exoplayer2.ext.rtmp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import io.antmedia.rtmp_client.RtmpClient;

import java.io.IOException;

public final class RtmpDataSource extends BaseDataSource {

    public static final class Factory implements DataSource.Factory {
        @Override
        public DataSource createDataSource() {
            return new RtmpDataSource();
        }
    }

    @Nullable private RtmpClient rtmpClient;
    @Nullable private Uri uri;

    public RtmpDataSource() {
        super(/* isNetwork= */ true);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        try {
            rtmpClient = new RtmpClient();
        } catch (LinkageError e) {
            // rtmp-client's native library is built for Android devices, not for a desktop JVM
            throw new IOException("RTMP client library not available", e);
        }
        rtmpClient.open(dataSpec.uri.toString(), false);
        uri = dataSpec.uri;
        transferStarted(dataSpec);
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int bytesRead = rtmpClient.read(buffer, offset, length);
        if (bytesRead == RtmpClient.RTMP_READ_DONE) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesTransferred(bytesRead);
        return bytesRead;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        if (uri != null) {
            uri = null;
            transferEnded();
        }
        if (rtmpClient != null) {
            rtmpClient.close();
            rtmpClient = null;
        }
    }
}
