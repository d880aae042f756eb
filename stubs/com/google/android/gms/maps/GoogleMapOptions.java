// Stand-in for the Google Maps v2 GoogleMapOptions: the stand-in map takes no options.
package com.google.android.gms.maps;

public class GoogleMapOptions {
}
