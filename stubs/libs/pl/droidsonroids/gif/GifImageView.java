// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable: served, but its native library
// libpl_droidsonroids_gif.so loads on Android only, not on the JVM). A plain image view: it shows the
// resource (the first frame of a GIF), without animating it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Keeps only the one- and two-argument constructors; android-gif-drawable's GifImageView also has
 * ones taking a default style attribute, which cannot be called here.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) { super(context); }

    public GifImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
