// Stand-in for the JAI codec registry: hands out an ImageEncoder for BMP or TIFF with the
// javax.imageio compression type that the settings ask for.
package com.sun.media.jai.codec;

import java.io.OutputStream;

public class ImageCodec
{
    /* a compressed BMP is run-length coded, which only 8-bit images allow */
    public static ImageEncoder createImageEncoder(String name, OutputStream dest, BMPEncodeParam param)
    {
        return new ImageEncoder(name, dest, param.compressed ? "BI_RLE8" : "BI_RGB");
    }

    public static ImageEncoder createImageEncoder(String name, OutputStream dest, TIFFEncodeParam param)
    {
        return new ImageEncoder(name, dest,
                                param.compression == TIFFEncodeParam.COMPRESSION_PACKBITS ? "PackBits" : null);
    }
}
