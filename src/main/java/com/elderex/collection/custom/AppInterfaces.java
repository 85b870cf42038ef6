/*
 * Holds one nested callback interface with two no-argument hooks, both supplied by implementers.
 */
package com.elderex.collection.custom;

public class AppInterfaces {

    public interface IShowInterstitial {
        void onShowInterstitial();

        void onShowNativeBeforeInterstitial();
    }


}
