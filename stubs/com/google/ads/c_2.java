// Stand-in for the (obfuscated) AdMob SDK's ad listener interface, com.google.ads.c_2:
// a(e) = failed to receive an ad, a() = ad received, b() = ad clicked.
package com.google.ads;

public interface c_2 {
    void a(e error);

    void a();

    void b();
}
