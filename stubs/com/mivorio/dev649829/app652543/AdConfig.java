// Stand-in for the ad service's configuration: where a banner goes.
package com.mivorio.dev649829.app652543;

public final class AdConfig
{
    public enum BannerPlacement
    {
        CONTENT
    }
}
