// Stand-in for the native part of dm7's ZBarScannerView (zbar 1.8.4): its static initialiser loads the ZBar
// decoder library (System.loadLibrary), a device part that can't load under Robolectric; this shadow skips it.
package stubshadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(className = "me.dm7.barcodescanner.zbar.ZBarScannerView")
public class ShadowZBarScannerView extends ShadowViewGroup {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
