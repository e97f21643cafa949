// Stand-in for thecheeselibrary's StatedFragment (no registry serves it). PaymentFragment extends it
// and overrides none of its state hooks, so a plain androidx Fragment is all it needs.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app;

import androidx.fragment.app.Fragment;

public class StatedFragment extends Fragment {
}
