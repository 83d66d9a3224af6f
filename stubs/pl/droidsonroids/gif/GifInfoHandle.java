// Stand-in for android-gif-drawable's GifInfoHandle (pl.droidsonroids.gif), whose GIF decoding lives in an
// Android-only native library: opening a GIF fails with an IOException, so GifImageView keeps its own
// fallback and shows the plain drawable through ImageView.
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/** JVM stand-in: the one constructor GifDrawable(Resources, int) reaches; it closes the file and fails. */
final class GifInfoHandle {

    GifInfoHandle(AssetFileDescriptor afd) throws IOException {
        afd.close();
        throw new IOException("GIF decoding is native-only");
    }
}
