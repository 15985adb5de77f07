/* Stand-in for the ad SDK's ad request, which can't be had here. It carries nothing. */
package com.google.ads;

public class d {
}
