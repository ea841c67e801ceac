// Stand-in for the JAI codec's TIFF settings: only the member that Barcodes calls.
package com.sun.media.jai.codec;

public class TIFFEncodeParam
{
    /* values of the TIFF Compression tag: 1 none, 32773 PackBits */
    public static final int COMPRESSION_PACKBITS = 32773;

    int compression = 1;

    public void setCompression(int compression)
    {
        this.compression = compression;
    }
}
