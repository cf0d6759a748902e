package com.norvevex.mcdonaldsbr.view.helper;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment that activity_main declares as mapLocalization.
 */
public class NiceSupportMapFragment extends SupportMapFragment {
}
