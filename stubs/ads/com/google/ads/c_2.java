/* Stand-in for the ad SDK's ad listener interface, which can't be had here. */
package com.google.ads;

public interface c_2 {
	void a();

	void b();

	void c();

	void d();
}
