// Stand-in for the JAI codec's BMP settings: only the member that Barcodes calls.
package com.sun.media.jai.codec;

public class BMPEncodeParam
{
    boolean compressed = false;

    public void setCompressed(boolean compressed)
    {
        this.compressed = compressed;
    }
}
