package com.melrarex.dalenyssdk;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's screens, shown inside DPUIActivityMain.
 */
public abstract class DPUIFragmentBase extends Fragment {
}
