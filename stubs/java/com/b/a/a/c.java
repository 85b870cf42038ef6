package com.b.a.a;

/**
 * Stand-in for the rating library (obfuscated, not served): the callback that receives a rating
 * below the threshold with the thoughts typed for it.
 */
public interface c {
    void a(float rating, String thoughts);
}
