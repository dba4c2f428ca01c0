package com.daldevel.android.wifip2p;

import com.daldevel.android.wifishare.R;

/**
 * The avatars a user can pick, by UserProfile.avatarIndex.
 */
public class Avatars {

    public static final int[] icons = {R.drawable.avatar_0, R.drawable.avatar_1, R.drawable.avatar_2,
            R.drawable.avatar_3};
}
