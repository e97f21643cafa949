// Stand-in for the native part of ZBar's net.sourceforge.zbar.ImageScanner: its static initialiser loads the
// decoder library (System.loadLibrary), a device part that can't load under Robolectric; this shadow skips it.
package stubshadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "net.sourceforge.zbar.ImageScanner")
public class ShadowImageScanner {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
